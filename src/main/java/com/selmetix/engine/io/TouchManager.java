/*
 * Routes each touch event to listeners and reports whether any of them handled it. The raw
 * MotionEvent goes to the Touch handler first. Only if that returns false is the event mapped by
 * action to the down, up or move handler, with the coordinates as an integer Point. An up event
 * also reaches the move handler, so move listeners see the release position.
 */
package com.selmetix.engine.io;

import android.graphics.Point;
import android.view.MotionEvent;

import com.selmetix.util.ActionHandler;

public class TouchManager{
	public static ActionHandler<MotionEvent> Touch() { return touchHandler; }
	private static ActionHandler<MotionEvent> touchHandler = new ActionHandler<MotionEvent>();
	
	public static ActionHandler<Point> TouchDown() { return touchDownHandler; }
	private static ActionHandler<Point> touchDownHandler = new ActionHandler<Point>();
	
	public static ActionHandler<Point> TouchUp() { return touchUpHandler; }
	private static ActionHandler<Point> touchUpHandler = new ActionHandler<Point>();
	
	public static ActionHandler<Point> TouchMove() { return touchMoveHandler; }
	private static ActionHandler<Point> touchMoveHandler = new ActionHandler<Point>();
	
	private TouchManager() {
	}
	
	public static boolean onTouchEvent(MotionEvent event) {
		boolean isHandle = false;

		// Float coordinates are truncated toward zero, for example 12.9 becomes 12.
		Point touchpPoint = new Point((int)event.getX(), (int)event.getY());

		if (touchHandler.invoke(null, event)) {
			isHandle = true;
		} else {
			// getAction keeps the pointer-index bits, so multi-touch pointer actions match no case
			// here and the method returns false.
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (touchDownHandler.invoke(null, touchpPoint)) { 
					isHandle = true; 
				} 
				break;

			case MotionEvent.ACTION_UP:
				// The result is true if either the up or the move handler reports handling.
				if (touchUpHandler.invoke(null, touchpPoint)) { 
					isHandle = true; 
				}
				// falls through to the move handler

			case MotionEvent.ACTION_MOVE:
				if (touchMoveHandler.invoke(null, touchpPoint)) { 
					isHandle = true; 
				} 
				break;
			}
		}

		return isHandle;
	}
}
