/*
 * Draws the stage backdrop as a screen-sized window cut from one large bitmap that scrolls with
 * the camera. Stages up to 10 use the day art, and later stages use the night art.
 */
package com.selmetix.farmDefense.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.selmetix.engine.Engine;
import com.selmetix.engine.component.DrawableGameComponent;
import com.selmetix.farmDefense.R;
import com.selmetix.helper.ResourceHelper;

public class Background extends DrawableGameComponent {
	private static final int DEFAULT_DRAW_ORDER = 25;
	private Bitmap texture;
	private Rect drawRect;
	private int stageID = 0;
	
	public Background(int stageID) {
		this.stageID = stageID;
	}
	
	public void initialize() {
		super.initialize();
		setDrawOrder(DEFAULT_DRAW_ORDER);
	};
	
	protected void loadResource() {
		super.loadResource();
		texture = ResourceHelper.loadBitmap(stageID<=10? R.drawable.background_day: R.drawable.background_night);
		drawRect = new Rect(0, 0, Engine.getScreenWidth(), Engine.getScreenHeight());
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// The source rectangle starts at the camera's zero position, so with zero (200, 0) and a
		// 480×320 screen it copies (200,0)-(680,320) onto the whole screen.
		Rect srcRect = new Rect(Engine.getCamera().getZeroPosition().x,
				Engine.getCamera().getZeroPosition().y,
				Engine.getCamera().getZeroPosition().x+Engine.getScreenWidth(),
				Engine.getCamera().getZeroPosition().y+Engine.getScreenHeight());
		canvas.drawBitmap(texture, srcRect, drawRect, null);
	}
}
