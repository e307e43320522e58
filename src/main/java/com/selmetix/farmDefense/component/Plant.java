/*
 * Models one growing plant drawn through the engine camera, moving through six sprite stages, 0 to
 * 5. initialize starts at stage 0 and splits the plant's total growth time from GameDB into five
 * equal thresholds. Each update adds the elapsed game time to growTime and picks the stage that
 * growTime has reached. setStep fetches a new sprite from the main screen's resource buffer only
 * when the stage actually changes. draw renders at position, which stays null until setPosition is
 * called.
 */
package com.selmetix.farmDefense.component;

import android.graphics.Canvas;
import android.graphics.Point;

import com.selmetix.engine.Engine;
import com.selmetix.engine.GameTime;
import com.selmetix.engine.component.DrawableGameComponent;
import com.selmetix.engine.graphics.Sprite;
import com.selmetix.farmDefense.data.GameDB;
import com.selmetix.farmDefense.helper.FDResourceHelper;

public class Plant extends DrawableGameComponent
{
	private static final int	DEFAULT_DRAW_ORDER	= 15;

	private Sprite				sprite;

	private long				growthTimeStep1		= 500;
	private long				growthTimeStep2		= 1000;
	private long				growthTimeStep3		= 1500;
	private long				growthTimeStep4		= 2000;
	private long				growthTimeStep5		= 2500;

	/**
	 * Starts at -1 so that the first setStep(0) counts as a change and loads a sprite.
	 */
	private int					step				= -1;
	private long				growTime			= 0;

	private Point position = null;
	private int plantID;

	public Plant(int plantID)
	{
		this.plantID = plantID;
	}

	@Override
	public void initialize()
	{
		super.initialize();

		setDrawOrder(DEFAULT_DRAW_ORDER);
		setStep(0);

		long gt = GameDB.getPlantGrowthTime(plantID);
		// The division happens first, in integer math. A growth time of 2600 gives thresholds 520,
		// 1040, 1560 and 2080, with 2600 as the last. Any remainder from the division falls into
		// the final interval.
		growthTimeStep1 = gt / 5 * 1;
		growthTimeStep2 = gt / 5 * 2;
		growthTimeStep3 = gt / 5 * 3;
		growthTimeStep4 = gt / 5 * 4;
		growthTimeStep5 = gt;
	}

	@Override
	public void update()
	{
		super.update();

		growTime += GameTime.getElapsedGameTime();
		analyzeGrowTime();
	}

	/**
	 * Below the first threshold no branch runs, so the plant keeps stage 0. Once growTime reaches
	 * the total growth time, the plant stays at stage 5.
	 */
	private void analyzeGrowTime()
	{
		if (growTime >= growthTimeStep1 && growTime < growthTimeStep2)
		{
			setStep(1);
		}
		else if (growTime >= growthTimeStep2 && growTime < growthTimeStep3)
		{
			setStep(2);
		}
		else if (growTime >= growthTimeStep3 && growTime < growthTimeStep4)
		{
			setStep(3);
		}
		else if (growTime >= growthTimeStep4 && growTime < growthTimeStep5)
		{
			setStep(4);
		}
		else if (growTime >= growthTimeStep5)
		{
			setStep(5);
		}
	}

	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);

		Engine.getCamera().render(sprite.getTexture(), position, sprite.getUvCp());
	}

	public int getStep()
	{
		return step;
	}
	
	public int getPlantID()
	{
		return plantID;
	}

	public Point getPosition()
	{
		return position;
	}

	public Plant setStep(int step)
	{
		// Steps outside 0 to 5 are ignored silently. The method still returns this, so chained
		// calls keep working.
		if(step < 0 || step > 5)return this;

		if(this.step != step)
		{
			this.step = step;
			sprite = Engine.getMainScreen().getResourceBuffer()
					.getSprite(FDResourceHelper.createPlantName(plantID, step));
		}

		return this;
	}

	public Plant setPosition(Point position)
	{
		this.position = position;

		return this;
	}
}
