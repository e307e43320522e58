/*
 * A container that components can belong to: it adds and removes children, pauses and resumes, and
 * shares one resource buffer.
 */
package com.selmetix.engine.component;

public interface IGameScreen 
{
	//method =========================
	boolean add(IGameComponent gameComponent);
	
	boolean remove(IGameComponent gameComponent);
	
	void pause();
	
	void resume();
	
	//property =======================
	boolean isPause();
	
	ResourceBuffer getResourceBuffer();
}
