/*
 * Draws a non-negative integer as a fixed number of digit glyphs cut from one bitmap strip of ten
 * equal-width cells. The constructor slices the strip into ten source rectangles. draw picks one
 * cell per digit position and places the glyphs left to right, stepping by a spacing of three
 * quarters of the glyph width.
 */
package com.selmetix.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

@Deprecated
public class ImageNumber 
{
	//region Variable Define
	
	private Bitmap bitmap;
	private Rect[] srcRects = new Rect[10];
	private Point size;
	private Point position;
	private int space;
	
	private int number;
	
	private int length;
	
	private byte alpha;
	
	Paint paint = null;
	
	//endregion
	
	//region Constructors
	
	public ImageNumber(Bitmap texture)
	{
		this.bitmap = texture;
		this.size = new Point(texture.getWidth() / 10, texture.getHeight());
		// The division happens first, in integers: a 30-pixel glyph gives 30/4 = 7, so space is 21
		// and neighbouring glyphs overlap.
		this.space = (this.size.x / 4) * 3;
		
		for(int i = 0; i < 10; i++)
		{
			// Cell i holds digit i, so srcRects is indexed directly by the digit value.
			srcRects[i] = new Rect(this.size.x * i, 0, this.size.x * (i + 1), this.size.y);
		}
		
		paint = new Paint();
	}
	
	//endregion
	
	public void dispose()
	{
		bitmap = null;
	}
	
	public void draw(Canvas canvas)
	{
		if (canvas != null)
		{
			try
			{
				for(int i = this.length - 1; i >= 0; i--)
				{
					// For example, number 1234 with length 3 gives 2, 3, 4 for i = 2, 1, 0, so
					// only the lowest three digits show; 42 with length 3 shows 042.
					int num = this.number / (int) Math.pow(10.0d, i) % 10;
					int left = this.position.x + (this.length - i - 1) * this.space;
		
					// Only the destination rect uses size, so setSize and setScale change the
					// output size while the source cells stay fixed.
					canvas.drawBitmap(this.bitmap, srcRects[num], new Rect(left, this.position.y, left + this.size.x, this.position.y + this.size.y), paint);
				}
			}
			catch (Exception ex)
			{
				
			}
		}
	}
	
	//region Properties
	
	public int getLength()
	{
		return this.length;
	}
	public ImageNumber setLength(int length)
	{
		this.length = length;
		return this;
	}
	
	public int getNumber() 
	{
		return number;
	}
	
	public ImageNumber setNumber(int num) 
	{
		// Negatives become zero; otherwise the digit arithmetic would produce negative indices
		// into srcRects.
		this.number = num < 0 ? 0 : num;
		return this;
	}
	
	public Point getPosition() 
	{
		return this.position;
	}
	
	public ImageNumber setPosition(Point position) 
	{
		this.position = position;
		return this;
	}
	
	public ImageNumber setPosition(int x,int y) 
	{
		this.position = new Point(x,y);
		return this;
	}
	
	public Point getSize() 
	{
		return this.size;
	}
	
	public ImageNumber setSize(Point size) 
	{
		this.size = size;
		return this;
	}
	
	public byte getAlpha()
	{
		return this.alpha;
	}
	
	public ImageNumber setAlpha(byte alpha)
	{
		this.alpha = alpha;
		this.paint.setAlpha(alpha);
		
		return this;
	}
	
	public ImageNumber setScale(float scale)
	{
		// Scales from the bitmap's own cell size rather than the current size, so repeated calls
		// do not compound.
		this.size = new Point(
				(int)((this.bitmap.getWidth() / 10) * scale),
				(int)(this.bitmap.getHeight() * scale));
		
		return this;
	}
	
	//endregion
}
