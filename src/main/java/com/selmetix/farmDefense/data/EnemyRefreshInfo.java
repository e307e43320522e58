/*
 * Holds an enemy ID with a time value, both fixed at construction and only read afterwards.
 */
package com.selmetix.farmDefense.data;

public class EnemyRefreshInfo {
	
	private int enemyID = 0;
	private long time	= 0;

	public EnemyRefreshInfo(int enemyID, long time){
		this.enemyID = enemyID;
		this.time = time;
	}
	
	public int getEnemyID(){
		return enemyID;
	}
	
	public long getTime(){
		return time;
	}

}
