/*
 * One frame of an animation: a texture, the time it starts within its clip, and a pivot point. The
 * pivot is stored as a fraction of the texture width and height and is converted back to pixels on
 * request.
 */
package com.selmetix.engine.animation2D;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

public class AnimationKeyframe {
	private Bitmap texture;
	private PointF uvCenterPosition;
	private long time;
	
	public AnimationKeyframe(Bitmap texture, Point absCenterPosition, long time)
	{
		if (texture == null) {
            throw new NullPointerException();
        }
		
		this.texture = texture;
		
		if (absCenterPosition == null)
		{
			this.uvCenterPosition = new PointF(0.5f, 0.5f);
		}
		else
		{
			// Pixels become fractions. A 64x32 texture with centre (16, 8) stores (0.25, 0.25),
			// and a null centre means the middle.
			this.uvCenterPosition = new PointF(
					((float)absCenterPosition.x) / texture.getWidth(), 
					((float)absCenterPosition.y) / texture.getHeight());
		}

		this.time = time;
	}	
	
	public AnimationKeyframe(Bitmap texture, PointF uvCenterPosition, long time)
	{
		if (texture == null) {
            throw new NullPointerException();
        }
		
		this.texture = texture;
		
		if (uvCenterPosition == null)
		{
			this.uvCenterPosition =  new PointF(0.5f, 0.5f);
		}
		else
		{
			// Copied, so later changes to the caller's point do not move this pivot.
			this.uvCenterPosition = new PointF(uvCenterPosition.x, uvCenterPosition.y);
		}

		this.time = time;
	}
	
	// Returns the same instance; keyframes are shared between clones.
	@Override
	public AnimationKeyframe clone()
	{
		return this;
	}
	
	public Bitmap getTexture() {
        return this.texture;
    }

    public PointF getUvCp() {
        return this.uvCenterPosition;
    }
    
    public Point getAbsCp() {
        // Converts the fractions back to pixels, truncating toward zero.
        return new Point((int)(this.getWidth() * this.uvCenterPosition.x), (int)(this.getHeight() * this.uvCenterPosition.y));
    }

    public long getTime() {
        return this.time;
    }

    public int getWidth() {
        return this.texture.getWidth();
    }

    public int getHeight() {
        return this.texture.getHeight();
    }
}
