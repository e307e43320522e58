package com.selmetix.util;

/**
 * Calls every listener, in the order they were added.
 */
public class EventHandler<T> extends Listeners<EventListener<T>>
{
	public void invoke(Object sender)
	{
		invoke(sender, null);
	}

	public void invoke(Object sender, T e)
	{
		for (EventListener<T> listener : round())
		{
			if (isListening(listener))
			{
				listener.doEvent(sender, e);
			}
		}
	}
}
