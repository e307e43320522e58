/*
 * Contract for things a screen can draw: a visibility flag and a draw order, each with a change
 * event, plus drawing onto an Android Canvas.
 */
package com.selmetix.engine.component;

import android.graphics.Canvas;

import com.selmetix.util.EventArgs;
import com.selmetix.util.EventHandler;

public interface IDrawable
{
	// event ========================================================
	public EventHandler<EventArgs>  VisibleChanged();
	
	public EventHandler<EventArgs>  DrawOrderChanged();
	
	// property =====================================================
	public boolean isVisible();
	
	// getDrawOrder
	public int getDrawOrder();
	
	// method ========================================================
	// draw()
	public void draw(Canvas canvas);
	
}
