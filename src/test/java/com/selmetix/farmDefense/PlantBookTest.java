/*
 * Opens the plant book from plant selection and reads the info panel's private fields through
 * reflection. It finds the panel among the book's children by its simple class name. Tapping an
 * unlocked plant's icon swaps the panel's texts and figures. A tap on a locked plant leaves them
 * as they were.
 */
package com.selmetix.farmDefense;

import static org.junit.Assert.assertEquals;

import com.selmetix.engine.component.Children;
import com.selmetix.engine.component.IGameComponent;
import com.selmetix.engine.graphics.NumberImage;
import com.selmetix.farmDefense.data.GameDB;
import com.selmetix.farmDefense.screen.PlantBookScreen;

import org.junit.Test;

/** The plant book shows the figures of the plant chosen in it. */
public class PlantBookTest extends GameHost {
	/**
	 * Figures are NumberImage fields, so the shown number is read from each one's value.
	 */
	private static int figure(Object info, String name) throws Exception {
		return ((NumberImage) field(info, name)).getValue();
	}

	@Test
	public void showsTheChosenPlantsFigures() throws Exception {
		// Unlocking plant 3 makes its icon choosable; plant 4 is left locked for the final check.
		GameDB.unlockPlant(3);
		openPlantSelection();
		tap(453, 17);
		PlantBookScreen book = screen(PlantBookScreen.class);
		Object info = null;
		for (IGameComponent component : Children.of(book)) {
			if (component.getClass().getSimpleName().equals("PlantInfo")) {
				info = component;
			}
		}
		// Before any tap the panel shows the first plant.
		assertEquals("玉米", field(info, "name"));

		tap(145, 90); // plant 3
		play(200);
		assertEquals("辣椒", field(info, "name"));
		assertEquals("灼烧敌人，持续掉血", field(info, "desc"));
		assertEquals(60, figure(info, "price"));
		assertEquals(8, figure(info, "growthTime")); // 8000 ms
		assertEquals(8, figure(info, "turnout"));
		assertEquals(10, figure(info, "speed")); // a shot each 1000 ms
		assertEquals(8, figure(info, "attack"));

		tap(245, 90); // plant 4 is locked
		assertEquals("辣椒", field(info, "name"));
	}
}
