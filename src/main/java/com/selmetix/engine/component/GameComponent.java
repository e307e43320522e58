/*
 * Base component carrying an enabled flag, an update order and a parent screen, with empty
 * lifecycle and update methods for subclasses to override. The setters raise EnabledChanged or
 * UpdateOrderChanged only on a real change, passing this as the sender. A collection listening on
 * UpdateOrderChanged uses that event to flag its updatables for sorting.
 */
package com.selmetix.engine.component;

import com.selmetix.util.EventArgs;
import com.selmetix.util.EventHandler;

public class GameComponent implements IGameComponent, IUpdatable
{	
	//event====================================================
	@Override
	public EventHandler<EventArgs> EnabledChanged() {
		return enabledChangedHandler;
	}
	private EventHandler<EventArgs> enabledChangedHandler
				= new EventHandler<EventArgs>();
	@Override
	public EventHandler<EventArgs> UpdateOrderChanged() {
		return updateOrderChangedHandler;
	}
	private EventHandler<EventArgs> updateOrderChangedHandler
							= new EventHandler<EventArgs>();

	//property=================================================
	@Override
	public boolean isEnabled() {
		return enabled;
	}
	private boolean enabled = true;
	
	/**
	 * Only a changed value fires the event; the owning screen skips update() on a disabled
	 * component but keeps it in its lists.
	 */
	public void setEnabled(boolean enabled){
		if(this.enabled != enabled){
			this.enabled = enabled;
			onEnabledChanged();
		}
	}
	protected void onEnabledChanged(){
		if(this.enabledChangedHandler != null)
			this.enabledChangedHandler.invoke(this);
	}
	@Override
	public int getUpdateOrder() {
		return updateOrder;
	}
	private int updateOrder = 0;
	
	public void setUpdateOrder(int updateOrder){
		if(this.updateOrder != updateOrder){
			this.updateOrder = updateOrder;
			onUpdateOrderChanged();
		}
	}
	protected void onUpdateOrderChanged(){
		if(this.updateOrderChangedHandler != null)
			this.updateOrderChangedHandler.invoke(this);
	}

	@Override
	public IGameScreen getParent(){
		return parent;
	}
	/**
	 * The collection sets this before it calls initialize(), so overrides of initialize can
	 * already reach the owning screen.
	 */
	protected IGameScreen parent = null;
	
	//methods====================================================
	//cycle
	@Override
	public void initialize(){
		
	}
	@Override
	public void dispose(){

	}
	//logic
	@Override
	public void update(){
		
	}
	@Override
	public void setParent(IGameScreen parent) {
		this.parent = parent;
	}
	
}
