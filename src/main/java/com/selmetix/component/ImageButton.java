/*
 * Image-based touch button that stretches its bitmap over a rectangle and fires Click when a
 * touch-down lands inside that rectangle. The constructor sizes the rectangle to the bitmap at the
 * origin. initialize subscribes the touch listener to TouchManager and dispose unsubscribes it, so
 * the button reacts to touches only between those two calls. The position and size setters rebuild
 * the one rectangle used for both drawing and hit testing.
 */
package com.selmetix.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.selmetix.engine.component.DrawableGameComponent;
import com.selmetix.engine.io.TouchManager;
import com.selmetix.util.ActionListener;
import com.selmetix.util.EventHandler;

public class ImageButton extends DrawableGameComponent { 
	
	//region Events Delegate
	
	private EventHandler<Object> clickHandler = new EventHandler<Object>();
	public EventHandler<Object> Click()
	{
		return this.clickHandler;
	}

	//endregion
	
	//region Events Listener
	
	private ActionListener<Point> touchDownListener = new ActionListener<Point>() {
		// Forwards the TouchManager callback; the returned value reports whether this button took
		// the touch.
		public boolean doAction(Object sender, Point location) {
			return onTouchDown(location);
		};
	};
	
	//endregion

	//region Variable Define
	
	private Bitmap bitmap;
	private Point size;
	private Point position;
	private Rect rect;
	
	//endregion
	
	public ImageButton(Bitmap image)
	{
		this.bitmap = image;
		
		this.size = new Point(image.getWidth(), image.getHeight());
		this.position = new Point();
		// For example, a 64x32 image gives rect (0,0,64,32) until setPosition moves it.
		this.rect = new Rect(this.position.x, this.position.y, this.position.x + this.size.x, this.position.y + this.size.y);
	}
	
	//region GameComponent Members
	
	@Override
	public void initialize() {
		super.initialize();
		
		this.setEnabled(false);
		TouchManager.TouchDown().add(this.touchDownListener);
	}
	
	@Override
	public void dispose() {
		TouchManager.TouchDown().remove(this.touchDownListener);
		super.dispose();
	}
	
	private boolean onTouchDown(Point touchPoint)
	{
		boolean handle = false;
		
		// Rect.contains counts the left and top edges as inside but not the right and bottom ones.
		if(this.getRect().contains(touchPoint.x, touchPoint.y))
		{
			this.clickHandler.invoke(this);
			handle = true;
		}
		
		return handle;
	}
	
	@Override
	public void draw(Canvas canvas) {
		// A null source rect draws the whole bitmap, scaled to fill rect.
		canvas.drawBitmap(this.bitmap, null, this.rect, null);
	}
	
	//endregion

	
	public Point getPosition()
	{
		// The rectangle is rebuilt only in the setters, so changing the returned Point in place
		// moves neither the drawn nor the touchable area.
		return this.position;
	}
	
	public ImageButton setPosition(Point position)
	{
		this.position = position;
		// For example, size 64x32 moved to (10,20) gives rect (10,20,74,52).
		this.rect = new Rect(this.position.x, this.position.y, this.position.x + this.size.x, this.position.y + this.size.y);
		
		return this;
	}
	
	public Point getSize()
	{
		return this.size;
	}
	
	public ImageButton setSize(Point size)
	{
		this.size = size;
		this.rect = new Rect(this.position.x, this.position.y, this.position.x + this.size.x, this.position.y + this.size.y);
		
		return this;
	}
	
	public Rect getRect()
	{
		return this.rect;
	}
}
