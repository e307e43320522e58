/*
 * Models a defensive tower at fixed x 530 on one lane, or way, with a main seed slot and, for the
 * twins type, a side slot. The constructor picks the type's offsets and anchor point and places
 * the tower. setMainPlant and setSidePlant render the chosen plant's seed icon at a fixed size.
 * Each update counts down both fire cooldowns. fireTest then looks through the parent's enemies
 * for one on the same way with x at most 1000. If a slot's cooldown is over and Warehouse.popPlant
 * succeeds, it creates a Bullet, adds it to parent.bullets and to the screen, and resets that
 * slot's cooldown. parent must be set to a MainGameScreen through setParent before update.
 */
package com.selmetix.farmDefense.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.selmetix.engine.Engine;
import com.selmetix.engine.GameTime;
import com.selmetix.engine.component.DrawableGameComponent;
import com.selmetix.engine.component.IGameScreen;
import com.selmetix.farmDefense.R;
import com.selmetix.farmDefense.data.GameDB;
import com.selmetix.farmDefense.data.Warehouse;
import com.selmetix.farmDefense.helper.FDResourceHelper;
import com.selmetix.farmDefense.screen.MainGameScreen;
import com.selmetix.helper.AngleHelper;
import com.selmetix.helper.ResourceHelper;

import java.util.Random;

public class Tower extends DrawableGameComponent
{
	private static final int			DEFAULT_DRAW_ORDER			= 16;
	private static final int			TOWER_POSITION_X			= 530;
	public static final int				TOWER_TPYE_SIMPLE			= 0;
	public static final int				TOWER_TYPE_TWINS			= 1;
	
	private static Random				random						= new Random();
	
	private static final PointF			SIMAPLE_TOWER_UV_CP			= new PointF(0.479f, 0.883f);
	private static final PointF			TWINS_TOWER_UV_CP			= new PointF(0.466f, 0.887f);
	
	private static final PointF			SEED_UV_CP					= new PointF(0.5f, 0.5f);
	private static final Point			SIMPLE_MAIN_SEED_POSITION_OFFSET	= new Point(0,-29);
	private static final Point			TWINS_MAIN_SEED_POSITION_OFFSET	= new Point(10,-29);
	private static final Point			TWINS_SIDE_SEED_POSITION_OFFSET		= new Point(-18,-38);
	
	private MainGameScreen		parent						= null;
	
	private int						mainPlantID					= -1;
	private int						sidePlantID					= -1;
	
	private int						towerType					= -1;
	
	private Bitmap					towerTexture				= null;
	private Bitmap					mainSeedTexture				= null;
	private Bitmap					sideSeedTexture				= null;
	
	private Point					position					= null;
	private Point					mainSeedPosition			= null;
	private Point					sideSeedPosition			= null;
	
	private Rect					mainTouchRect				= null;
	private Rect					sideTouchRect				= null;
	
	/**
	 * These offsets are fixed once, in the constructor, by tower type. The twins main seed sits 10
	 * pixels further right than the simple one, and the side offset is the same for every type.
	 */
	public final Point				MAIN_SEED_POSITION_OFFSET;
	public final Point				SIDE_SEED_POSITION_OFFSET;
	private final PointF			TOWER_UV_CP;
	
	private int						way							= -1;
	
	private long					mainFireCD					= 0;
	private long					sideFireCD					= 0;
	
	
	public Tower(int towerType, int way)
	{
		this.towerType = towerType;
		this.way = way;
		
		MAIN_SEED_POSITION_OFFSET = towerType == TOWER_TPYE_SIMPLE ? SIMPLE_MAIN_SEED_POSITION_OFFSET
				: TWINS_MAIN_SEED_POSITION_OFFSET;
		SIDE_SEED_POSITION_OFFSET = TWINS_SIDE_SEED_POSITION_OFFSET;
		TOWER_UV_CP = towerType == TOWER_TPYE_SIMPLE ? SIMAPLE_TOWER_UV_CP : TWINS_TOWER_UV_CP;
		
		// way indexes GameDB.WAY_Y_POSITIONS, so it must be a valid lane index.
		setPosition(new Point(TOWER_POSITION_X, GameDB.WAY_Y_POSITIONS[way]));
	}
	
	@Override
	public void initialize()
	{
		super.initialize();
		
		// Each lane gets its own draw order: way 0 uses 16 and way 1 uses 17.
		setDrawOrder(DEFAULT_DRAW_ORDER + way);
	}
	
	@Override
	protected void loadResource()
	{
		super.loadResource();
		if (towerType == TOWER_TYPE_TWINS)
		{
			towerTexture = ResourceHelper.loadBitmap(R.drawable.twins_tower);
		}
		else
		{
			towerTexture = ResourceHelper.loadBitmap(R.drawable.simple_tower);
		}
	}
	
	@Override
	public void update()
	{
		super.update();
		
		// A cooldown counts down only while it is positive. It can end at or below zero, and both
		// count as ready.
		if(mainFireCD > 0)
		{
			mainFireCD -= GameTime.getElapsedGameTime();
		}
		
		if(sideFireCD > 0)
		{
			sideFireCD -= GameTime.getElapsedGameTime();
		}
		
		fireTest();
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		
		Engine.getCamera().render(towerTexture, position, TOWER_UV_CP);
		
		if(mainSeedTexture != null)
		{
			Engine.getCamera().render(mainSeedTexture, mainSeedPosition, SEED_UV_CP);
		}
		
		if(towerType == TOWER_TYPE_TWINS && sideSeedTexture != null)
		{
			Engine.getCamera().render(sideSeedTexture, sideSeedPosition, SEED_UV_CP);
		}
		
	}
	
	public boolean mainContains(Point point)
	{
		return mainTouchRect.contains(point.x, point.y);
	}
	
	public boolean sideContanins(Point point)
	{
		if(towerType != TOWER_TYPE_TWINS)return false;
		
		return sideTouchRect.contains(point.x, point.y);
	}
	
	private void fireTest()
	{
		// With neither plant set, there is nothing to fire.
		if(mainPlantID == -1 && sidePlantID == -1)return;
		
		// If both slots are cooling down, no shot is possible, so the enemy scan is skipped.
		if(mainFireCD > 0 && sideFireCD > 0)return;
		
		int length = parent.enemies.size();
		Enemy enemy = null;
		for(int i = 0; i <length;i++ )
		{
			enemy = parent.enemies.get(i);
			
			// The tower fires at most one bullet per update and then returns. If neither slot
			// fires for this enemy, the loop retries the same checks on the next enemy on the
			// lane.
			if(enemy.getWay() == way && enemy.getPosition().x <= 1000)
			{
				// The main slot is tried first. Because of the short-circuit, popPlant is reached
				// only when the main cooldown is over, and a false result passes control to the
				// side slot.
				if(mainFireCD <= 0 && Warehouse.popPlant(mainPlantID))
				{
					Bullet bullet = new Bullet(mainPlantID, way);
					parent.bullets.add(bullet);
					parent.add(bullet);
					// The cooldown is jittered by about 10 percent. random.nextDouble() * 0.2 +
					// 0.9 falls in [0.9, 1.1), so a base of 1000 gives 900 to 1099.
					mainFireCD = (long) (GameDB.getTowerFireCD(mainPlantID) * ((random.nextDouble() * .2) + 0.9));
					return;
					
				}
				else if(towerType == TOWER_TYPE_TWINS && sideFireCD <= 0 && Warehouse.popPlant(sidePlantID))
				{
					Bullet bullet = new Bullet(sidePlantID, way);
					parent.bullets.add(bullet);
					parent.add(bullet);
					// The side slot's cooldown is three times the plant's base. A base of 1000
					// gives 2700 to 3299 after jitter.
					sideFireCD = (long) (GameDB.getTowerFireCD(sidePlantID) * 3* ((random.nextDouble() * .2) + 0.9));
					return;
				}
			}
		}
	}
	
	@Override
	public void setParent(IGameScreen parent)
	{
		if (parent instanceof MainGameScreen)
		{
			this.parent = (MainGameScreen) parent;
		}
		else
		{
			super.setParent(parent);
		}
	}
	
	public Point getPosition()
	{
		return position;
	}
	
	public Tower setPosition(Point position)
	{
		if (position != null)
		{
			this.position = position;
			mainSeedPosition = AngleHelper.addPoint(this.position, this.MAIN_SEED_POSITION_OFFSET);
			// The side seed position is computed for every type, but draw uses it only for twins
			// towers.
			sideSeedPosition = AngleHelper.addPoint(this.position, this.SIDE_SEED_POSITION_OFFSET);
			
			if (this.towerType == TOWER_TYPE_TWINS)
			{
				// Touch areas are 50x50 squares above the base point. At (530, 200), the twins
				// main area spans (530,150)-(580,200) and the simple main area spans
				// (505,150)-(555,200).
				mainTouchRect = new Rect(position.x, position.y - 50, position.x + 50, position.y);
			}
			else
			{
				mainTouchRect = new Rect(position.x - 25, position.y - 50, position.x + 25, position.y);
			}
			
			// At (530, 200) this gives (480,150)-(530,200), to the left of the base point. It is
			// built for every type, but sideContanins checks it only for twins.
			sideTouchRect = new Rect(position.x - 50, position.y - 50, position.x, position.y);
		}
		
		return this;
	}
	
	public Tower setMainPlant(int plantID)
	{
		// Only plant IDs that GameDB.checkPlantID accepts, and that differ from the current one,
		// rebuild the icon.
		if (GameDB.checkPlantID(plantID) && plantID != mainPlantID)
		{
			Bitmap seed = Engine.getMainScreen().getResourceBuffer()
					.getBitmap(FDResourceHelper.createSeedName(plantID));
			
			// Scales the seed so its longer side becomes 30 pixels. A 60x40 seed gets scale 0.5
			// and becomes 30x20.
			float scale = 30.0f / Math.max(seed.getWidth(), seed.getHeight());
			int seedWidth = (int) (seed.getWidth() * scale);
			int seedHeight = (int) (seed.getHeight() * scale);
			
			mainSeedTexture = Bitmap.createBitmap(seedWidth, seedHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(mainSeedTexture);
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			canvas.drawBitmap(seed, matrix, null);
			
			mainPlantID = plantID;
		}
		
		return this;
	}
	
	public Tower setSidePlant(int plantID)
	{
		if (GameDB.checkPlantID(plantID) && plantID != sidePlantID)
		{
			Bitmap seed = Engine.getMainScreen().getResourceBuffer()
					.getBitmap(FDResourceHelper.createSeedName(plantID));
			
			// The side icon is smaller: its longer side becomes 20 pixels, so a 60x40 seed gets
			// scale 1/3 and becomes 20x13.
			float scale = 20.0f / Math.max(seed.getWidth(), seed.getHeight());
			int seedWidth = (int) (seed.getWidth() * scale);
			int seedHeight = (int) (seed.getHeight() * scale);
			
			sideSeedTexture = Bitmap.createBitmap(seedWidth, seedHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(sideSeedTexture);
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			canvas.drawBitmap(seed, matrix, null);
			
			sidePlantID = plantID;
		}
		
		return this;
	}
	
	public int getWay()
	{
		return way;
	}
	
	public int getMainPlantID()
	{
		return mainPlantID;
	}
}
