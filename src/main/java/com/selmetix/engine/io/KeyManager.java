/*
 * Turns the raw held-key snapshots from KeyListener into per-frame queries. update keeps the
 * previous snapshot and takes a new one, and the "press" checks compare the two, so update should
 * run once per frame before any query. A null snapshot counts as every key up. onKeyDown and
 * onKeyUp separately forward events to ActionHandler listeners and return what their invoke
 * reports.
 */
package com.selmetix.engine.io;

import android.view.KeyEvent;

import com.selmetix.util.ActionHandler;

public class KeyManager {
	public static ActionHandler<KeyEvent> KeyDown() { return keyDownHandler; }
	private static ActionHandler<KeyEvent> keyDownHandler = new ActionHandler<KeyEvent>();
	
	public static ActionHandler<KeyEvent> KeyUp() { return keyUpHandler; }
	private static ActionHandler<KeyEvent> keyUpHandler = new ActionHandler<KeyEvent>();
	
	private static KeyState currKeyState = null;
	private static KeyState lastKeyState = null;
	
	private KeyManager() {
		currKeyState = KeyListener.getKeyState();
		lastKeyState = currKeyState;
	}
	
	/**
	 * Example: a key goes down between update n-1 and update n. After update n, current holds it
	 * and last does not, so isKeyPressDown is true. After update n+1 both hold it, and it is false
	 * again.
	 */
	public static void update() {
		lastKeyState = currKeyState;
		currKeyState = KeyListener.getKeyState();
	}
	
	public static boolean isKeyDown(int keyCode) {
		return (currKeyState == null) ? false : currKeyState.isKeyDown(keyCode);
	}
	
	public static boolean isKeyUp(int keyCode) {
		return (currKeyState == null) ? true : currKeyState.isKeyUp(keyCode);
	}
	
	public static boolean isLastKeyDown(int keyCode) {
		return (lastKeyState == null) ? false : lastKeyState.isKeyDown(keyCode);
	}
	
	public static boolean isLastKeyUp(int keyCode) {
		return (lastKeyState == null) ? true : lastKeyState.isKeyUp(keyCode);
	}
	
	public static boolean isKeyPressDown(int keyCode) {
		// True only on the first frame a key is seen down, which gives a single trigger per press.
		return isKeyDown(keyCode) && isLastKeyUp(keyCode);
	}

	public static boolean isKeyPressUp(int keyCode) {
		// True only on the first frame after the key was released.
		return isKeyUp(keyCode) && isLastKeyDown(keyCode);
	}
	
	public static boolean onKeyDown(KeyEvent event) {
		return keyDownHandler.invoke(null, event);
	}
	
	public static boolean onKeyUp(KeyEvent event) {
		return keyUpHandler.invoke(null, event);
	}
}
