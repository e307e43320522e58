package com.selmetix.farmDefense.data;

import android.graphics.ColorMatrixColorFilter;

import com.selmetix.engine.GameTime;

/**
 * Enemy的BUFF类.
 * 可以设置Enemy的各种BUFF，并在更新后产生效果.
 * 效果如下：
 * <ul>
 * 	<li>减速</li>
 * 	<li>易伤</li>
 * 	<li>DOT</li>
 * </ul>
 */
public class EnemyBuff{

	////////////////////////////////////////////////////////
	/// moving speed
	private float speedFactor = 1.0f;
	
	////////////////////////////////////////////////////////
	/// hp damage
	private float damageFactor = 1.0f;
	
	////////////////////////////////////////////////////////
	/// DOT
	private float millisDamage = 0.0f;
	
	////////////////////////////////////////////////////////
	/// color change
	private ColorMatrixColorFilter colorFilter = null;
	
	
	////////////////////////////////////////////////////////
	/// buff time. -1 then no buff applied.
	private long buffTime = -1;
	
	public void update(){
		if(buffTime >=0){
			buffTime -= GameTime.getElapsedGameTime();
			if(buffTime < 0){
				reset();
			}
		}
	}
	
	/**
	 * 重置BUFF，即
	 * <ul>
	 * <li>移动速度系数为1.0f</li>
	 * <li>掉血系数为1.0f</li>
	 * <li>DOT掉血毫秒系数为0.0f</li>
	 * <li>不启用颜色滤镜</li>
	 * </ul>
	 */
	private void reset(){
		speedFactor 	= 1.0f;
		damageFactor 	= 1.0f;
		millisDamage 	= 0.0f;
		colorFilter 	= null;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////
	/// methods to add buffs. To Effect the enemy
	
	/**
	 * 添加掉血buff.
	 * @param damageFactor 掉血系数. 0 表示掉血为0. 1 正常掉血. 2 双倍掉血. 系数越大，掉血越多
	 * @param buffTime 作用时间
	 */
	public void addDamageFactorBuff(float damageFactor, long buffTime){
		this.damageFactor 	= damageFactor;
		this.buffTime 		= buffTime;
		this.colorFilter	= GameDB.enemyDamageColorFilter;
	}
	
	/**
	 * 添加移动速度的buff.
	 * @param speedFactor 移动速度的buff. 1 正常移动。0 &lt;= 移动系数 &lt;= 1 .0表示停止移动，1表示正常移动
	 * @param buffTime 作用时间
	 */
	public void addSpeedFactorBuff(float speedFactor, long buffTime){
		this.speedFactor 	= speedFactor;
		this.buffTime 		= buffTime;
		this.colorFilter 	= GameDB.enemySpeedDownColorFilter;
	}
	
	/**
	 * 添加DOT掉血buff
	 * @param millisDamage 每毫秒掉血点数
	 * @param buffTime 作用时间
	 */
	public void addDotBUFF(float millisDamage, long buffTime){
		this.millisDamage 	= millisDamage;
		this.buffTime 		= buffTime;
		this.colorFilter	= GameDB.enemyDotColorFilter;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////
	/// methods to get buffs.
	
	/**
	 * 获取移动速度系数
	 * @return
	 */
	public float getSpeedFactor() {
		return speedFactor;
	}

	/**
	 * 获取掉血系数
	 * @return
	 */
	public float getDamageFactor() {
		return damageFactor;
	}
	
	/**
	 * 获取DOT掉血的毫秒系数
	 * @return
	 */
	public float getMillisDamage() {
		return millisDamage;
	}
	
	/**
	 * 获取可用的颜色滤镜.
	 * @return
	 */
	public ColorMatrixColorFilter getColorFilter() {
		return colorFilter;
	}
	
	
	
}
