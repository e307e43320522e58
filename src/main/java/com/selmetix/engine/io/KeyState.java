/*
 * Holds a snapshot of held key codes for KeyManager's queries. The list is cloned both on
 * construction and in setDownKeyCodes, so later changes to KeyListener's list do not reach an
 * existing snapshot.
 */
package com.selmetix.engine.io;

import java.util.ArrayList;

public class KeyState {
	private ArrayList<Integer> downKeyCodes = null;
	
	protected KeyState(ArrayList<Integer> downKeyCodes) {
		// A shallow clone is enough because Integer values cannot change.
		this.downKeyCodes = (ArrayList<Integer>)downKeyCodes.clone();
	}
	
	public boolean isKeyDown(int keyCode) {
		boolean isDown = false;
		
		// The int is autoboxed, so indexOf compares by value.
		int index = downKeyCodes.indexOf(keyCode);
		if (index >= 0) {
			isDown = true;
		} 
		
		return isDown;
	}
	
	public boolean isKeyUp(int keyCode) {
		return !isKeyDown(keyCode);
	}
	
	protected void setDownKeyCodes(ArrayList<Integer> downKeyCodes) {
		this.downKeyCodes = (ArrayList<Integer>)downKeyCodes.clone();
	}
}
