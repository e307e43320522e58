/*
 * Draws a counter for one plant: a 20x20 seed icon next to the plant's stored amount, on a
 * translucent white background. loadResource scales the plant's seed bitmap from the main screen's
 * resource buffer into seedTexture, creates two text paints, then builds the label bitmap.
 * setValue rebuilds the bitmap whenever the count changes, and draw only blits the cached bitmap
 * at position. buildTexture reads seedTexture and both paints, so it relies on loadResource having
 * run first.
 */
package com.selmetix.farmDefense.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import com.selmetix.engine.Engine;
import com.selmetix.engine.component.DrawableGameComponent;
import com.selmetix.farmDefense.helper.FDResourceHelper;

public class PlantStoreLabel extends DrawableGameComponent
{
	private static final int	DEFAULT_DRAW_ORDER	= 5;
	protected Bitmap texture = null;
	protected Bitmap seedTexture = null;
	protected int plantID = -1;
	protected int value = 0;
	protected Point position = null;
	
	protected Paint blackPaint = null;
	protected Paint yellowPaint = null;
	
	public PlantStoreLabel(int plantID, Point position)
	{
		this.plantID = plantID;
		this.position = position;
	}
	
	@Override
	protected void loadResource()
	{
		super.loadResource();
		
		Bitmap seed = Engine.getMainScreen().getResourceBuffer()
				.getBitmap(FDResourceHelper.createSeedName(plantID));
		
		seedTexture = Bitmap.createBitmap(20, 20, seed.getConfig());
		Canvas canvas = new Canvas(seedTexture);
		Matrix matrix = new Matrix();
		// Fits the seed into the 20x20 box, keeping its aspect ratio, then centers it. A 40x20
		// seed gets scale 0.5 and becomes 20x10. It is then shifted 0 pixels across and 5 pixels
		// down.
		float scale = Math.min(20.0f / seed.getWidth(), 20.0f / seed.getHeight());
		matrix.postScale(scale,scale);
		matrix.postTranslate(seed.getWidth()*scale / -2 + 10, seed.getHeight()*scale / -2 + 10);
		canvas.drawBitmap(seed, matrix, null);
		
		blackPaint = new Paint();
		blackPaint.setTextSize(14);
		blackPaint.setColor(Color.BLACK);
		blackPaint.setAntiAlias(true);
		
		yellowPaint = new Paint();
		yellowPaint.setTextSize(14);
		yellowPaint.setColor(Color.YELLOW);
		yellowPaint.setAntiAlias(true);
		
		// The texture is still null on first load, but a setValue call that already built one is
		// kept.
		if(texture == null)
		{
			buildTexture();
		}
	}
	
	@Override
	public void initialize()
	{
		super.initialize();
		setDrawOrder(DEFAULT_DRAW_ORDER);
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		
		canvas.drawBitmap(texture, position.x, position.y, null);
	}
	
	private void buildTexture()
	{
		String strValue = Integer.toString(value);
		
		// The width is 23 pixels for the icon and gap, plus 8 per character. A value of 120 gives
		// 3*8 + 23 = 47 pixels, and a minus sign counts as one more character.
		texture = Bitmap.createBitmap(strValue.length() *  8 + 23, 20, seedTexture.getConfig());
		Canvas canvas = new Canvas(texture);
		
		canvas.drawColor(Color.argb(100, 255, 255, 255));
		
		canvas.drawBitmap(seedTexture, 0, 0, null);
		// The black text is drawn one pixel down and to the right, then yellow text on top of it,
		// which gives a drop shadow.
		canvas.drawText(strValue, 23, 16, blackPaint);
		canvas.drawText(strValue, 22, 15, yellowPaint);
	}
	
	public int getValue()
	{
		return value;
	}
	
	public PlantStoreLabel setValue(int value)
	{
		// An unchanged value skips the rebuild, so calling this every frame does not create a new
		// bitmap each time.
		if(this.value != value)
		{
			this.value = value;
			buildTexture();
		}
		return this;
	}
	
	public int getPlantID()
	{
		return plantID;
	}
	
	public Point getPosition()
	{
		return position;
	}
	
	public PlantStoreLabel setPosition(Point position)
	{
		// A null position is ignored, and the label keeps its old one.
		if(position != null)
		{
			this.position = position;
		}
		return this;
	}
}
