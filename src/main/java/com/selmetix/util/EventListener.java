package com.selmetix.util;

/**
 * Receives an event raised through an {@link EventHandler}.
 */
public interface EventListener<T>
{
	void doEvent(Object sender, T e);
}
