/*
 * Opens the upgrade screen from plant selection with a set number of update points and taps the
 * three skill buttons. It then checks the levels and points in GameDB, the screen's labels, and
 * the dialog shown when no points are left.
 */
package com.selmetix.farmDefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmetix.farmDefense.data.GameDB;
import com.selmetix.farmDefense.screen.SwitchPlantScreen;
import com.selmetix.farmDefense.screen.UpdateScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Upgrades: update points raise growth, fire speed and gold to level 10; none left offers the exchange. */
public class UpgradeTest extends GameHost {
	/**
	 * Growth, fire speed and gold, left to right, on one row at y 105.
	 */
	private static final int GROWTH_X = 110, FIRE_X = 240, GOLD_X = 370, SKILL_Y = 105;

	private UpdateScreen open() {
		openPlantSelection();
		tap(403, 17);
		UpdateScreen upgrades = screen(UpdateScreen.class);
		play(200);
		return upgrades;
	}

	@Test
	public void pointsRaiseLevelsUpToTen() {
		// Of the 13 points, ten go to growth, and its eleventh tap at the cap uses none. One each
		// goes to fire and gold, which leaves 1.
		GameDB.setUpdatePoint(13);
		UpdateScreen upgrades = open();
		assertTrue(labels(upgrades).contains("升级点：13"));
		for (int i = 0; i < 11; i++) {
			tap(GROWTH_X, SKILL_Y);
		}
		tap(FIRE_X, SKILL_Y);
		tap(GOLD_X, SKILL_Y);
		assertEquals(10, GameDB.getGrowthUpdateLevel());
		assertEquals(1, GameDB.getFireCDUpdateLevel());
		assertEquals(1, GameDB.getGoldIncomeUpdateLevel());
		assertEquals(1, GameDB.getUpdatePoint());
		List<String> texts = labels(upgrades);
		// Each level adds 3%, so level 10 reads 30% and level 1 reads 3%.
		assertTrue(texts.toString(), texts.containsAll(List.of("等级：10", "提升：30%", "等级：1", "提升：3%", "升级点：1")));
		waitFor("growth button off at level 10", () -> !buttonAt(upgrades, GROWTH_X, SKILL_Y).isButtonEnabled());
		assertTrue(buttonAt(upgrades, FIRE_X, SKILL_Y).isButtonEnabled());

		pressBack();
		screen(SwitchPlantScreen.class);
	}

	@Test
	public void withNoPointsATapOffersTheExchange() {
		open();
		// With no points, the tap opens a dialog instead of upgrading. Its first choice asks the
		// offer wall to show offers, and the level stays 0.
		tap(FIRE_X, SKILL_Y);
		assertTrue(title(dialog()), title(dialog()).contains("你的积分为0，不足60"));
		choose(0);
		assertTrue(ShadowLog.getLogsForTag("YoumiOffersManager").toString().contains("showOffers"));
		assertEquals(0, GameDB.getFireCDUpdateLevel());

		tap(453, 17); // back
		screen(SwitchPlantScreen.class);
	}
}
