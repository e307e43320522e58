/*
 * Drives the stage selection screen by tapping fixed screen points, then checks which numbered
 * stage buttons are enabled, where the camera centres and which screen comes next. open() taps the
 * main menu at (240, 190). The active stage set in GameDB before open() decides which chapter the
 * screen opens on.
 */
package com.selmetix.farmDefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.selmetix.engine.Engine;
import com.selmetix.farmDefense.data.GameDB;
import com.selmetix.farmDefense.screen.HelpScreen;
import com.selmetix.farmDefense.screen.MainMenuScreen;
import com.selmetix.farmDefense.screen.SwitchPlantScreen;
import com.selmetix.farmDefense.screen.SwitchStageScreen;

import org.junit.Test;

/** Stage selection: chapters, locks, arrows, reset, back key and the help before stages 1 and 11. */
public class StageSelectionTest extends GameHost {
	/** Where stage button i (0 to 4) of the chapter on screen sits. */
	private static final int[] STAGE_X = { 100, 170, 240, 310, 380 };
	/**
	 * All five stage buttons share this row. With STAGE_X, index i on chapter c is stage c*5+i+1,
	 * so on chapter 2 index 0 is stage 11 and index 1 is stage 12.
	 */
	private static final int STAGE_Y = 210;

	/**
	 * The screen is looked up right after the tap, and play(500) runs before it is returned, so
	 * callers tap on it only after that play time.
	 */
	private SwitchStageScreen open() {
		tap(240, 190);
		SwitchStageScreen stages = screen(SwitchStageScreen.class);
		play(500);
		return stages;
	}

	private static void waitForChapter(int chapter) {
		// Chapters count from zero and sit one 480-wide screen apart, with the camera centred on
		// chapter*480+240. Chapter 1 (the second) is at 720 and chapter 3 at 1680. The message
		// counts from one.
		waitFor("chapter " + (chapter + 1), () -> Engine.getCamera().getCenterPosition().x == chapter * 480 + 240);
	}

	@Test
	public void chaptersHoldFiveStagesEachAndOnlyReachedOnesOpen() {
		SwitchStageScreen stages = open();
		for (int id = 1; id <= 20; id++) {
			// Button names are the two-digit stage numbers, "01" to "20". With no progress, only
			// stage 1 is enabled.
			assertEquals("stage " + id, id == 1, button(stages, String.format("%02d", id)).isButtonEnabled());
		}
		tap(STAGE_X[1], STAGE_Y); // locked
		assertTrue(showing(SwitchStageScreen.class));

		tap(35, 300); // no chapter before the first
		waitForChapter(0);
		tap(445, 300);
		waitForChapter(1);
		// From chapter 1, three right taps would reach a fifth chapter. The camera stopping at
		// chapter 3 shows there are four chapters, 20 stages in all.
		tap(445, 300);
		tap(445, 300);
		tap(445, 300); // none after the fourth
		waitForChapter(3);
		tap(35, 300);
		waitForChapter(2);

		pressBack();
		screen(MainMenuScreen.class);
	}

	@Test
	public void resetRelocksTheStages() {
		// Stage 7 lies in chapter (7-1)/5 = 1 as its second button, which is why STAGE_X[1] is
		// tapped below.
		GameDB.setActiviteStageID(7);
		SwitchStageScreen stages = open();
		waitForChapter(1); // opens on the chapter of the active stage
		assertTrue(button(stages, "07").isButtonEnabled());

		// The point near the top right opens a two-choice dialog. Choosing the first resets
		// progress, so the active stage goes back to 1 and only "01" stays enabled.
		tap(442, 17);
		assertEquals(2, shadowOf(dialog()).getItems().length);
		choose(0);
		waitFor("stage 7 locked", () -> !button(stages, "07").isButtonEnabled());
		assertTrue(button(stages, "01").isButtonEnabled());
		assertEquals(1, GameDB.getActiviteStageID());

		tap(STAGE_X[1], STAGE_Y); // stage 7 is shut now
		assertTrue(showing(SwitchStageScreen.class));
	}

	@Test
	public void stagesOneAndElevenShowHelpFirstOthersOpenPlantSelection() {
		// Active stage 12 opens chapter 2, which holds stages 11 to 15.
		GameDB.setActiviteStageID(12);
		SwitchStageScreen stages = open();
		waitForChapter(2);
		tap(STAGE_X[0], STAGE_Y); // stage 11
		HelpScreen help = screen(HelpScreen.class);
		// Stage 11's help is labelled 5/5, and stage 1's help below is labelled 1/5.
		assertTrue(labels(help).contains("5/5"));
		tap(240, 150);
		SwitchPlantScreen plants = screen(SwitchPlantScreen.class);
		assertTrue(labels(plants).contains("第11关：选择种子"));

		// Back from plant selection returns to stage selection, still on chapter 2, which is
		// waited for before the next tap.
		pressBack();
		screen(SwitchStageScreen.class);
		waitForChapter(2);
		tap(STAGE_X[1], STAGE_Y); // stage 12 needs no help
		assertTrue(labels(screen(SwitchPlantScreen.class)).contains("第12关：选择种子"));
		assertFalse(showing(HelpScreen.class));

		pressBack();
		screen(SwitchStageScreen.class);
		waitForChapter(2);
		// Two left taps from chapter 2 reach chapter 0, where STAGE_X[0] is stage 1.
		tap(35, 300);
		tap(35, 300);
		waitForChapter(0);
		tap(STAGE_X[0], STAGE_Y);
		assertTrue(labels(screen(HelpScreen.class)).contains("1/5"));
	}
}
