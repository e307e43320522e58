/*
 * Checks the main menu and the help screen by tapping fixed screen positions and reading label
 * texts. The help screen shows its page as "page/total" in a label. The tests turn its pages with
 * the previous and next buttons and with the middle panel, and leave it with the back key and with
 * the back button. Leaving help must bring up a new menu object, not the old one. Stage progress
 * set in GameDB before the first tap changes the page count.
 */
package com.selmetix.farmDefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.selmetix.farmDefense.data.GameDB;
import com.selmetix.farmDefense.screen.HelpScreen;
import com.selmetix.farmDefense.screen.MainMenuScreen;
import com.selmetix.farmDefense.screen.SwitchStageScreen;

import org.junit.Test;

import java.util.List;

/** The main menu and the help pages. */
public class MenuTest extends GameHost {
	/**
	 * Button centres on the 480x320 landscape screen.
	 */
	private static final int START_X = 240, START_Y = 190, HELP_X = 30, HELP_Y = 235, ABOUT_X = 30, ABOUT_Y = 290;

	@Test
	public void theMenuShowsTitleAndVersionAboutAndStarts() {
		MainMenuScreen menu = screen(MainMenuScreen.class);
		List<String> texts = labels(menu);
		assertTrue(texts.toString(), texts.contains("农场保卫战") && texts.contains("版本：1.0"));

		tap(ABOUT_X, ABOUT_Y);
		assertEquals("关于《农场保卫战》", shadowOf(dialog()).getTitle().toString());
		dialog().dismiss();

		// the click removes the screen whose button it is
		tap(START_X, START_Y);
		screen(SwitchStageScreen.class);
		assertFalse(showing(MainMenuScreen.class));
	}

	@Test
	public void helpPagesTurnByButtonsAndPanelAndReturnToAFreshMenu() {
		MainMenuScreen menu = screen(MainMenuScreen.class);
		tap(HELP_X, HELP_Y);
		HelpScreen help = screen(HelpScreen.class);
		assertTrue(labels(help).contains("1/4"));

		tap(445, 300); // next
		assertTrue(labels(help).contains("2/4"));
		tap(35, 300); // previous
		assertTrue(labels(help).contains("1/4"));
		tap(35, 300); // previous is disabled on the first page
		assertTrue(labels(help).contains("1/4"));
		for (int page = 2; page <= 4; page++) {
			tap(240, 150); // the panel turns the page
			assertTrue(labels(help).contains(page + "/4"));
		}
		tap(240, 150); // and leaves on the last
		// assertNotSame shows the menu is built anew when help ends rather than shown again.
		assertNotSame(menu, screen(MainMenuScreen.class));
		assertFalse(showing(HelpScreen.class));

		tap(HELP_X, HELP_Y);
		screen(HelpScreen.class);
		// The back key and the back button at (453, 17) each lead from help to the menu.
		pressBack();
		screen(MainMenuScreen.class);
		tap(HELP_X, HELP_Y);
		screen(HelpScreen.class);
		tap(453, 17); // back button
		screen(MainMenuScreen.class);
	}

	@Test
	public void helpHasAFifthPageOncePastStageTen() {
		// With stage 11 reached, help counts five pages, so its first label reads 1/5 instead of
		// 1/4.
		GameDB.setActiviteStageID(11);
		tap(HELP_X, HELP_Y);
		assertTrue(labels(screen(HelpScreen.class)).contains("1/5"));
	}
}
