/*
 * Adds visibility, a draw order and a resource load and unload hook to the base component. Each
 * setter fires its event only when the value really changes, and that event is what lets an owning
 * collection re-sort lazily. initialize loads resources after the base setup, and dispose unloads
 * them before the base teardown, so the two hooks bracket the component's life.
 */
package com.selmetix.engine.component;

import android.graphics.Canvas;

import com.selmetix.util.EventArgs;
import com.selmetix.util.EventHandler;

public class DrawableGameComponent extends GameComponent implements IDrawable
{
	//event===========================================================================
	@Override
	public EventHandler<EventArgs> VisibleChanged() {
		return visibleChangedHandler;
	}
	private EventHandler<EventArgs> visibleChangedHandler = new EventHandler<EventArgs>();
	
	@Override
	public EventHandler<EventArgs> DrawOrderChanged() {
		return drawOrderChangedHandler;
	}
	private EventHandler<EventArgs> drawOrderChangedHandler = new EventHandler<EventArgs>();
	
	//property========================================================================
	@Override
	public boolean isVisible(){
		return visible;
	}
	private boolean visible = true;
	
	/**
	 * Setting the same value twice fires nothing; a change from true to false fires VisibleChanged
	 * once, with this as the sender.
	 */
	public void setVisible(boolean visible){
		if(this.visible != visible){
			this.visible = visible;
			onVisibleChanged();
		}
	}
	protected void onVisibleChanged(){
		if(this.visibleChangedHandler != null)
			this.visibleChangedHandler.invoke(this);
	}
	
	@Override
	public int getDrawOrder(){
		return drawOrder;
	}
	private int drawOrder = 0;
	
	/**
	 * A change here, for example from 0 to 5, notifies listeners such as the owning collection,
	 * which then marks its drawables for re-sorting.
	 */
	public void setDrawOrder(int drawOrder){
		if(this.drawOrder != drawOrder){
			this.drawOrder = drawOrder;
			onDrawOrderChanged();
		}
	}
	protected void onDrawOrderChanged(){
		if(this.drawOrderChangedHandler != null)
			this.drawOrderChangedHandler.invoke(this);
	}
	
	
	
	//method============================================================
	//cycle
	@Override
	public void initialize() {
		super.initialize();
		loadResource();
	}
	
	@Override
	public void dispose(){
		unloadResource();
		super.dispose();
	}

	protected void loadResource(){
		
	}
	protected void unloadResource(){
		
	}
	
	
	
	@Override
	public void draw(Canvas canvas) {
		
	}


}
