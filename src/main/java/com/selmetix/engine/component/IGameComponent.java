/*
 * Lifecycle and parent link for anything a screen can hold; the collection sets the parent first,
 * then calls initialize.
 */
package com.selmetix.engine.component;

public interface IGameComponent
{
	// cycle ========================================================
	public void initialize();

	public void dispose();
	
	// property ======================================================
	public IGameScreen getParent();
	public void setParent(IGameScreen parent);
	
}
