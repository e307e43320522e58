/*
 * Serves as the game's static data store. initialize() builds the shared enemy color filters and
 * parses tab-separated plant and enemy tables into ID-keyed maps, which the lookup methods read,
 * giving a fixed fallback when an ID is absent. Growth time, fire interval and enemy gold mix the
 * table value with upgrade levels and skill flags read from SharedPreferences, so one ID can yield
 * different numbers after a setting changes. initialize() must run before any lookup or every ID
 * falls back to its default, and settings access needs Engine's game activity to exist.
 */
package com.selmetix.farmDefense.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorMatrixColorFilter;
import android.telephony.TelephonyManager;

import com.selmetix.engine.Engine;
import com.selmetix.farmDefense.R;
import com.selmetix.farmDefense.ad.GameActivityWithAD;
import com.selmetix.farmDefense.helper.MobclickHelper;
import com.selmetix.helper.ColorFilterHelper;
import com.selmetix.helper.ResourceHelper;
import com.selmetix.helper.TextHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * All state here is static, so every caller in the process shares one copy of the tables and the
 * cached settings object.
 */
public class GameDB {
	
	////////////////////////////////////////////////////////////////
	/// enemy speed down filter (gary filter), 移动速度下降
	public static ColorMatrixColorFilter enemySpeedDownColorFilter = null;	
	
	////////////////////////////////////////////////////////////////
	/// enemy red color filter. 易燃，掉血加倍
	public static ColorMatrixColorFilter enemyDamageColorFilter	= null;

	////////////////////////////////////////////////////////////////
	/// enemy red and blue color filter. DOT，掉血效果
	public static ColorMatrixColorFilter enemyDotColorFilter	= null;

	
	////////////////////////////////////////////////////////////////
	/// plant infos.
	private static HashMap<Integer, PlantInfo> plantInfos = new HashMap<Integer, PlantInfo>();
	
	////////////////////////////////////////////////////////////////
	/// enemy infos
	private static HashMap<Integer, EnemyInfo> enemyInfos = new HashMap<Integer, EnemyInfo>();
	
	////////////////////////////////////////////////////////////////
	/// bullet moving picture fram duration. 多长时间移动一张图片
	public static final int BULLET_ANIMATION_FRAM_DURATION 	= 60;
	
	////////////////////////////////////////////////////////////////
	/// bullet default width.  子弹默认宽度，高度由载入的图片决定
	public static final int BULLET_WIDTH 					= 20;
	
	////////////////////////////////////////////////////////////////
	/// enemy and tower fix y position. including plant and bullet start position
	public static final int[] WAY_Y_POSITIONS 				= {250, 200, 150, 100};
	
	////////////////////////////////////////////////////////////////
	/// update point for updating fire cd. 提高Fire CD需要消耗的点数
	public static final int APPWALL_PRICE_SKILL_FIRE_CD 	= 120;	
	
	////////////////////////////////////////////////////////////////
	/// update point for updating gold income. 提高收益需要消耗的点数
	public static final int APPWALL_PRICE_SKILL_GOLD_INCOME 	= 100;
	
	////////////////////////////////////////////////////////////////
	/// update point for updating growth time. 提高生长需要消耗的点数
	public static final int APPWALL_PRICE_SKILL_GROWTH 		= 110;
	
	////////////////////////////////////////////////////////////////
	/// update point for closing ad. 消除广告需要消耗的点数
	public static final int APPWALL_PRICE_CLOSE_AD			= 200;
	
	////////////////////////////////////////////////////////////////
	/// update point for unlocking plant. 浇水需要消耗的点数
	public static final int APPWALL_PRICE_UPDATE_POINT 		= 60;
	
	public static final int APPWALL_PRICE_UPDATE_POINT_5	= 250;
	
	public static final int APPWALL_PRICE_UPDATE_POINT_10	= 400;
	
	////////////////////////////////////////////////////////////////
	/// fire cd effect factor in upgrading
	public static final float SKILL_FIRE_CD_FACTOR			= 0.15F;
	
	////////////////////////////////////////////////////////////////
	/// gold income effect factor in upgrading
	public static final float SKILL_GOLD_INCOME_FACOTR 		= 0.15f;
	
	////////////////////////////////////////////////////////////////
	/// growth time effect factor in upgrading. 种子作物生长时间
	public static final float SKILL_GROWTH_FACTOR  			= 0.15f;
	
	
	////////////////////////////////////////////////////////////////
	/// setting XML 文件名
	private static final String SETTING_FILE_NAME = "FarmDefenseSetting";
	
	/**
	 * Cached by getSetting() on its first call and reused afterwards; it stays null until
	 * something reads or writes a setting.
	 */
	private static SharedPreferences settings = null;
	
	////////////////////////////////////////////////////////////////
	/// unlock plant. 默认解锁的塔
	public static final String UNLOCK_PLANT_IDS				= "unlockPlantIDs";
	/**
	 * The unlock list is stored as comma-separated plant IDs, so a fresh install or a reset starts
	 * with only plant 1 unlocked.
	 */
	public static final String UNLOCK_PLANT_IDS_DEFAULT_VALUE	= "1";
	
	////////////////////////////////////////////////////////////////
	/// fire cd update level
	public static final String FIRE_CD_UPDATE_LEVEL			= "fireCDUpdateLevel";
	/**
	 * These defaults serve both as fallbacks for reads and as the values resetSetting() writes, so
	 * a fresh install and a reset start from the same state.
	 */
	public static final int FIRE_CD_UPDATE_LEVEL_DEFAULT_VALUE = 0;
	
	////////////////////////////////////////////////////////////////
	/// gold income update level
	public static final String GOLD_INCOME_UPDATE_LEVEL		= "goldIncomeUpdateLevel";
	public static final int GOLD_INCOME_UPDATE_LEVEL_DEFAULT_LEVEL = 0;
	
	////////////////////////////////////////////////////////////////
	/// growth update level
	public static final String GROWTH_UPDATE_LEVEL			= "growthUpdateLevel";
	public static final int GROWTH_UPDATE_LEVEL_DEFAULT_LEVEL = 0;
	
	////////////////////////////////////////////////////////////////
	/// update point. 更新点数
	public static final String UPDATE_POINT					= "updatePoint";
	public static final int UPDATE_POINT_DEFAULT_VALUE 		= 0;
	
	////////////////////////////////////////////////////////////////
	/// gold gain skill 金币收益技能
	public static final String SKILL_GOLD_INCOME			= "skillGoldIncome";
	
	////////////////////////////////////////////////////////////////
	/// growth time skill 植物生长时间技能
	public static final String SKILL_GROWTH					= "skillGoldGrowth";
	
	////////////////////////////////////////////////////////////////
	/// fire cd skill 开火间隔技能
	public static final String SKILL_FIRE_CD				= "skillFireCD";
	
	////////////////////////////////////////////////////////////////
	/// activate stage id. 关卡ID
	public static final String ACTIVATE_STAGE_ID			= "activateStageID";
	public static final int ACTIVATE_STAGE_ID_LEVEL_DEFAULT_LEVEL = 1;
	
	////////////////////////////////////////////////////////////////
	/// activate close ads. 取消广告
	public static final String CLOSE_AD_SIGN				= "closeAdSign";
	
	/**
	 * Private so the class cannot be instantiated; everything is reached through static members.
	 */
	private GameDB(){
		
	}
	
	/**
	 * 初始化静态数据
	 */
	public static void initialize(){
		
		// The filters are built once here and handed out by reference; EnemyBuff assigns these
		// fields directly, so a buff added before initialize() runs carries a null filter.
		enemySpeedDownColorFilter 	= ColorFilterHelper.createGaryFilter();
		enemyDamageColorFilter		= ColorFilterHelper.createTranslateFilter(100, 0, 0);
		enemyDotColorFilter		= ColorFilterHelper.createTranslateFilter(100, 0, 100);
		
		/// read in plant infos
		loadPlantInfo();
		// Both loaders only put into the maps and never clear them, so a second initialize()
		// overwrites entries with the same IDs and leaves any others in place.
		loadEnemyInfo();
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	/// 读取种子配置文件
	private static void loadPlantInfo(){
		// TextHelper turns the text named by this string resource into a list of lines, one table
		// row per element.
		ArrayList<String> lines = TextHelper.readTextFile(ResourceHelper.loadString(R.string.infos_plant));
		int count = lines.size();
		
		String[] values = null;
		// Starts at index 2, so the first two lines are always skipped and data rows must begin on
		// the third line.
		for(int i=2; i<count; i++){
			values = lines.get(i).split("\\t");
			// Rows with fewer than 9 tab-separated columns are skipped silently, while a
			// non-numeric cell in a kept row throws NumberFormatException out of initialize().
			if(values.length >= 9){
				// When an ID appears twice, the later row replaces the earlier one in the map.
				int id = Integer.parseInt(values[0].trim());
				
				// A row with 9 to 12 columns uses the constructor without buff values, so columns
				// 9 to 11 are dropped; for example, an 11-column row loses its two float columns
				// and the plant keeps neutral buff factors.
				if(values.length < 13){
					plantInfos.put(id, 
							new PlantInfo(
									id, 
									values[1].trim(), 
									values[2].trim(), 
									Long.parseLong(values[3].trim()), 
									Integer.parseInt(values[4].trim()), 
									Integer.parseInt(values[5].trim()), 
									Integer.parseInt(values[6].trim()), 
									Integer.parseInt(values[7].trim()), 
									Long.parseLong(values[8].trim())));
				}else{
					// Columns 9 and 10 are the damage and speed factors as floats, column 11 is
					// the integer DOT amount that PlantInfo divides by 1000, and column 12 is the
					// buff time.
					plantInfos.put(id, 
							new PlantInfo(
									id, 
									values[1].trim(), 
									values[2].trim(), 
									Long.parseLong(values[3].trim()), 
									Integer.parseInt(values[4].trim()), 
									Integer.parseInt(values[5].trim()), 
									Integer.parseInt(values[6].trim()), 
									Integer.parseInt(values[7].trim()), 
									Long.parseLong(values[8].trim()), 
									Float.parseFloat(values[9].trim()),
									Float.parseFloat(values[10].trim()),
									Integer.parseInt(values[11].trim()),
									Long.parseLong(values[12].trim())));
				}
			}
		}
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	/// 读取敌人的配置文件
	private static void loadEnemyInfo(){
		// Uses the same table layout as the plant loader: the first two lines are skipped and each
		// further line is split on tabs.
		ArrayList<String> lines = TextHelper.readTextFile(ResourceHelper.loadString(R.string.infos_enemies));
		int count = lines.size();
		
		String[] values = null;
		for(int i=2; i<count; i++){
			values = lines.get(i).split("\\t");
			// Seven columns are required. Column 3 is parsed as an int, so the int-speed EnemyInfo
			// constructor divides it by 1000; a cell of 25 becomes 0.025 per millisecond.
			if(values.length >= 7){

				int id = Integer.parseInt(values[0].trim());
				enemyInfos.put(id,
						new EnemyInfo(
								id,
								values[1].trim(),
								Integer.parseInt(values[2].trim()),
								Integer.parseInt(values[3].trim()),
								Integer.parseInt(values[4].trim()),
								Integer.parseInt(values[5].trim()),
								Integer.parseInt(values[6].trim())));
			}
		}
	}

	////////////////////////////////////////////////////////////////
	/// getters for plants
	/**
	 * 获取植物信息对象。
	 * @param plantID 植物ID. 
	 * @return 如果没有指定ID的植物信息，则返回null
	 * @see #checkPlantID 检测ID是否存在
	 */
	public static PlantInfo getPlantInfo(int plantID){
		// Returns null both for an unknown ID and for any ID before initialize() has loaded the
		// tables.
		return plantInfos.get(plantID);
	}
	
	/**
	 * 检测PlantID是否存在
	 * @param plantID 植物ID
	 * @return true 存在. false 不存在
	 */
	public static boolean checkPlantID(int plantID){
		return plantInfos.get(plantID) != null;
	}
	
	/**
	 * 获取植物的名字
	 * @param plantID 植物ID
	 * @return 植物名字. 如果没有指定ID的植物，则返回空字符串""
	 */
	public static String getPlantName(int plantID){
		PlantInfo info = plantInfos.get(plantID);
		return info == null ? "" : info.getName();
	}
	
	/**
	 * 获取植物的描述信息
	 * @param plantID 植物ID
	 * @return 植物描述. 如果没有指定ID的植物，则返回空字符串""
	 */
	public static String getPlantDesc(int plantID){
		PlantInfo info = plantInfos.get(plantID);
		return info == null ? "" : info.getDesc();
	}
	
	/**
	 * 获取购买植物的金币花费
	 * @param plantID 植物ID
	 * @return 金币花费. 如果没有指定ID的植物，则返回0
	 */
	public static int getPlantPrice(int plantID){
		PlantInfo info = plantInfos.get(plantID);
		return info == null ? 0 : info.getPrice();
	}
	
	/**
	 * 获取该植物是否可用。这里只是占位方法，总是返回true。
	 * @param plantID 植物ID
	 * @return 
	 */
	public static boolean getPlantEnabled(int plantID){
		// The ID is ignored, so every plant, even an unknown one, reports enabled.
		return true;
	}
	
	/**
	 * 获取植物生长时间. 决定植物升级安装后多久变成成塔。
	 * @param plantID 植物ID
	 * @return 正常的生长时间*“生长速度BUFF”。没有指定ID的植物，则返回10000
	 */
	public static long getPlantGrowthTime(int plantID){
		// The table time is scaled by one minus the upgrade factor and the skill factor, then
		// truncated to long. For example, 10000 ms with level 5 (0.15) and the growth skill (0.15)
		// gives 10000 * 0.7 = 7000 ms; the largest cut, level 10 plus skill, is 45%.
		PlantInfo info = plantInfos.get(plantID);
		return info == null ? 10000 : (long)(info.getGrowthTime() * 
				(1.0f - getGrowthUpdateFactor() - getSkillGrowthFactor()));
	}
	
	/**
	 * 获取植物的资源产量。决定塔能产出的金币数量
	 * @param plantID
	 * @return 没有指定ID的植物，则返回10
	 */
	public static int getPlantTurnout(int plantID){
		PlantInfo info = plantInfos.get(plantID);
		return info == null ? 10 : info.getTurnout();
	}
	
	/**
	 * 获取塔开炮的时间间隔(间隔越短，射击越快)
	 * @param plantID 塔
	 * @return 没有指定ID的塔，则返回100
	 */
	public static long getTowerFireCD(int plantID){
		PlantInfo info = plantInfos.get(plantID);
		// Applies the same reduction rule as growth time, using the fire-interval level and skill:
		// 1000 ms at level 10 with no skill gives 1000 * 0.7 = 700 ms.
		return info == null ? 100 : (long)(info.getFireCD() *
				(1.0f - getFireCDUpdateFactor() - getSkillFireCDFactor()));
	}
	
	/**
	 * 获取子弹击伤的生命值
	 * @param plantID
	 * @return 没有指定ID的塔，则返回10
	 */
	public static int getBulletDamage(int plantID){
		PlantInfo info = plantInfos.get(plantID);
		return info == null ? 10 : info.getDamage();
	}
	
	/**
	 * 获取子弹击伤后，给敌人带来的推动力。
	 * @param plantID
	 * @return 没有指定ID的塔，则返回0
	 */
	public static int getBulletPush(int plantID){
		PlantInfo info = plantInfos.get(plantID);
		return info == null ? 0 : info.getPush();
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////
	/// getters for enemys
	/**
	 * 检测enemyID是否存在
	 * @param enemyID 敌人ID
	 * @return true 存在. false 不存在
	 */
	public static boolean checkEnemyID(int enemyID){
		return enemyInfos.get(enemyID) != null;
	}
	
	/**
	 * 获取敌人的行走速度。
	 * @param enemyID 敌人ID
	 * @return 敌人行走速度, 连续更新，每帧移动距离距离为（速度 * elapsedMillis） 没有指定ID的敌人则返回0.025f
	 */
	public static float getEnemySpeed(int enemyID){
		EnemyInfo info = enemyInfos.get(enemyID);
		// The fallback 0.025 px per millisecond equals what a table speed of 25 becomes after
		// EnemyInfo divides by 1000.
		return info == null ? 0.025f : info.getSpeed();
	}
	
	/**
	 * 获取敌人的全部生命值. 用于计算血条
	 * @param enemyID 敌人ID
	 * @return 敌人的全部生命值。 没有指定ID的敌人则返回10
	 */
	public static int getEnemyMaxHP(int enemyID){
		EnemyInfo info = enemyInfos.get(enemyID);
		return info == null ? 10 : info.getHp();
	}
	
	/**
	 * 获取敌人的等级。
	 * @param enemyID 敌人ID
	 * @return 敌人的等级。 没有指定ID的敌人则返回0
	 */
	public static int getEnemyHard(int enemyID){
		EnemyInfo info = enemyInfos.get(enemyID);
		return info == null ? 0 : info.getHard();
	}
	
	/**
	 * 获取敌人被杀死后掉落的钱。
	 * @param enemyID 敌人ID
	 * @return 敌人被杀死的收益*（1+“收益速度BUFF”）。 没有指定ID的敌人则返回10
	 */
	public static int getEnemyGold(int enemyID){
		EnemyInfo info = enemyInfos.get(enemyID);
		// The gold reward is raised by the income upgrade factor and skill factor, then truncated
		// toward zero. For example, 10 gold at level 10 (0.3) with the skill (0.15) gives 10 *
		// 1.45 = 14.5, stored as 14.
		return info == null ? 10 : (int)(info.getGold() * (1 + getGoldIncomeUpdateFactor() + getSkillGoldIncomeFactor()));
	}
	
	/**
	 * 获取敌人走到终点后扣除的生命值
	 * @param enemyID 敌人ID
	 * @return 敌人走到终点扣除的生命值。 没有指定ID的敌人则返回1
	 */
	public static int getEnemyDamage(int enemyID){
		EnemyInfo info = enemyInfos.get(enemyID);
		return info == null ? 1 : info.getDamage();
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	/// user setting data
	/**
	 * 获取存储了用户数据的setting对象
	 * @return 本地存储的用户数据设置信息对象
	 */
	public static SharedPreferences getSetting(){
		// Opens the private preferences file on the first call and reuses it afterwards, which
		// requires Engine.getGameActivity() to return a live activity at that moment.
		if(settings == null){
			settings = Engine.getGameActivity().
					getSharedPreferences(SETTING_FILE_NAME, Context.MODE_PRIVATE);
		}
		return settings;
	}
	
	/**
	 * 重置本地存储的用户信息
	 */
	public static void resetSetting(){
		// Writes every progress field back to its default in a single commit. The ad-close sign is
		// not included, so a reset leaves ads closed if they were closed.
		getSetting().edit().
				putInt(FIRE_CD_UPDATE_LEVEL, FIRE_CD_UPDATE_LEVEL_DEFAULT_VALUE).
				putInt(GOLD_INCOME_UPDATE_LEVEL, GOLD_INCOME_UPDATE_LEVEL_DEFAULT_LEVEL).
				putInt(GROWTH_UPDATE_LEVEL, GROWTH_UPDATE_LEVEL_DEFAULT_LEVEL).
				putInt(UPDATE_POINT, UPDATE_POINT_DEFAULT_VALUE).
				putInt(ACTIVATE_STAGE_ID, ACTIVATE_STAGE_ID_LEVEL_DEFAULT_LEVEL).
				putString(UNLOCK_PLANT_IDS, UNLOCK_PLANT_IDS_DEFAULT_VALUE).
				
				putBoolean(SKILL_GROWTH, false).
				putBoolean(SKILL_FIRE_CD, false).
				putBoolean(SKILL_GOLD_INCOME, false).
				commit();
	}
	
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	/// 攻击开炮间隔等级
	/**
	 * 获取开炮间隔更新等级
	 * @return 开炮间隔更新等级。 [0,10]
	 */
	public static int getFireCDUpdateLevel(){
		// The setter keeps the stored level within [0,10], so the value returned here normally
		// stays in that range.
		return getSetting().getInt(FIRE_CD_UPDATE_LEVEL, FIRE_CD_UPDATE_LEVEL_DEFAULT_VALUE);
	}
	
	/**
	 * 获取开炮间隔更新等级的系数
	 * @return 开炮间隔更新等级的系数(0.3/10*getFireCDUpdateLevel())。
	 */
	public static float getFireCDUpdateFactor(){
		// Each level removes 3%: level 10 gives 0.3, and with the 0.15 skill the fire interval is
		// at most 45% shorter.
		return 0.03f * getFireCDUpdateLevel();
	}
	
	/**
	 * 提高开炮间隔等级
	 * @param level 等级. [0,10]
	 */
	public static void setFireCDUpdateLevel(int level){
		// Out-of-range levels are dropped without writing anything and without signalling the
		// caller.
		if(level < 0 || level > 10){
			return;
		}
		
		// Editor.commit() writes synchronously; its boolean result is not checked here or in the
		// other setters.
		getSetting().edit().
				putInt(FIRE_CD_UPDATE_LEVEL, level).
				commit();
	}
	

	////////////////////////////////////////////////////////////////////////////////////////////////
	/// 金币收益更新等级
	/**
	 * 获取收益更新等级
	 * @return 
	 */
	public static int getGoldIncomeUpdateLevel(){
		// Defaults to level 0 when the key has never been written.
		return getSetting().getInt(GOLD_INCOME_UPDATE_LEVEL, GOLD_INCOME_UPDATE_LEVEL_DEFAULT_LEVEL); 
	}
	
	/**
	 * 获取收益更新等级系数
	 * @return
	 */
	public static float getGoldIncomeUpdateFactor(){
		// Level 10 yields 0.3, which getEnemyGold adds to 1 together with the skill factor.
		return 0.03f * getGoldIncomeUpdateLevel();
	}
	
	/**
	 * 提高收益更新等级
	 * @param level [0,10]
	 */
	public static void setGoldIncomeUpdateLevel(int level){
		// Any level outside [0,10] is ignored and the stored value stays as it was.
		if(level < 0 || level > 10){
			return;
		}
		
		getSetting().edit().
				putInt(GOLD_INCOME_UPDATE_LEVEL, level).
				commit();
	}
	
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	/// 生长时间更新等级
	/**
	 * 获取生长时间更新等级
	 * @return
	 */
	public static int getGrowthUpdateLevel(){
		// Defaults to level 0, so growth time is unscaled until an upgrade is saved.
		return getSetting().getInt(GROWTH_UPDATE_LEVEL, GROWTH_UPDATE_LEVEL_DEFAULT_LEVEL);
	} 
	
	/**
	 * 获取生长时间更新等级系数
	 * @return
	 */
	public static float getGrowthUpdateFactor(){
		// Uses the same 3% per level as the other upgrades; getPlantGrowthTime subtracts it from
		// 1.
		return 0.03f * getGrowthUpdateLevel();
	}

	/**
	 * 提高生长时间更新等级
	 * @param level [0,10]
	 */
	public static void setGrowthUpdateLevel(int level){
		// Any level outside [0,10] is ignored without writing anything.
		if(level < 0 || level > 10){
			return;
		}
		
		getSetting().edit().
				putInt(GROWTH_UPDATE_LEVEL, level).
				commit();
	}
	

	////////////////////////////////////////////////////////////////////////////////////////////////
	/// 各种更新技能
	/**
	 * 是否存在生长时间技能
	 * @return
	 */
	public static boolean hasSkillGrowth(){
		// Returns false when the flag has never been stored, so the skill factor is 0 on a fresh
		// install.
		return getSetting().getBoolean(SKILL_GROWTH, false);
	}
	
	/**
	 * 获取生长技能的系数
	 * @return
	 */
	public static float getSkillGrowthFactor(){
		// The skill is all or nothing: a flat 0.15 when owned, otherwise 0.
		return hasSkillGrowth() ? SKILL_GROWTH_FACTOR : 0.0f;
	}
	
	/**
	 * 设置生长时间技能
	 * @param hasSkill
	 */
	public static void setSkillGrowth(boolean hasSkill){
		// Passing false revokes the skill, which restores the unscaled growth time on the next
		// lookup.
		getSetting().edit().
				putBoolean(SKILL_GROWTH, hasSkill).
				commit();
	}
	
	//////////////////////////////////////////////////
	/**
	 * 是否存在开枪间隔技能
	 * @return
	 */
	public static boolean hasSkillFireCD(){
		// Returns false until the flag has been written.
		return getSetting().getBoolean(SKILL_FIRE_CD, false);
	}
	
	/**
	 * 获取开枪间隔技能系数
	 * @return
	 */
	public static float getSkillFireCDFactor(){
		// Adds a flat 0.15 on top of the per-level fire-interval factor.
		return hasSkillFireCD() ? SKILL_FIRE_CD_FACTOR : 0.0f;
	}
	
	/**
	 * 设置开枪间隔技能
	 * @param hasSkill
	 */
	public static void setSkillFireCD(boolean hasSkill){
		getSetting().edit().
				putBoolean(SKILL_FIRE_CD, hasSkill).
				commit();
	}
	
	//////////////////////////////////////////////////
	/**
	 * 获取收益技能
	 * @return
	 */
	public static boolean hasSkillGoldIncome(){
		// Returns false until the flag has been written.
		return getSetting().getBoolean(SKILL_GOLD_INCOME, false);
	}
	
	/**
	 * 获取收益技能系数
	 * @return
	 */
	public static float getSkillGoldIncomeFactor(){
		// Adds a flat 0.15 to the gold multiplier when the skill is owned.
		return hasSkillGoldIncome() ? SKILL_GOLD_INCOME_FACOTR : 0.0f;
	}
	
	/**
	 * 设置收益技能
	 * @param hasSkill
	 */
	public static void setSkillGoldIncome(boolean hasSkill){
		getSetting().edit().
				putBoolean(SKILL_GOLD_INCOME, hasSkill).
				commit();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	/// update point 
	/**
	 * 获取用户拥有的升级点数
	 * @return
	 */
	public static int getUpdatePoint(){
		// Defaults to 0 points until a value has been saved.
		return getSetting().getInt(UPDATE_POINT, UPDATE_POINT_DEFAULT_VALUE);
	}
	
	/**
	 * 设置点数值
	 * @param updatePoint
	 */
	public static void setUpdatePoint(int updatePoint){
		// Negative totals are rejected and the previous value kept; there is no upper bound.
		if(updatePoint < 0){
			return;
		}
		getSetting().edit().
				putInt(UPDATE_POINT, updatePoint).
				commit();
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	/// activate stage id 
	/**
	 * 获取可用关卡的ID
	 * @return
	 */
	public static int getActiviteStageID(){
		// Defaults to stage 1, the same value resetSetting() writes.
		return getSetting().getInt(ACTIVATE_STAGE_ID, ACTIVATE_STAGE_ID_LEVEL_DEFAULT_LEVEL);
	}
	
	/**
	 * 设置可用的关卡ID
	 * @param id 关卡ID [1,21]
	 */
	public static void setActiviteStageID(int id){
		// Stage IDs outside [1,21] are ignored without writing anything.
		if(id < 1 || id > 21){
			return;
		}
		
		getSetting().edit().
				putInt(ACTIVATE_STAGE_ID, id).
				commit();
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	/// unlock plants in different stage
	/**
	 * 获取已经激活的种子IDS
	 * @return 数字用","进行分隔
	 */
	public static String getUnlockPlantIDs(){
		// Falls back to "1" when no list has been saved yet.
		return getSetting().getString(UNLOCK_PLANT_IDS, UNLOCK_PLANT_IDS_DEFAULT_VALUE);
	}
	
	/**
	 * 判断ID对应的种子是否被解锁
	 * @param plantID 种子ID
	 * @return true 激活。false 未激活
	 */
	public static boolean isPlantUnlock(int plantID){
		// Each comma-separated entry is trimmed before parsing, so the stored "1, 3" matches plant
		// 3. A non-numeric entry throws inside the loop and is caught, returning false even if a
		// later entry would have matched.
		try{
			String[] strIds = getUnlockPlantIDs().split(",");
			for(int i=0; i<strIds.length; i++){
				if(plantID == Integer.parseInt(strIds[i].trim())){
					return true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 解锁plantID对应的种子。
	 * 如果该种子已经被解锁，则不要解锁
	 * @param plantID
	 */
	public static void unlockPlant(int plantID){
		if(!isPlantUnlock(plantID)){
			// Appends ", " and the ID, so "1" becomes "1, 4". The unlock check beforehand keeps an
			// ID from being added twice.
			String str = getUnlockPlantIDs() + ", " + plantID;
			getSetting().edit().
					putString(UNLOCK_PLANT_IDS, str).
					commit();
		}
	}

	
	
	////////////////////////////////////////////////////////////////////////////////
	/// cancel ad
	/**
	 * 是否已经关闭广告
	 * @return
	 */
	public static boolean isCloseAd(){
		// Falls back to an empty string when no sign has been stored, then compares against a code
		// recomputed for this device.
		String sign = getSetting().getString(CLOSE_AD_SIGN, "");
		
		///check sign
		String code = getCloseAdCode();
		
		// Ads count as closed either when the stored sign matches this device's code or when
		// MobclickHelper reports the app wall disabled.
		return sign.equals(code) || MobclickHelper.isAppwallDisable();
	}
	
	/**
	 * 关闭广告
	 */
	public static void setCloseAdSign(){
		// Stores this device's code so later isCloseAd() calls match, then closes the ad at once;
		// the cast throws ClassCastException if the game activity is not a GameActivityWithAD.
		String code = getCloseAdCode();
		getSetting().edit().
				putString(CLOSE_AD_SIGN, code).
				commit();
		
		/// 关闭广告
		((GameActivityWithAD)Engine.getGameActivity()).closeAd();
	}
	
	private static String getCloseAdCode(){
		// Uses the device ID from TelephonyManager, turning a null ID into an empty string so the
		// concatenation below always receives text.
		TelephonyManager tm = (TelephonyManager)Engine.getGameActivity().
				getSystemService(Context.TELEPHONY_SERVICE);
		
		///get device id
		String nCode = tm.getDeviceId();
		if(nCode == null) nCode = "";
		
		String code = "";
		try {
			// The code is the MD5 hex of the device ID wrapped in fixed text, so the same device
			// always produces the same code across runs.
			code = getMD5("SALT_PREFIX_PLACEHOLDER" + nCode + "SALT_SUFFIX_PLACEHOLDER");
		} catch (NoSuchAlgorithmException e) {
		} 
		return code;
	}
	
	private static String getMD5(String val) throws NoSuchAlgorithmException {
		// MD5 always produces a 16-byte digest, which getString turns into 32 hex characters.
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		// String.getBytes() without an argument uses the platform default charset.
		md5.update(val.getBytes());
		byte[] m = md5.digest();
		return getString(m);
	}

	/**
	 * Encodes each byte as two hex digits, high nibble first. Masking before the shift also
	 * handles negative bytes: 0xAF becomes "AF", and the result is lowercased at the end to "af".
	 */
	private static String getString(byte[] b) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			sb.append("0123456789ABCDEF".charAt((b[i] & 0xf0) >> 4));
			sb.append("0123456789ABCDEF".charAt((b[i] & 0x0f) >> 0));
		}

		return sb.toString().toLowerCase();
	}
	

}
