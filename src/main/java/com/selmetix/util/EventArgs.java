package com.selmetix.util;

/**
 * Argument type of the engine's change events, which are raised with no argument.
 */
public class EventArgs
{
}
