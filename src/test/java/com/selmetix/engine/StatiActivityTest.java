/*
 * Checks that a GameActivityWithStati subclass draws its statistics panel in the corner it
 * returns. The activity is set up after the game is stopped, played for a while, and its last
 * frame is read before teardown. Pixel probes in the frame then find the dark gray background
 * outside the panel and a neutral tint inside it.
 */
package com.selmetix.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.selmetix.component.UILocation;
import com.selmetix.farmDefense.GameHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A GameActivityWithStati draws its statistics panel in the corner it names. */
public class StatiActivityTest extends GameHost {
	public static class BottomRightStati extends GameActivityWithStati {
		@Override
		protected UILocation getStatiLocation() {
			return UILocation.BottomRight;
		}
	}

	@Test
	public void thePanelSitsInTheNamedCorner() throws Exception {
		stopGame();
		// setup takes the activity through create, start and resume before the game is played.
		ActivityController<BottomRightStati> stati = Robolectric.buildActivity(BottomRightStati.class).setup();
		play(1500);
		Bitmap frame = lastFrame();
		stati.pause().stop().destroy();

		// Two probes outside the panel must still show the plain background.
		assertEquals(Color.DKGRAY, frame.getPixel(10, 10));
		assertEquals(Color.DKGRAY, frame.getPixel(375, 315));
		// the panel is 100 x 50 in the bottom-right corner, translucent black over the game
		int panel = frame.getPixel(382, 272);
		assertNotEquals(Color.DKGRAY, panel);
		// Black laid over gray keeps red and green equal.
		assertEquals(Color.red(panel), Color.green(panel));
		assertEquals(Color.DKGRAY, frame.getPixel(382, 268));
	}
}
