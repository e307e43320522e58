/*
 * Drives the market through the shared host: each test reaches plant selection, taps the market
 * icon at (353, 17) and taps goods by their fixed button centres. The balance comes from
 * Appwall.debuggerMode and Appwall.customPoint, which the host's teardown puts back to false and
 * 0, so each test starts from the default balance. The purchase test checks the balance after each
 * buy and that a bought good's button turns disabled. It also checks that the ad removal stored
 * through GameDB holds across a stop and a fresh start.
 */
package com.selmetix.farmDefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selmetix.farmDefense.ad.Appwall;
import com.selmetix.farmDefense.data.GameDB;
import com.selmetix.farmDefense.screen.MarketScreen;
import com.selmetix.farmDefense.screen.SwitchStageScreen;

import org.junit.Test;

/** The market sells skills and the ad removal for offer-wall points. */
public class MarketTest extends GameHost {
	/**
	 * Button centres in screen pixels. The dialogs quote 110, 120 and 100 points for the three
	 * skills and 200 for the ad removal.
	 */
	private static final int GROWTH_X = 110, FIRE_X = 240, GOLD_X = 370, SKILL_Y = 110, CLOSE_AD_X = 382, CLOSE_AD_Y = 17;

	private MarketScreen open() {
		openPlantSelection();
		tap(353, 17);
		MarketScreen market = screen(MarketScreen.class);
		play(200);
		return market;
	}

	@Test
	public void withTheStandInsEmptyBalanceNothingCanBeBought() {
		open();
		// Each row holds a good's x, y and the price the refusal dialog's title must quote.
		int[][] goods = { { GROWTH_X, SKILL_Y, 110 }, { FIRE_X, SKILL_Y, 120 }, { GOLD_X, SKILL_Y, 100 }, { CLOSE_AD_X, CLOSE_AD_Y, 200 } };
		for (int[] good : goods) {
			tap(good[0], good[1]);
			assertTrue(title(dialog()), title(dialog()).contains("不足" + good[2]));
			// Answers with the dialog's second item; the check after the loop shows that none of
			// the four taps bought anything.
			choose(1);
		}
		assertFalse(GameDB.hasSkillGrowth() || GameDB.hasSkillFireCD() || GameDB.hasSkillGoldIncome() || GameDB.isCloseAd());
		assertTrue(bannerShown());
	}

	@Test
	public void pointsBuyASkillAndTheAdRemovalForGood() throws Exception {
		Appwall.debuggerMode = true;
		Appwall.customPoint = 500;
		MarketScreen market = open();
		assertTrue(bannerShown());

		tap(GROWTH_X, SKILL_Y);
		assertTrue(title(dialog()), title(dialog()).contains("你还有500积分"));
		// 500 − 110 leaves 390 points, as the next check expects.
		choose(0);
		assertTrue(GameDB.hasSkillGrowth());
		assertEquals(390, Appwall.customPoint);
		waitFor("growth sold out", () -> !buttonAt(market, GROWTH_X, SKILL_Y).isButtonEnabled());
		assertTrue(buttonAt(market, FIRE_X, SKILL_Y).isButtonEnabled());
		dialog().dismiss();

		tap(CLOSE_AD_X, CLOSE_AD_Y);
		// The ad removal costs 200: 390 − 200 = 190.
		choose(0);
		assertEquals(190, Appwall.customPoint);
		waitFor("the banner gone", () -> !bannerShown());
		assertFalse(buttonAt(market, CLOSE_AD_X, CLOSE_AD_Y).isButtonEnabled());

		// the next start keeps it away
		stopGame();
		// startGame nulls GameDB's static settings again, so the banner staying away rests on what
		// GameDB keeps outside that static.
		startGame();
		tap(240, 190);
		screen(SwitchStageScreen.class);
		waitFor("the banner gone", () -> !bannerShown());
	}
}
