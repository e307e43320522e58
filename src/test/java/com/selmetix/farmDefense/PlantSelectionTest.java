/*
 * Exercises plant selection for stage 2, with plants 1 to 8 unlocked and 9 to 12 locked. Plant
 * buttons sit on a grid of four columns. The slot buttons lie on the row at y 280, and the visible
 * ones carry the chosen ids as their text, so the tests read the choice straight off the screen.
 * Going to the book, the upgrades or the market and coming back must keep the choice in its order.
 * Start copies the choice into Warehouse.activePlantIDS.
 */
package com.selmetix.farmDefense;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selmetix.component.Button;
import com.selmetix.engine.component.Children;
import com.selmetix.engine.component.IGameComponent;
import com.selmetix.farmDefense.data.GameDB;
import com.selmetix.farmDefense.data.Warehouse;
import com.selmetix.farmDefense.helper.FDResourceHelper;
import com.selmetix.farmDefense.screen.MainGameScreen;
import com.selmetix.farmDefense.screen.MarketScreen;
import com.selmetix.farmDefense.screen.PlantBookScreen;
import com.selmetix.farmDefense.screen.SwitchPlantScreen;
import com.selmetix.farmDefense.screen.SwitchStageScreen;
import com.selmetix.farmDefense.screen.UpdateScreen;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Plant selection, and the book, upgrade and market screens it opens and comes back from. */
public class PlantSelectionTest extends GameHost {
	/**
	 * Centre of the start button; the book's back button sits at the same place.
	 */
	private static final int START_X = 420, START_Y = 275;

	/** Opens plant selection for stage 2, with plants 1 to 8 unlocked. */
	private SwitchPlantScreen open() {
		// Plant 1 is enabled without this, as the check over all twelve buttons shows.
		for (int id = 2; id <= 8; id++) {
			GameDB.unlockPlant(id);
		}
		return openPlantSelection();
	}

	private void tapPlant(int id) {
		// Columns are 50 pixels apart from x 45 and rows 50 apart from y 90. For plant 6 that
		// gives (5 % 4 * 50 + 45, 5 / 4 * 50 + 90) = (95, 140).
		tap((id - 1) % 4 * 50 + 45, (id - 1) / 4 * 50 + 90);
	}

	/** The plant ids in the selected slots, in order. */
	private static List<String> selected(SwitchPlantScreen plants) {
		List<String> ids = new ArrayList<String>();
		for (IGameComponent component : Children.of(plants)) {
			// Only the slot buttons sit at y 280. Hidden slots are skipped, so the list holds just
			// the chosen ids.
			if (component instanceof Button && ((Button) component).getPosition().y == 280 && ((Button) component).isVisible()) {
				ids.add(((Button) component).getText());
			}
		}
		return ids;
	}

	@Test
	public void sixPlantsAtMostAreChosenAndStartOpensTheStage() {
		SwitchPlantScreen plants = open();
		assertTrue(labels(plants).contains("第2关：选择种子"));
		for (int id = 1; id <= 12; id++) {
			assertEquals("plant " + id, id <= 8, button(plants, String.valueOf(id)).isButtonEnabled());
		}
		// With nothing chosen, start leaves plant selection on screen.
		tap(START_X, START_Y); // nothing chosen yet
		assertTrue(showing(SwitchPlantScreen.class));

		for (int id = 1; id <= 7; id++) {
			tapPlant(id);
		}
		// The seventh pick is refused once six slots are full, and plant 7's button turns
		// disabled.
		assertEquals(List.of("1", "2", "3", "4", "5", "6"), selected(plants));
		assertFalse(button(plants, "7").isButtonEnabled());

		// Tapping the first slot drops plant 1 from the choice and enables plant 1's and plant 7's
		// buttons again.
		tap(45, 280); // a slot gives its plant back
		assertEquals(List.of("2", "3", "4", "5", "6"), selected(plants));
		assertTrue(button(plants, "7").isButtonEnabled());
		assertTrue(button(plants, "1").isButtonEnabled());

		tap(START_X, START_Y);
		screen(MainGameScreen.class);
		// The five remaining ids reach the stage in the order the slots list them.
		assertArrayEquals(new int[] { 2, 3, 4, 5, 6 }, Warehouse.activePlantIDS);
	}

	@Test
	public void theStageEnemiesAreShownAndTheBackKeyReturns() {
		SwitchPlantScreen plants = open();
		int shown = 0;
		for (IGameComponent component : Children.of(plants)) {
			shown += component.getClass().getSimpleName().equals("EnemyAnimation") ? 1 : 0;
		}
		// The count of EnemyAnimation children must equal the number of active enemies of stage 2
		// as FDResourceHelper loads them.
		assertEquals(FDResourceHelper.loadStage(2).getActiviteEnemies().length, shown);
		pressBack();
		screen(SwitchStageScreen.class);
	}

	@Test
	public void bookUpgradesAndMarketComeBackWithTheChoiceKept() {
		SwitchPlantScreen plants = open();
		tapPlant(3);
		// Picked as 3 then 1; each return below checks that exact order.
		tapPlant(1);

		tap(453, 17);
		screen(PlantBookScreen.class);
		tap(420, 275); // back
		plants = screen(SwitchPlantScreen.class);
		assertEquals(List.of("3", "1"), selected(plants));

		tap(403, 17);
		screen(UpdateScreen.class);
		pressBack();
		plants = screen(SwitchPlantScreen.class);
		assertEquals(List.of("3", "1"), selected(plants));

		tap(353, 17);
		screen(MarketScreen.class);
		tap(453, 17); // back
		plants = screen(SwitchPlantScreen.class);
		assertEquals(List.of("3", "1"), selected(plants));
	}
}
