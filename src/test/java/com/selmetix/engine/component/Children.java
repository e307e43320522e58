package com.selmetix.engine.component;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the components a screen holds, for the tests.
 */
public final class Children {
	private Children() {
	}

	/** A copy of the screen's components, taken while the game thread may change them. */
	public static List<IGameComponent> of(IGameScreen screen) {
		while (true) {
			try {
				return new ArrayList<IGameComponent>(((GameScreen) screen).components.getGameComponents());
			} catch (RuntimeException changedMeanwhile) {
				Thread.yield();
			}
		}
	}

	/** The first component of the given type on the screen, or null. */
	public static <T> T find(IGameScreen screen, Class<T> type) {
		for (IGameComponent component : of(screen)) {
			if (type.isInstance(component)) {
				return type.cast(component);
			}
		}
		return null;
	}
}
