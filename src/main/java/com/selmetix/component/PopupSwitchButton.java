/*
 * One circular choice on the popup panel. It draws one of three bitmaps centred on its position,
 * chosen by whether it is enabled and focused, and reports a hit when it is enabled and the point
 * lies within its radius. The panel sets the protected flags and value directly. initialize
 * creates the paint, so it must run before draw or setAlpha.
 */
package com.selmetix.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.selmetix.helper.AngleHelper;

class PopupSwitchButton {
	
	//region Variable Define
	
	private Bitmap normalTexture;
	private Bitmap focusTexture;
	private Bitmap unEnabledTexture;
	
	private Paint paint;
	
	private Point position = new Point();
	private float radius = 48.0f;
	
	protected boolean isFocus = false;
	protected boolean isEnabled = true;
	
	protected Object value;
	
	//endregion
	
	protected void initialize(Bitmap normalTexture, Bitmap focusTexture, Bitmap unEnabledTexture, float buttonRadius)
	{
		this.paint = new Paint();
		
		this.normalTexture = normalTexture;
		this.focusTexture = focusTexture;
		this.unEnabledTexture = unEnabledTexture;
		
		// The hit radius is 48% of the panel radius: a panel radius of 100 gives 48.
		this.radius = 0.48f * buttonRadius;
	}
	
	protected void dispose()
	{
		this.normalTexture = null;
		this.focusTexture = null;
		this.unEnabledTexture = null;
	}
	
	protected void draw(Canvas canvas)
	{
		// The disabled state wins over focus, so a disabled button always shows its unEnabled
		// texture.
		if(this.isEnabled)
		{
			if(!this.isFocus)
			{
				// Subtracting half the bitmap size centres the image on position.
				canvas.drawBitmap(this.normalTexture, this.position.x - this.normalTexture.getWidth() / 2, this.position.y - this.normalTexture.getHeight() / 2, this.paint);
			}
			else
			{
				canvas.drawBitmap(this.focusTexture, this.position.x - this.focusTexture.getWidth() / 2, this.position.y - this.focusTexture.getHeight() / 2, this.paint);
			}
		}
		else
		{
			canvas.drawBitmap(this.unEnabledTexture, this.position.x - this.unEnabledTexture.getWidth() / 2, this.position.y - this.unEnabledTexture.getHeight() / 2, this.paint);
		}
	}
	
	public boolean intersect(Point point)
	{
		// Disabled buttons never hit, so the panel can neither focus nor select them.
		return this.isEnabled && AngleHelper.getDistance(this.position, point) <= this.radius;
	}
	
	//region Properties
	
	public PopupSwitchButton setAlpha(int alpha) 
	{
		if(alpha >= 0 && alpha <= 255) this.paint.setAlpha(alpha);
		
		return this;
	}
	
	public PopupSwitchButton setPosition(Point position) 
	{
		// Null positions and non-positive radii are ignored, and the previous value stays.
		if(position != null) this.position = position;
		
		return this;
	}

	public PopupSwitchButton setRadius(float radius) 
	{
		if(radius > 0) this.radius = radius;
		
		return this;
	}
	
	//endregion
}
