/*
 * Holds one stage's settings and its clock, and fires enemy spawns on schedule. The settings are
 * fixed in the constructor and read through getters. The clock runs only after startStage. Each
 * update then adds the elapsed game time and invokes onRefreshEnemy with the enemy ID of every
 * refresh entry whose time has come. Fired entries are removed from the list passed to the
 * constructor, so anyone else holding that list sees it shrink.
 */
package com.selmetix.farmDefense.component;

import com.selmetix.engine.GameTime;
import com.selmetix.engine.component.GameComponent;
import com.selmetix.farmDefense.data.EnemyRefreshInfo;
import com.selmetix.util.EventHandler;

import java.util.ArrayList;

public class Stage extends GameComponent
{
	private long stageTime = 0;
	private boolean isStarted = false;
	
	private int	towerType		= 0;
	private int	beginGold		= 200;
	private int defenseHP = 5;
	private int[]	activiteWaies	= null;
	private int[]	activteEnemies	= null;
	private long	duration		= 0;
	
	
	private int	unlockPlantID	= -1;
	
	private ArrayList<EnemyRefreshInfo> refreshInfos = null;
	
	private EventHandler<Integer> onRefreshEnemy = new EventHandler<>();
	
	
	public Stage(int towerType, int beginGold,int defenseHP, int[] activiteWaies, int[] activteEnemies,
			long duration, int unlockPlantID, ArrayList<EnemyRefreshInfo> refreshInfos)
	{
		this.towerType = towerType;
		this.beginGold = beginGold;
		this.defenseHP = defenseHP;
		this.activiteWaies = activiteWaies;
		this.activteEnemies = activteEnemies;
		this.refreshInfos = refreshInfos;
		
		this.duration = duration;
		this.unlockPlantID = unlockPlantID;
	}
	
	/**
	 * Event that others subscribe to; each invoke passes this stage and the enemy ID to spawn.
	 */
	public EventHandler<Integer> OnRefreshEnemy()
	{
		return onRefreshEnemy;
	}
	
	@Override
	public void update()
	{
		super.update();
		
		if(isStarted)
		{
			stageTime += GameTime.getElapsedGameTime();
			
			EnemyRefreshInfo refreshInfo = null;
			// The loop stops at the first entry still in the future, so entries must be sorted by
			// ascending time. With times 1000 and then 500, at stageTime 600 nothing fires, and
			// the 500 entry waits behind the 1000 one.
			for(int i =0; i < refreshInfos.size(); i++)
			{
				refreshInfo = refreshInfos.get(i);
				
				if(refreshInfo.getTime() > stageTime)
				{
					return;
				}
				
				onRefreshEnemy.invoke(this, refreshInfo.getEnemyID());
				
				// A fired entry is removed from the shared list, so it cannot fire again; the next
				// entry moves into its index.
				refreshInfos.remove(refreshInfo);
				// Stepping back keeps i on the entry that moved into this index. Without it, one
				// due entry after each removal would be skipped in that frame.
				i--;
				
				
			}
		}
	}
	
	public void startStage()
	{
		isStarted = true;
	}
	
	public boolean isStarted()
	{
		return isStarted;
	}
	
	public long getTime()
	{
		return stageTime;
	}
	
	public int getTowerType()
	{
		return towerType;
	}
	
	public int[] getActiviteWaies()
	{
		return activiteWaies;
	}
	
	public int[] getActiviteEnemies()
	{
		return activteEnemies;
	}
	
	public long getDuration()
	{
		return duration;
	}
	
	public int getBeginGold()
	{
		return beginGold;
	}
	
	public int getUnlockPlantID()
	{
		return unlockPlantID;
	}

	public int getDefenseHP()
	{
		return defenseHP;
	}

}
