package com.selmetix.farmDefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.selmetix.farmDefense.screen.MainMenuScreen;
import com.selmetix.farmDefense.screen.SwitchStageScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the game loads its tables, sprite sheets and animations and shows the main menu. The
 * README's start command runs this class; it leaves the last frame in target/screen.png.
 */
public class StartGameTest extends GameHost {
	public static class AdFreeGame extends MainGameActivity {
		@Override
		protected boolean enabledAd() {
			return false;
		}
	}

	@Test
	public void loadsAndShowsTheMainMenu() throws Exception {
		assertNotNull(screen(MainMenuScreen.class));
		play(3000);

		saveFrame("target/screen.png");
		// the menu's background covers the black the game clears to
		assertEquals(Color.rgb(0x4F, 0x8A, 0x2B), ShadowGameSurface.lastFrame().getPixel(240, 20));
	}

	@Test
	public void theBannerShowsAndTheAnalyticsAndPushAdStandInsHearTheStart() {
		assertTrue(bannerShown());
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").toString().contains("StartGame normal"));
		assertTrue(ShadowLog.getLogsForTag("RalrorixAdsManager").toString().contains("receivePushMessage true"));
		tap(240, 190);
		screen(SwitchStageScreen.class);
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").toString().contains("ShowScreen SwitchStageScreen"));
	}

	@Test
	public void aGameThatTurnsAdsOffShowsNoBanner() throws Exception {
		stopGame();
		ActivityController<AdFreeGame> adFree = Robolectric.buildActivity(AdFreeGame.class).create();
		activity = adFree.get();
		boolean shown = bannerShown();
		adFree.destroy();
		assertFalse(shown);
	}
}
