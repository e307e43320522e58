package com.selmetix.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The listener list behind {@link EventHandler} and {@link ActionHandler}. A round of calls works
 * on a copy of the list, so listeners may add and remove listeners while it runs: one added in the
 * round is not called in it, one removed in the round is not called after its removal.
 */
abstract class Listeners<L>
{
	private final ArrayList<L> listeners = new ArrayList<L>();

	public void add(L listener)
	{
		synchronized (listeners)
		{
			listeners.add(listener);
		}
	}

	public void remove(L listener)
	{
		synchronized (listeners)
		{
			listeners.remove(listener);
		}
	}

	void insertAt(L listener, int index)
	{
		synchronized (listeners)
		{
			listeners.add(Math.min(index, listeners.size()), listener);
		}
	}

	List<L> round()
	{
		synchronized (listeners)
		{
			return new ArrayList<L>(listeners);
		}
	}

	boolean isListening(L listener)
	{
		synchronized (listeners)
		{
			return listeners.contains(listener);
		}
	}
}
