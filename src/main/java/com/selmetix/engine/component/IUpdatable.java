/*
 * Contract for per-frame logic: an enabled flag and an update order, each with a change event, and
 * an update() that the owning screen calls only while the component is enabled.
 */
package com.selmetix.engine.component;

import com.selmetix.util.EventArgs;
import com.selmetix.util.EventHandler;

public interface IUpdatable
{
	// event============================================
	public EventHandler<EventArgs> EnabledChanged();
	
	public EventHandler<EventArgs> UpdateOrderChanged();
	
	// property =======================================
	public boolean isEnabled();
	
	// getUpdateOrder()
	public int	getUpdateOrder();
	
	// method =========================================
	// update()
	public void update();
	
}
