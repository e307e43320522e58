package com.selmetix.farmDefense;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.adview.AdViewLayout;

import com.selmetix.component.Button;
import com.selmetix.component.Label;
import com.selmetix.engine.Engine;
import com.selmetix.engine.component.Children;
import com.selmetix.engine.component.IGameComponent;
import com.selmetix.engine.component.IGameScreen;
import com.selmetix.engine.io.KeyListener;
import com.selmetix.engine.io.KeyManager;
import com.selmetix.engine.io.TouchManager;
import com.selmetix.farmDefense.ad.Appwall;
import com.selmetix.farmDefense.data.GameDB;
import com.selmetix.farmDefense.screen.MainMenuScreen;
import com.selmetix.farmDefense.screen.SwitchPlantScreen;
import com.selmetix.farmDefense.screen.SwitchStageScreen;
import com.selmetix.util.ActionHandler;
import com.selmetix.util.EventHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Starts the game as its host does: MainGameActivity through Robolectric's activity lifecycle on a
 * 480x320 landscape screen, with a surface that draws (ShadowGameSurface), so that the game's own
 * thread updates and draws. The test thread plays the player: it touches, presses keys, answers
 * dialogs and keeps the main looper idled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameHost {
	private static final long TIMEOUT = 20000;

	protected ActivityController<MainGameActivity> controller;
	protected MainGameActivity activity;

	@Before
	public void startGame() throws Exception {
		newProcess();
		controller = Robolectric.buildActivity(MainGameActivity.class).setup();
		activity = controller.get();
		screen(MainMenuScreen.class);
	}

	@After
	public void stopGame() throws Exception {
		Appwall.debuggerMode = false;
		Appwall.customPoint = 0;
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().endsWith("GameActivity$GameThread")) {
				thread.join(TIMEOUT);
			}
		}
	}

	/**
	 * Robolectric keeps the app's classes loaded from test to test, where a device starts each
	 * launch in a new process: clear what the game keeps in statics across a launch.
	 */
	private static void newProcess() throws Exception {
		setStatic(GameDB.class, "settings", null);
		for (String name : new String[] { "touchHandler", "touchDownHandler", "touchUpHandler", "touchMoveHandler" }) {
			setStatic(TouchManager.class, name, new ActionHandler<Object>());
		}
		setStatic(KeyManager.class, "keyDownHandler", new ActionHandler<Object>());
		setStatic(KeyManager.class, "keyUpHandler", new ActionHandler<Object>());
		setStatic(KeyListener.class, "keyDownHandler", new EventHandler<Object>());
		setStatic(KeyListener.class, "keyUpHandler", new EventHandler<Object>());
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Runs posted work and lets the game play for the given time. */
	protected static void play(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			idle();
			SystemClock.sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the condition holds, running posted work meanwhile. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		waitFor(what, TIMEOUT, condition);
	}

	protected static void waitFor(String what, long timeout, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + timeout;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			SystemClock.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	/** Waits until the value is there and returns it. */
	protected static <T> T await(String what, Supplier<T> value) {
		Object[] found = new Object[1];
		waitFor(what, () -> (found[0] = value.get()) != null);
		@SuppressWarnings("unchecked")
		T result = (T) found[0];
		return result;
	}

	/** Waits until the game shows a screen of the type and returns it. */
	protected static <T> T screen(Class<T> type) {
		return await(type.getSimpleName(), () -> Children.find(Engine.getMainScreen(), type));
	}

	/** Whether a screen of the type is on, now. */
	protected static boolean showing(Class<?> type) {
		return Children.find(Engine.getMainScreen(), type) != null;
	}

	/** The texts of the labels on the screen. */
	protected static List<String> labels(IGameScreen screen) {
		List<String> texts = new ArrayList<String>();
		for (IGameComponent component : Children.of(screen)) {
			if (component instanceof Label) {
				texts.add(((Label) component).getText());
			}
		}
		return texts;
	}

	/** The button on the screen that carries the text. */
	protected static Button button(IGameScreen screen, String text) {
		for (IGameComponent component : Children.of(screen)) {
			if (component instanceof Button && ((Button) component).getText().equals(text)) {
				return (Button) component;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** The button on the screen centred at (x, y). */
	protected static Button buttonAt(IGameScreen screen, int x, int y) {
		for (IGameComponent component : Children.of(screen)) {
			if (component instanceof Button && ((Button) component).getPosition().equals(x, y)) {
				return (Button) component;
			}
		}
		throw new AssertionError("no button at " + x + "," + y);
	}

	/** Goes from the menu to plant selection for stage 2, with stage 2 reached. */
	protected SwitchPlantScreen openPlantSelection() {
		GameDB.setActiviteStageID(2);
		tap(240, 190);
		screen(SwitchStageScreen.class);
		play(300);
		tap(170, 210);
		SwitchPlantScreen plants = screen(SwitchPlantScreen.class);
		play(300);
		return plants;
	}

	/** Whether the ad banner is in the activity's window. */
	protected boolean bannerShown() {
		return contains(activity.getWindow().getDecorView(), AdViewLayout.class);
	}

	private static boolean contains(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (contains(((ViewGroup) view).getChildAt(i), type)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Reads a field the game keeps to itself. */
	protected static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Touches the screen at (x, y) and lifts the finger there, then lets the game play a frame or two. */
	protected void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		play(150);
	}

	protected void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	protected void pressBack() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		play(150);
	}

	/** Waits for a dialog that is showing and returns it. */
	protected static AlertDialog dialog() {
		return await("a dialog", () -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing() ? dialog : null;
		});
	}

	/** Chooses the item of the showing list dialog. */
	protected static void choose(int item) {
		AlertDialog dialog = dialog();
		assertNotNull(shadowOf(dialog).getItems());
		shadowOf(dialog).clickOnItem(item);
		idle();
	}

	/** The last frame the game drew. */
	protected static Bitmap lastFrame() {
		return ShadowGameSurface.lastFrame();
	}

	/** Writes the last frame the game drew to the file, as PNG. */
	protected static void saveFrame(String file) throws Exception {
		Bitmap frame = ShadowGameSurface.lastFrame();
		assertNotNull(frame);
		new File(file).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	protected static String message(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	protected static String title(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getTitle());
	}
}
