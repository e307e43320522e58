/*
 * Tests engine components that the game leaves unused, on a GameHost that runs the game and
 * exposes its last drawn frame, taps and play time. The show helper adds a new screen, lets the
 * caller fill it, then plays 600 before the test reads lastFrame. Other tests draw into their own
 * bitmaps, drive a ScreenCamera by hand, or read SoundManager's private fields by reflection to
 * check the volume a sound is played at.
 */
package com.selmetix.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.SoundPool;

import com.selmetix.engine.Engine;
import com.selmetix.engine.component.GameScreen;
import com.selmetix.engine.graphics.ScreenCamera;
import com.selmetix.engine.graphics.TextImage;
import com.selmetix.engine.io.SoundManager;
import com.selmetix.farmDefense.GameHost;
import com.selmetix.farmDefense.R;
import com.selmetix.helper.AngleHelper;
import com.selmetix.helper.ResourceHelper;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.function.Consumer;

/** The engine's components that the game itself does not use, on a screen of their own. */
public class ComponentsTest extends GameHost {
	/** Adds a screen, drawn over the menu, holding the component. */
	private static void show(Consumer<GameScreen> fill) {
		GameScreen screen = new GameScreen();
		Engine.getMainScreen().add(screen);
		screen.setDrawOrder(-10);
		// The component is added after the screen joins the main screen, so it draws on the next
		// frame that play lets run.
		fill.accept(screen);
		play(600);
	}

	/**
	 * Scans the half-open rectangle [left, right) by [top, bottom) and stops at the first pixel
	 * exactly equal, alpha included, to one of the colors.
	 */
	private static boolean anyPixel(Bitmap frame, int left, int top, int right, int bottom, int... colors) {
		for (int x = left; x < right; x++) {
			for (int y = top; y < bottom; y++) {
				for (int color : colors) {
					if (frame.getPixel(x, y) == color) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Test
	public void fpsShowsItsLabelInTheCornerItIsGiven() {
		show(screen -> screen.add(new FPS(FPS.LOCATION_BOTTOM_RIGHT)));
		Bitmap frame = lastFrame();
		// Either color counts, so the test does not depend on which one the label is showing.
		assertTrue(anyPixel(frame, 400, 300, 475, 316, Color.YELLOW, Color.RED));
		// The top-left corner must stay free of both colors, so the label is drawn only in the
		// corner it was given.
		assertFalse(anyPixel(frame, 0, 0, 80, 25, Color.YELLOW, Color.RED));
	}

	@Test
	public void anImageButtonClicksForATouchInsideItOnly() {
		int[] clicks = new int[1];
		Bitmap gold = ResourceHelper.loadBitmap(R.drawable.gold);
		show(screen -> {
			ImageButton button = new ImageButton(gold).setPosition(new Point(150, 20));
			button.Click().add((sender, e) -> clicks[0]++);
			screen.add(button);
		});
		// Pixel (162, 32) is gold's (12, 12) moved by the button position (150, 20).
		assertEquals(gold.getPixel(12, 12), lastFrame().getPixel(162, 32));
		// The button's bounds end before x = 200, so this tap must not click.
		tap(200, 30);
		assertEquals(0, clicks[0]);
		tap(160, 30);
		assertEquals(1, clicks[0]);
	}

	@Test
	public void numbersAndTextsAreBuiltIntoImages() {
		Bitmap digits = ResourceHelper.loadBitmap(R.drawable.number_image_white_black_girl_18); // 12 x 18 cells
		Bitmap image = Bitmap.createBitmap(60, 18, Bitmap.Config.ARGB_8888);
		// A length of 4 pads 407 to four digits, so a 0 comes first.
		new ImageNumber(digits).setNumber(407).setLength(4).setPosition(0, 0).draw(new Canvas(image));
		// digits step by three quarters of a cell: 0 at 0, 4 at 9, 0 at 18, 7 at 27, each over the last
		for (int x = 0; x < 12; x++) {
			for (int y = 0; y < 18; y++) {
				// Only fully opaque digit pixels are compared, since elsewhere the digit drawn
				// earlier shows through.
				if (Color.alpha(digits.getPixel(7 * 12 + x, y)) == 255) {
					// The strip holds one 12-pixel cell per digit in order, so digit 7 starts at 7
					// * 12 = 84.
					assertEquals(digits.getPixel(7 * 12 + x, y), image.getPixel(27 + x, y));
				}
				// The 4 at x = 9 is covered from x = 18 by the next 0, so only its first 9 columns
				// stay visible.
				if (x < 9 && Color.alpha(digits.getPixel(4 * 12 + x, y)) == 255) {
					assertEquals(digits.getPixel(4 * 12 + x, y), image.getPixel(9 + x, y));
				}
			}
		}

		TextImage text = new TextImage("12", 18, Color.WHITE, Color.BLACK, false);
		Bitmap built = text.getImage();
		assertTrue(anyPixel(built, 0, 0, built.getWidth(), built.getHeight(), Color.WHITE));
		assertTrue(anyPixel(built, 0, 0, built.getWidth(), built.getHeight(), Color.BLACK));
		// Setting a longer value rebuilds the image, and the wider text gives a wider bitmap.
		assertTrue(text.setValue("1234").getImage().getWidth() > built.getWidth());

		// the glyphs start at the top row, so the descenders fit below the baseline
		Bitmap descending = new TextImage("gy", 36, Color.WHITE, false).getImage();
		// White within the first 3 rows shows that drawing starts at the top edge.
		assertTrue(anyPixel(descending, 0, 0, descending.getWidth(), 3, Color.WHITE));
	}

	@Test
	public void aCameraScaleTakesEffectAtTheNextUpdate() {
		Bitmap gold = ResourceHelper.loadBitmap(R.drawable.gold);
		ScreenCamera camera = new ScreenCamera();
		camera.setScale(0.5f);
		// Without this update the half scale set above would not be applied yet.
		camera.update();
		Bitmap image = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		camera.setCanvas(new Canvas(image));
		// at half scale the camera sees x from -240 to 720, and x = -200 lands at 20 on the screen
		camera.render(gold, new Point(-200, 160), (PointF) null);
		// At half scale the camera sees 960 pixels across from -240, so -200 lies 40 in and lands
		// at 40 * 0.5 = 20.
		assertEquals(20, camera.toScreenPosX(-200));
		assertNotEquals(0, image.getPixel(20, 160));

		// an animation replaces a scale still waiting for the update
		camera.setScale(2f).scaleTo(3f, 3);
		for (int i = 0; i < 4; i++) {
			camera.update();
		}
		assertEquals(3f, camera.getScale(), 0f);
	}

	@Test
	public void theSameTwoPointsMakeAnAngleOfZero() {
		// The tolerance is zero, so identical points must give exactly 0.
		assertEquals(0f, AngleHelper.getClosedRadio(new PointF(3, 4), new PointF(3, 4)), 0f);
	}

	@Test
	public void soundsPlayAtTheMusicVolume() throws Exception {
		AudioManager audio = (AudioManager) soundManagerField("audioManager");
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Integer division: with a maximum of 15 the stream is set to 7.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 2, 0);
		SoundManager.playSound(R.drawable.gold, 0, 0.5f);
		SoundPool pool = (SoundPool) soundManagerField("soundPool");
		// The expected left volume is the given volume times the stream's fraction of its maximum;
		// with a maximum of 15 that is 0.5 * 7 / 15 ≈ 0.233.
		assertEquals(0.5f * (max / 2) / max, shadowOf(pool).getResourcePlaybacks(R.drawable.gold).get(0).leftVolume, 0.001f);
	}

	private static Object soundManagerField(String name) throws Exception {
		// Both fields are private and static, so they are opened by reflection and read with a
		// null receiver.
		Field field = SoundManager.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}
}
