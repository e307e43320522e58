/*
 * Checks the shipped game data as the game loads it: every plant and enemy has sane numbers, its
 * sprites and a startable animation in the main screen's resource buffer, and every stage loads
 * with valid ids and an enemy schedule sorted by time. The id ranges, 12 plants, 10 enemies and 20
 * stages, are fixed here, so adding data means widening these loops.
 */
package com.selmetix.farmDefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selmetix.engine.Engine;
import com.selmetix.engine.component.ResourceBuffer;
import com.selmetix.farmDefense.component.Stage;
import com.selmetix.farmDefense.data.EnemyRefreshInfo;
import com.selmetix.farmDefense.data.GameDB;
import com.selmetix.farmDefense.data.PlantInfo;
import com.selmetix.farmDefense.helper.FDResourceHelper;

import org.junit.Test;

import java.util.ArrayList;

/** The shipped tables, sprite sheets and stages, as the game loads them. */
public class GameDataTest extends GameHost {
	@Test
	public void everyPlantEnemySpriteAndAnimationLoads() {
		ResourceBuffer buffer = Engine.getMainScreen().getResourceBuffer();
		boolean slow = false, vulnerable = false, burning = false;
		for (int id = 1; id <= 12; id++) {
			PlantInfo plant = GameDB.getPlantInfo(id);
			assertNotNull("plant " + id, plant);
			assertTrue(plant.getPrice() > 0 && plant.getGrowthTime() > 0 && plant.getFireCD() > 0 && plant.getDamage() > 0);
			// The flags are OR-ed over all plants, so each buff needs only one plant that has it.
			slow |= plant.getSpeedFcrtor() < 1;
			vulnerable |= plant.getDamageFactor() > 1;
			burning |= plant.getMillisDamage() > 0;
			assertNotNull(buffer.getSprite(FDResourceHelper.createSeedName(id)));
			// Each plant has six growth sprites, steps 0 to 5.
			for (int step = 0; step <= 5; step++) {
				assertNotNull(buffer.getSprite(FDResourceHelper.createPlantName(id, step)));
			}
			// Starting the bullet animation's "rotate" clip must give a keyframe, so that clip
			// exists and is not empty.
			assertNotNull(buffer.getAnimation(FDResourceHelper.createBulletAnimationName(id)).start("rotate").getCurrKeyframe());
		}
		assertTrue("a plant of each buff", slow && vulnerable && burning);
		for (int id = 1; id <= 10; id++) {
			assertTrue(GameDB.checkEnemyID(id));
			assertTrue(GameDB.getEnemyMaxHP(id) > 0 && GameDB.getEnemySpeed(id) > 0);
			for (int frame = 0; frame < 10; frame++) {
				assertNotNull(buffer.getSprite(FDResourceHelper.createEnemyFrameName(id, frame)));
			}
			assertNotNull(buffer.getAnimation(FDResourceHelper.createEnemyAnimationName(id)).start("move").getCurrKeyframe());
		}
	}

	@Test
	public void everyStageLoadsWithItsScheduleInRisingTime() throws Exception {
		for (int id = 1; id <= 20; id++) {
			Stage stage = FDResourceHelper.loadStage(id);
			// Stages 1 to 10 use tower type 0 and stages 11 to 20 type 1.
			assertEquals("tower of " + id, id <= 10 ? 0 : 1, stage.getTowerType());
			assertTrue(stage.getBeginGold() > 0 && stage.getDefenseHP() > 0 && stage.getDuration() > 0);
			assertTrue(GameDB.checkPlantID(stage.getUnlockPlantID()));
			// Stages 2 to 12 each unlock the plant whose id equals the stage id.
			if (id >= 2 && id <= 12) {
				assertEquals(id, stage.getUnlockPlantID());
			}
			for (int enemy : stage.getActiviteEnemies()) {
				assertTrue(GameDB.checkEnemyID(enemy));
			}
			@SuppressWarnings("unchecked")
			ArrayList<EnemyRefreshInfo> schedule = (ArrayList<EnemyRefreshInfo>) field(stage, "refreshInfos");
			assertTrue(schedule.size() >= 4);
			long last = 0;
			for (EnemyRefreshInfo refresh : schedule) {
				assertTrue(GameDB.checkEnemyID(refresh.getEnemyID()));
				// Times may repeat but never fall, and each must come before the stage ends; last
				// starts at 0, so no time may be negative.
				assertTrue(refresh.getTime() >= last && refresh.getTime() < stage.getDuration());
				last = refresh.getTime();
			}
		}
	}
}
