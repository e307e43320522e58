/*
 * Overlays a dimmed full-screen layer with a centred pause message while the game is paused, and
 * resumes on the first touch. pause makes it visible and puts its touch listener at the head of
 * the touch-down list; that touch fires the Click handler, hides the screen and removes the
 * listener again.
 */
package com.selmetix.farmDefense.screen;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.selmetix.engine.Engine;
import com.selmetix.engine.component.GameScreen;
import com.selmetix.engine.io.TouchManager;
import com.selmetix.farmDefense.R;
import com.selmetix.helper.ResourceHelper;
import com.selmetix.util.ActionListener;
import com.selmetix.util.EventHandler;

public class PauseScreen extends GameScreen {
	private Paint backgroundPaint = null;
	private Paint textPaint = null;
	private String text = "";

	private EventHandler<Object> clickHandler = new EventHandler<Object>();

	public EventHandler<Object> Click() {
		return clickHandler;
	}

	@Override
	protected void loadResource() {
		super.loadResource();
		backgroundPaint = new Paint();
		// Black at alpha 150 of 255, so the game stays partly visible under the overlay.
		backgroundPaint.setColor(Color.argb(150, 0, 0, 0));
		textPaint = new Paint();
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(32f);
		text = ResourceHelper.loadString(R.string.pause_text);
	}

	@Override
	public void initialize() {
		super.initialize();
		// Starts hidden; only pause makes it visible.
		setVisible(false);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Drawn after the children, so the dim layer and text sit on top of them.
		canvas.drawPaint(backgroundPaint);
		canvas.drawText(text, Engine.getScreenWidth() / 2, Engine.getScreenHeight() / 2, textPaint);
	}

	@Override
	public void pause() {
		setVisible(true);
		// Inserted at index 0 so it sits ahead of other touch-down listeners already registered.
		TouchManager.TouchDown().insert(touchDownListener, 0);
	}
	private void onResume() {
		// Subscribers are notified before the overlay hides and the listener is removed.
		clickHandler.invoke(this);
		setVisible(false);
		TouchManager.TouchDown().remove(touchDownListener);
	}
	private ActionListener<Point> touchDownListener = new ActionListener<Point>() {
		@Override
		public boolean doAction(Object sender, Point point) {
			onResume();
			// Returning true marks the touch as handled.
			return true;
		}
	};}
