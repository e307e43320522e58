/*
 * Shows a floating "+gold" text that rises from a world position and fades, then removes itself
 * from its parent once 800 ms of game time have passed. initialize stamps the start time from
 * GameTime, and loadResource builds the yellow, anti-aliased, centre-aligned paint. Each update
 * recomputes the height and alpha from elapsed time, and draw maps the world position to the
 * screen through the engine camera.
 */
package com.selmetix.farmDefense.effect;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Point;

import com.selmetix.engine.Engine;
import com.selmetix.engine.GameTime;
import com.selmetix.engine.component.DrawableGameComponent;

public class GoldEffect extends DrawableGameComponent {
	
	private static final long DURATION = 800;//动画时长
	
	/**
	 * Vertical speed in units per millisecond. Over the full 800 ms the text moves 800 × -0.05 =
	 * -40 units, so it ends 40 units above where it started.
	 */
	private static final float MILLIS_SPEED_Y = -0.05f;
	private static final int DEFAULT_DRAW_ORDER = 5;//默认显示顺序
	
	private float posX,posY;
	private float startY;
	
	private Paint textPaint;
	private long startTime = 0;
	private String text = "";
	
	public GoldEffect(int gold,Point position) {		
		posX = position.x;
		posY = position.y;
		// startY is kept separately so each frame's position comes from elapsed time alone and
		// never builds on the previous frame.
		startY = position.y;	
		this.text = "+"+gold;
	}
	
	@Override
	public void initialize() {
		super.initialize();
		setDrawOrder(DEFAULT_DRAW_ORDER);
		startTime = GameTime.getTotalGameTime();
	}
	
	@Override
	protected void loadResource() {

		super.loadResource();
		textPaint = new Paint();
		textPaint.setColor(Color.YELLOW);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Align.CENTER);
	}
	
	@Override
	public void update() {

		super.update();
		long playedTime = GameTime.getTotalGameTime()-startTime;
		
		// Removal happens only once elapsed time is strictly greater than DURATION, so a frame
		// landing exactly on 800 ms still draws.
		if(playedTime > DURATION){
			//超时移除
			this.parent.remove(this);
		}else{
			//计算当前坐标
			posY = startY + Math.round(playedTime*MILLIS_SPEED_Y);
			
			// At 0 ms this gives 355, which is clamped to 255. At 400 ms it gives 127 + 100 = 227,
			// and at 800 ms it gives 100, so the text never fades below alpha 100.
			int alpha = (int)(255*(1f-(float)playedTime/DURATION))+100;
			
			textPaint.setAlpha(alpha>255?255:alpha);
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		//绘制金币信息
		super.draw(canvas);
		canvas.drawText(
				text, 
				Engine.getCamera().toScreenPosX((int)posX), 
				Engine.getCamera().toScreenPosY((int)posY), 
				textPaint);
	}

}
