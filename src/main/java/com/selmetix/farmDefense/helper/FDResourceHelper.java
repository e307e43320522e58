/*
 * Static helpers that build stage data and animations from resources. loadStage parses a
 * fixed-layout key=value text file into a Stage. The name builders join a prefix, IDs formatted by
 * TextHelper, and a suffix into keys for looking up sprites and bitmaps in a ResourceBuffer. The
 * two animation builders turn those lookups into keyframes under a single named clip. They return
 * null when the ID check fails, when the buffer is null, or when any exception is thrown while
 * building.
 */
package com.selmetix.farmDefense.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.selmetix.engine.animation2D.Animation;
import com.selmetix.engine.animation2D.AnimationClip;
import com.selmetix.engine.animation2D.AnimationKeyframe;
import com.selmetix.engine.component.ResourceBuffer;
import com.selmetix.engine.graphics.Sprite;
import com.selmetix.farmDefense.component.Stage;
import com.selmetix.farmDefense.data.EnemyRefreshInfo;
import com.selmetix.farmDefense.data.GameDB;
import com.selmetix.helper.TextHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class FDResourceHelper {
	
	/**
	 * The private constructor keeps the class from being instantiated, so it is only used through
	 * its static methods.
	 */
	private FDResourceHelper(){};
	
	 /**
     * 加载关卡关卡配置
     * @param stageID 需要加载的关卡ID
     * */
    public static Stage loadStage(int stageID){
    	// For example, stage 3 reads "infos/stage_3.info".
    	String stageFileName = "infos/stage_" + stageID + ".info";    	
    	
    	int towerType = 0;
    	int beginGold = 0;
		int defenseHP = 0;
		int[] activiteWaies = null;
		int[] activiteEnemies = null;
		long totalTime = 0;
		int unlockPlantId = 0;
		ArrayList<EnemyRefreshInfo> enemiesRefreshInfos = null;
    	
    	ArrayList<String> contents = TextHelper.readTextFile(stageFileName);
    	
		String[] tempAry;
		//解析塔的类型
		tempAry = contents.get(2).split("=");
		// The comparison is case-sensitive: exactly "Simple" maps to 0, and any other value maps
		// to 1.
		towerType = tempAry[1].trim().equals("Simple") ? 0 : 1;
		
		System.out.println(contents.get(2)+" towerType = "+towerType);
		//解析初始金钱
		tempAry = contents.get(3).split("=");
		beginGold = Integer.parseInt(tempAry[1].trim());
		//解析城堡的血量 4
		tempAry = contents.get(4).split("=");
		defenseHP = Integer.parseInt(tempAry[1].trim());
		//解析初始波数 5
		tempAry = contents.get(5).split("=");
		// A value such as "1, 3" becomes {1, 3}. Each entry is trimmed before parsing, so spaces
		// around commas are allowed.
		String[] ary2 = tempAry[1].trim().split(",");
		activiteWaies = new int[ary2.length];
		for(int i=0;i<ary2.length;i++){
			activiteWaies[i] = Integer.parseInt(ary2[i].trim());
		}
		//6解析初始地鼠刷新点
		tempAry = contents.get(6).split("=");
		ary2 = tempAry[1].trim().split(",");
		activiteEnemies = new int[ary2.length];
		for(int i=0;i<activiteEnemies.length;i++){
			activiteEnemies[i] = Integer.parseInt(ary2[i].trim());
		}
		//7.解析关卡时长
		tempAry = contents.get(7).split("=");
		totalTime = Long.parseLong(tempAry[1].trim());
		//8.解析解锁（被动）植物ID
		tempAry = contents.get(8).split("=");
		unlockPlantId = Integer.parseInt(tempAry[1].trim());
		//从9行开始为敌人刷新点配置    格式为     刷新时间，刷新点ID    如    2593,3
		enemiesRefreshInfos = new ArrayList<EnemyRefreshInfo>();
		EnemyRefreshInfo refreshInfo = null;
		// From index 9 on, each line reads "time,pointId". Lines beginning with "//" are skipped,
		// as are lines with fewer than two comma-separated fields, such as blank lines. Any fields
		// after the second are ignored.
		for(int i=9;i<contents.size();i++){
			if(contents.get(i).startsWith("//")){
				//注释 跳行
				continue;
			}else{
				ary2 = contents.get(i).split(",");
				if(ary2.length < 2){
					continue;
				}else{
					// The file holds time first, but the constructor receives the point ID first.
					// For example, "2593,3" becomes point 3 at time 2593.
					refreshInfo = new EnemyRefreshInfo(Integer.parseInt(ary2[1].trim()), Long.parseLong(ary2[0].trim()));
					enemiesRefreshInfos.add(refreshInfo);
				}
			}
		}   		
		
		return new Stage(
				towerType, 
				beginGold, 
				defenseHP, 
				activiteWaies, 
				activiteEnemies, 
				totalTime, 
				unlockPlantId, 
				enemiesRefreshInfos);
    }
    
    /**
     * Builds the key for a plant's growth-step image from "plant_", the formatted ID, "_step_" and
     * the step number, which is left unformatted.
     */
    public static String createPlantName(int plantID, int step) {

        StringBuilder stringBuilder = new StringBuilder(16);

        stringBuilder.append("plant_");
        stringBuilder.append(TextHelper.format(plantID, "000"));
        stringBuilder.append("_step_");
        stringBuilder.append(step);

        return stringBuilder.toString();
    }

    /**
     * Builds the key for a plant's seed image. createBulletAnimation also uses this key as the
     * source bitmap for bullets.
     */
    public static String createSeedName(int plantID) {

        StringBuilder stringBuilder = new StringBuilder(16);

        stringBuilder.append("plant_");
        stringBuilder.append(TextHelper.format(plantID, "000"));
        stringBuilder.append("_seed");

        return stringBuilder.toString();
    }

    /**
     * Both the enemy ID and the frame index go through TextHelper.format, with patterns "000" and
     * "00"; createEnemyAnimation depends on this exact key shape.
     */
    public static String createEnemyFrameName(int enemyID, int frameID) {

        StringBuilder stringBuilder = new StringBuilder(16);

        stringBuilder.append("enemy_");
        stringBuilder.append(TextHelper.format(enemyID, "000"));
        stringBuilder.append("_fram_");
        stringBuilder.append(TextHelper.format(frameID, "00"));

        return stringBuilder.toString();
    }

    public static String createEnemyAnimationName(int enemyID) {

        StringBuilder stringBuilder = new StringBuilder(16);

        stringBuilder.append("enemy_");
        stringBuilder.append(TextHelper.format(enemyID, "000"));
        stringBuilder.append("_move");
        
        return stringBuilder.toString();
    }

    /**
     * The "bullte_" prefix is used exactly as written, so any resource registered under this name
     * must match it character for character.
     */
    public static String createBulletAnimationName(int plantID) {

        StringBuilder stringBuilder = new StringBuilder(16);

        stringBuilder.append("bullte_");
        stringBuilder.append(TextHelper.format(plantID, "000"));
        stringBuilder.append("_rotate");

        return stringBuilder.toString();
    }
	
	/**
	 * Frames are looked up by the names from createEnemyFrameName for indices 0 up to frameCount -
	 * 1. Any exception during the build is swallowed and null is returned, so callers must handle
	 * a null Animation.
	 */
	public static Animation createEnemyAnimation(ResourceBuffer resourceBuffer, int id, int frameCount, long frameInterval) {

        Animation animation = null;

        if (GameDB.checkEnemyID(id) && resourceBuffer != null) {

            try {

                ArrayList<AnimationKeyframe> keyframes = new ArrayList<AnimationKeyframe>();
                long timePosition = 0;

                // Keyframes are evenly spaced. With frameCount 4 and frameInterval 100, they start
                // at 0, 100, 200 and 300.
                for (int index = 0; index < frameCount; index++) {
                    String spriteName = createEnemyFrameName(id, index);
                    Sprite sprite = resourceBuffer.getSprite(spriteName);
                    AnimationKeyframe keyframe = new AnimationKeyframe(sprite.getTexture(), sprite.getUvCp(), timePosition);
                    keyframes.add(keyframe);
                    timePosition += frameInterval;

                }

                // The clip length is frameCount × frameInterval, which is 400 in the example
                // above, so the last frame also lasts one full interval.
                AnimationClip clip = new AnimationClip(keyframes, timePosition);
                HashMap<String, AnimationClip> clips = new HashMap<String, AnimationClip>();
                // Callers must ask for the clip by the key "move".
                clips.put("move", clip);
                animation = new Animation(clips);
            } catch (Exception e) {

            }
        }

        return animation;
    }
	
	public static Animation createBulletAnimation(ResourceBuffer resourceBuffer, int id) {

        Animation animation = null;

        if (GameDB.checkPlantID(id) && resourceBuffer != null) {
            try {

                Bitmap srcTexture = resourceBuffer.getBitmap(createSeedName(id));
                ArrayList<AnimationKeyframe> keyframes = new ArrayList<AnimationKeyframe>();
                long timePosition = 0;
                float orientation = 0;
                PointF uvCp = null;

                // Six frames rotated 0, 60, 120, 180, 240 and 300 degrees make one full turn per
                // loop of the clip.
                for (int index = 0; index < 6; index++) {

                    // Each frame is a new 20×20 bitmap using the source's pixel config, so every
                    // bullet frame is 20×20 whatever the seed image's size.
                    Bitmap targetTexture = Bitmap.createBitmap(20, 20, srcTexture.getConfig());
                    Canvas canvas = new Canvas(targetTexture);
                    Matrix matrix = new Matrix();
                    // The rotation is about the source's centre and happens before the scale, so
                    // scaling maps the rotated image into the 20×20 target. For a 40×40 source,
                    // the factor is 0.5 on both axes.
                    matrix.postRotate(orientation, srcTexture.getWidth() / 2f, srcTexture.getHeight() / 2f); // 旋转图片
                    matrix.postScale(20f / srcTexture.getWidth(), 20f / srcTexture.getHeight());
                    canvas.drawBitmap(srcTexture, matrix, null);

                    // uvCp is never assigned here, so every bullet keyframe gets null for it.
                    AnimationKeyframe keyframe = new AnimationKeyframe(targetTexture, uvCp, timePosition);
                    keyframes.add(keyframe);

                    // The clip ends up 6 × BULLET_ANIMATION_FRAM_DURATION long.
                    timePosition += GameDB.BULLET_ANIMATION_FRAM_DURATION;
                    orientation += 60;
                }

                AnimationClip clip = new AnimationClip(keyframes, timePosition);
                HashMap<String, AnimationClip> clips = new HashMap<String, AnimationClip>();
                // Callers must ask for the clip by the key "rotate".
                clips.put("rotate", clip);
                animation = new Animation(clips);
            } catch (Exception e) {
            }
        }

        return animation;
    }
}
