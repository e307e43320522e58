/*
 * Shows the in-game HUD: one row of per-plant store counters, the gold and defense-HP numbers at
 * the top right, and a stage progress marker. initialize creates a PlantStoreLabel for each active
 * plant ID, up to six, and one Progress component, and adds them to the parent screen. dispose
 * removes them again. Each update copies the current values from Warehouse into the labels and
 * number images and works out progress from the parent's stage clock. draw paints only the gold
 * and HP icons and their numbers. initialize, update and dispose all use parent directly, so
 * setParent must first receive a MainGameScreen.
 */
package com.selmetix.farmDefense.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.selmetix.engine.Engine;
import com.selmetix.engine.component.DrawableGameComponent;
import com.selmetix.engine.component.IGameScreen;
import com.selmetix.engine.graphics.NumberImage;
import com.selmetix.farmDefense.R;
import com.selmetix.farmDefense.data.Warehouse;
import com.selmetix.farmDefense.screen.MainGameScreen;
import com.selmetix.helper.ResourceHelper;

public class GameInfo extends DrawableGameComponent
{
	private static final int				DEFAULT_DRAW_ORDER	= 5;
	
	private MainGameScreen		parent				= null;
	/**
	 * There are six fixed slots. A slot beyond the number of active plant IDs stays null, and
	 * every loop over the slots skips nulls.
	 */
	private PlantStoreLabel[]	labels				= new PlantStoreLabel[6];
	private Progress		progress			= null;
	
	private Bitmap				goldIconBitmap		= null;
	private NumberImage			goldNumberImage		= null;
	
	private Bitmap				dhpIconBitmap		= null;
	private NumberImage			dhpNumberImage		= null;
	
	@Override
	public void initialize()
	{
		super.initialize();
		setDrawOrder(DEFAULT_DRAW_ORDER);
		
		for (int i = 0; i < labels.length; i++)
		{
			if (i < Warehouse.activePlantIDS.length)
			{
				// Labels sit in one row at y 290, 50 pixels apart, starting at x 10. Slot 0 is at
				// x 10 and slot 5 at x 260. An active ID past the sixth gets no label.
				PlantStoreLabel plantStoreLabel = new PlantStoreLabel(Warehouse.activePlantIDS[i], new Point(i * 50 + 10, 290));
				parent.add(plantStoreLabel);
				labels[i] = plantStoreLabel;
			}
		}
		
		goldIconBitmap = ResourceHelper.loadBitmap(R.drawable.gold);
		goldNumberImage = new NumberImage(ResourceHelper.loadBitmap(R.drawable.number_image_white_black_girl_18), 3, 0,
				0.7f);
		
		dhpIconBitmap = ResourceHelper.loadBitmap(R.drawable.defense_hp);
		dhpNumberImage = new NumberImage(ResourceHelper.loadBitmap(R.drawable.number_image_white_black_girl_18), 2, 0,
				0.7f);
		
		progress = new Progress();
		parent.add(progress);
	}
	
	@Override
	protected void loadResource()
	{
		super.loadResource();
	}
	
	@Override
	public void dispose()
	{
		// progress and the labels were added to the parent in initialize, so they are taken off
		// again here.
		parent.remove(progress);
		for (PlantStoreLabel label : labels)
		{
			if (label != null)
			{
				parent.remove(label);
			}
		}
		super.dispose();
	}
	
	@Override
	public void update()
	{
		super.update();
		
		for (int i = 0; i < labels.length; i++)
		{
			PlantStoreLabel label = labels[i];
			
			if (label != null)
			{
				label.setValue(Warehouse.getStore(label.getPlantID()));
			}
		}
		
		goldNumberImage.setValueAutoComputLength(Warehouse.getGold());
		dhpNumberImage.setValueAutoComputLength(Warehouse.getDefenseHP());
		
		// Progress moves only once the stage has started and some time has passed. Until then the
		// marker keeps its initial value of 1.
		if (parent.stage.isStarted() && parent.stage.getTime() != 0)
		{
			// The value is the share of the duration still left. At time 30000 of 120000 it is 1 -
			// 0.25 = 0.75. Once time passes the duration, the result goes negative and setValue
			// clamps it to 0.
			progress.setValue(1 - ( (float) parent.stage.getTime() / parent.stage.getDuration()));
			
		}
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		
		// Icons are placed from the right screen edge. The HP icon is at width-175 with its number
		// at width-146; the gold icon is at width-103 with its number at width-75.
		int sw = Engine.getScreenWidth();
		
		canvas.drawBitmap(goldIconBitmap, sw - 103, 7, null);
		
		canvas.drawBitmap(goldNumberImage.getImage(), sw - 75, 8, null);
		canvas.drawBitmap(dhpIconBitmap, sw - 175, 7, null);
		canvas.drawBitmap(dhpNumberImage.getImage(), sw - 146, 8, null);
	}
	
	/**
	 * Linear search over the slots that returns the first label holding plantID. It returns null
	 * when no slot has that ID, including plants that are not among the active IDs.
	 */
	public PlantStoreLabel getLabel(int plantID)
	{
		PlantStoreLabel plantStoreLabel = null;
		for (int i = 0; i < labels.length; i++)
		{
			plantStoreLabel = labels[i];
			
			if (plantStoreLabel != null && plantStoreLabel.getPlantID() == plantID)
			{
				return plantStoreLabel;
			}
		}
		
		return null;
	}
	
	@Override
	public void setParent(IGameScreen parent)
	{
		// A MainGameScreen is kept only in this class's own field and is not passed to the
		// superclass. Any other screen goes to the superclass and leaves this.parent null.
		if (parent instanceof MainGameScreen)
		{
			this.parent = (MainGameScreen) parent;
		}
		else
		{
			super.setParent(parent);
		}
	}
	
	/**
	 * Marker that slides along a frame at the bottom-right corner. A value of 1 puts it at the
	 * start and 0 at the end.
	 */
	private class Progress extends DrawableGameComponent
	{
		private Bitmap	iconBitmap	= null;
		private Bitmap	framBitmap	= null;
		
		private float	value		= 1.0f;
		
		@Override
		protected void loadResource()
		{
			super.loadResource();
			iconBitmap = ResourceHelper.loadBitmap(R.drawable.progress_icon);
			framBitmap = ResourceHelper.loadBitmap(R.drawable.progress_fram);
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
			
			canvas.drawBitmap(framBitmap, Engine.getScreenWidth() - 115, Engine.getScreenHeight() - 25, null);
			
			// location is how many pixels the icon has moved left from its start. A value of 0.75
			// gives 100 - 75 = 25, so the icon is drawn at width-42. A value of 0 gives 100, so it
			// is drawn at width-117.
			int location = 100 - ( (int) (100 * value));
			canvas.drawBitmap(iconBitmap, Engine.getScreenWidth() - 17 - location, Engine.getScreenHeight() - 32, null);
			
			
		}
		
		public float getValue()
		{
			return value;
		}
		
		public void setValue(float value)
		{
			// Clamps the value into the range 0 to 1, so a negative or too-large ratio from update
			// cannot push the icon past the frame's ends.
			if(value < 0)value = 0;
			
			this.value = value > 1? 1 : value;
		}
	}
}
