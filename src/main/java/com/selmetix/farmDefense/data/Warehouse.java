package com.selmetix.farmDefense.data;

import java.util.HashMap;

/**
 * 背包. 采用单例模式。
 * 用于存储游戏过程中获得的和习得的种子
 * 用于存储游戏中的金币。
 * 用于存储游戏中的生命值
 */
public class Warehouse {
	///////////////////////////////////////////////////
	/// plant stores
	private static HashMap<Integer, Integer> plantSotres = new HashMap<Integer, Integer>();
	
	///////////////////////////////////////////////////
	/// gold store;
	private static int gold = 0;
	
	///////////////////////////////////////////////////
	/// defense HP
	private static int defenseHP = 5;
	
	///////////////////////////////////////////////////
	/// active plants. 将过滤后的激活的种子存储起来
	public static int[] activePlantIDS = null;
	
	private Warehouse(){
	}
	
	/**
	 * 重置
	 * 重置仓库。清除仓库存储，设置Gold为默认值
	 */
	public static void reset(){
		plantSotres.clear();
		gold = 0;
	}
	
	/**
	 * 放入种子
	 * @param plantID 种子ID
	 * @param count 数量(>0)
	 */
	public static void putPlant(int plantID, int count){
		if(!GameDB.checkPlantID(plantID) || count <= 0){
			return;
		}
		
		if(plantSotres.get(plantID) != null){
			int currCount = plantSotres.get(plantID);
			currCount += count;
			plantSotres.put(plantID, currCount);
		}else{
			plantSotres.put(plantID, count);
		}
	}
	
	/**
	 * 取走种子
	 * @param plantID 种子ID
	 * @return true 成功 false 失败
	 */
	public static boolean popPlant(int plantID){
		if(!GameDB.checkPlantID(plantID)){
			return false;
		}
		else if(plantSotres.get(plantID) != null){
			int currCount = plantSotres.get(plantID);
			if(currCount > 0){
				currCount -= 1;
				plantSotres.put(plantID, currCount);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 获取种子数量
	 * @param plantID 种子ID
	 * @return ID对应的种子数量. 如果不存在ID对应的种子，则返回0
	 */
	public static int getStore(int plantID){
		return GameDB.checkPlantID(plantID) && plantSotres.get(plantID) != null ? plantSotres.get(plantID) : 0;
	}
	
	/**
	 * 获取手中金币数量
	 * @return 金币数量
	 */
	public static int getGold(){
		return gold;
	}
	
	/**
	 * 设置金币，>0有效
	 * @param gold 金币数量
	 */
	public static void setGold(int gold){
		Warehouse.gold = gold < 0 ? 0 : gold;
	}
	
	/**
	 * 增加金币，负数就减少
	 * @param gold 金币数量 负数有效
	 */
	public static void addGold(int gold){
		Warehouse.gold += gold;
		if(Warehouse.gold < 0){
			Warehouse.gold = 0;
		}
	}
	
	
	/**
	 * 获取剩余生命值
	 * @return 剩余生命值
	 */
	public static int getDefenseHP(){
		return defenseHP;
	}
	
	/**
	 * 设置生命值，>=0有效
	 * @param defenseHP 剩余防守HP
	 */
	public static void setDefenseHP(int defenseHP){
		Warehouse.defenseHP = defenseHP < 0 ? 0 : defenseHP;
	}
	
	/**
	 * 添加生命值， 负数就扣除
	 * @param defenseHP 生命值 负数有效
	 */
	public static void addDefenseHP(int defenseHP){
		Warehouse.defenseHP += defenseHP;
		if(Warehouse.defenseHP < 0){
			Warehouse.defenseHP = 0;
		}
	}
}
