/*
 * Holds one enemy row's values: ID, name, hit points, speed, hard, gold and damage. The values are
 * set in a constructor and only read through getters afterwards.
 */
package com.selmetix.farmDefense.data;

public class EnemyInfo {
	private int id;
	private String name;
	private int hp;
	private float speed;	///移动速度，单位是每毫秒多少px
	private int hard;
	
	private int gold;
	private int damage;
	
	/**
	 * The int form treats speed as a per-second figure and stores it per millisecond: 25 becomes
	 * 0.025. The float form stores speed unchanged.
	 */
	public EnemyInfo(int id, String name, int hp, int speed, 
			int hard, int gold, int damage){
		this.id 	= id;
		this.name 	= name;
		this.hp 	= hp;
		this.speed 	= speed / 1000f;
		this.hard 	= hard;
		
		this.gold	= gold;
		this.damage = damage;
	}
	
	public EnemyInfo(int id, String name, int hp, float speed, 
			int hard, int gold, int damage){
		this.id 	= id;
		this.name 	= name;
		this.hp 	= hp;
		this.speed 	= speed;
		this.hard 	= hard;
		
		this.gold	= gold;
		this.damage = damage;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getHp() {
		return hp;
	}

	public float getSpeed() {
		return speed;
	}

	public int getHard() {
		return hard;
	}

	public int getGold() {
		return gold;
	}

	public int getDamage() {
		return damage;
	}
	
}
