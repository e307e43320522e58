package com.selmetix.util;

/**
 * Asks its listeners in order; the first that returns true ends the round.
 */
public class ActionHandler<T> extends Listeners<ActionListener<T>>
{
	/**
	 * Puts the listener at index, so it is asked before those behind that position.
	 */
	public void insert(ActionListener<T> listener, int index)
	{
		insertAt(listener, index);
	}

	/**
	 * @return true when a listener handled the event
	 */
	public boolean invoke(Object sender, T e)
	{
		for (ActionListener<T> listener : round())
		{
			if (isListening(listener) && listener.doAction(sender, e))
			{
				return true;
			}
		}
		return false;
	}
}
