/*
 * Stores one plant row: base stats for firing, damage, push, price, turnout and growth, plus
 * optional buff values. The nine-argument constructor leaves the buff fields neutral, with factors
 * of 1.0, no DOT and a buff time of 0. The thirteen-argument form chains to it and then overwrites
 * the four buff fields, converting DOT to a per-millisecond rate.
 */
package com.selmetix.farmDefense.data;

public class PlantInfo {
	private int id;
	private String name;
	private String desc;
	private long fireCD;
	private int damage;
	private int push;
	private int price;
	private int turnout;
	private long growthTime;
	
	/////////////////////////////////////////////////////
	/// buff attributes
	private float	damageFactor	= 1.0f;	
	/**
	 * The speed factor keeps this field name, and its getter is getSpeedFcrtor().
	 */
	private float	speedFcrtor		= 1.0f;
	private float	millisDamage	= 0.0f;
	private long	buffTime		= 0;
	
	public PlantInfo(int id, String name, String desc, long fireCD, int damage, int push, int price, 
			int turnout, long growthTime){
		this.id 		= id;
		this.name 		= name;
		this.desc		= desc;
		this.fireCD 	= fireCD;
		this.damage 	= damage;
		this.push 		= push;
		this.price		= price;
		this.turnout	= turnout;
		this.growthTime	= growthTime;
	}
	
	/**
	 * 构造PlantInfo的对象，包含攻击BUFF
	 * @param id
	 * @param name
	 * @param desc
	 * @param fireCD
	 * @param damage
	 * @param push
	 * @param price
	 * @param turnout
	 * @param growthTime
	 * @param damageFactor	掉血加成
	 * @param speedFactor	速度系数
	 * @param millisDamage	每毫血DOT
	 * @param buffTime		作用时间
	 */
	public PlantInfo(int id, String name, String desc, long fireCD, int damage, int push, int price, 
			int turnout, long growthTime, 
			float damageFactor, float speedFactor, int millisDamage, long buffTime){
		// Chains to the base constructor first, so all base fields are set before the buff fields
		// are overwritten.
		this(id, name, desc, fireCD, damage, push, price, 
			turnout, growthTime);
		
		this.speedFcrtor 	= speedFactor;
		this.damageFactor 	= damageFactor;
		// The DOT is supplied per second and stored per millisecond, the unit EnemyBuff.addDotBUFF
		// documents for its parameter; an input of 50 is stored as 0.05.
		this.millisDamage 	= millisDamage / 1000f;
		this.buffTime 		= buffTime;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
	
	public String getDesc(){
		return desc;
	}

	public long getFireCD() {
		return fireCD;
	}

	public int getDamage() {
		return damage;
	}
	
	public int getPush(){
		return push;
	}
	
	public int getPrice(){
		return price;
	}
	
	public int getTurnout(){
		return turnout;
	}
	
	public long getGrowthTime(){
		return growthTime;
	}

	/////////////////////////////////////////////////////////////////
	/// 用于BUFF计算（掉血，DOT，速度)
	public float getDamageFactor() {
		return damageFactor;
	}

	public float getSpeedFcrtor() {
		return speedFcrtor;
	}

	public float getMillisDamage() {
		return millisDamage;
	}

	public long getBuffTime() {
		return buffTime;
	}
	
}
