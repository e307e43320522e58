package com.selmetix.util;

/**
 * Receives an event raised through an {@link ActionHandler}; returns true when it handled it.
 */
public interface ActionListener<T>
{
	boolean doAction(Object sender, T e);
}
