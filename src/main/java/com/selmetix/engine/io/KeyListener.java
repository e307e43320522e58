/*
 * Tracks which key codes are currently held and fans each key event out to listeners. onKeyDown
 * and onKeyUp update the held set under a lock on that set, then pass the event to the matching
 * handler with a null sender. getKeyState hands out a copied snapshot, which KeyManager polls once
 * per update. reset empties the set without firing any handler.
 */
package com.selmetix.engine.io;

import android.view.KeyEvent;

import com.selmetix.util.EventHandler;

import java.util.ArrayList;

public class KeyListener {
	public static EventHandler<KeyEvent> KeyDown() { return keyDownHandler; }
	private static EventHandler<KeyEvent> keyDownHandler = new EventHandler<KeyEvent>();
	
	public static EventHandler<KeyEvent> KeyUp() { return keyUpHandler; }
	private static EventHandler<KeyEvent> keyUpHandler = new EventHandler<KeyEvent>();
	
	/**
	 * Held key codes, each at most once: a repeated down event for a held key adds nothing, so one
	 * up event releases it.
	 */
	private static ArrayList<Integer> downKeyCodes = new ArrayList<Integer>();
	
	private KeyListener() {
	}
	
	public static void onKeyDown(int keyCode, KeyEvent event) {
		synchronized (downKeyCodes) {
			int index = downKeyCodes.indexOf(keyCode);
			if (index < 0) { downKeyCodes.add(keyCode); }
		}
		
		keyDownHandler.invoke(null, event);
	}

	public static void onKeyUp(int keyCode, KeyEvent event) {
		synchronized (downKeyCodes) {
			int index = downKeyCodes.indexOf(keyCode);
			// The position is looked up first because remove(int) removes by index, not by value.
			if (index >= 0) { downKeyCodes.remove(index); }
		}
		
		keyUpHandler.invoke(null, event);
	}
	
	public static void reset() {
		synchronized (downKeyCodes) {
			downKeyCodes.clear();
		}
	}
	
	public static KeyState getKeyState() {
		synchronized (downKeyCodes) {
			// Null stands for "nothing held"; KeyState copies the list, so the snapshot stays
			// fixed after the lock is released.
			return downKeyCodes.size() == 0 ? null : new KeyState(downKeyCodes);
		}
	}
}
