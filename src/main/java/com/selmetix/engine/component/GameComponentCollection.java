/*
 * Keeps every child of a screen in one list and, according to its runtime type, also in an
 * updatable list and a drawable list. add wires the parent, initializes the component, appends it
 * and subscribes to its order-change events; remove reverses those steps and disposes the
 * component. Order changes only set a dirty flag, and the owning screen calls the matching sort
 * before its next pass, so a list is sorted at most once per pass however many orders change.
 */
package com.selmetix.engine.component;

import com.selmetix.util.EventArgs;
import com.selmetix.util.EventListener;

import java.util.ArrayList;
import java.util.Collections;

public class GameComponentCollection
{
	//property ===============================================
	public ArrayList<IGameComponent> getGameComponents(){
		return this.gameComponents;
	}
	private ArrayList<IGameComponent> gameComponents
		= new ArrayList<IGameComponent>();
	
	public ArrayList<IUpdatable> getUpdatables(){
		return this.updatables;
	}
	private ArrayList<IUpdatable> updatables
		= new ArrayList<IUpdatable>();
	
	public ArrayList<IDrawable> getDrawables(){
		return this.drawables;
	}
	private ArrayList<IDrawable> drawables
		= new ArrayList<IDrawable>();
	
	public boolean isNeedSortUpdatables(){
		return needSortUpdatables;
	}
	private boolean needSortUpdatables = false;
	
	public boolean isNeedSortDrawables(){
		return needSortDrawables;
	}
	private boolean needSortDrawables = false;
	
	private IGameScreen parent = null;
	
	//event ================================================
	private EventListener<EventArgs> onUpdateOrderChanged
		= new EventListener<EventArgs>(){
		@Override
		public void doEvent(Object sender, EventArgs e) {
			// One listener is shared by all updatable children, so any one of them changing its
			// update order flags the whole list.
			needSortUpdatables = true;
		}
	};
	private EventListener<EventArgs> onDrawOrderChanged
		= new EventListener<EventArgs>(){
		@Override
		public void doEvent(Object sender, EventArgs e) {
			needSortDrawables = true;
		}
	};
	
	//method 
	public GameComponentCollection(IGameScreen parent){
		this.parent = parent;
	}
	
	/**
	 * Returns false for null; otherwise it returns true only if every list add it made reported
	 * success. A component that is both updatable and drawable goes into all three lists and is
	 * subscribed to both events.
	 */
	public boolean add(IGameComponent gameComponent){
		if(gameComponent == null)
			return false;
		
		boolean isSuccess = true;
		gameComponent.setParent(parent);
		// initialize runs before the component joins any list, so anything it loads is ready
		// before the first update or draw can reach it.
		gameComponent.initialize();
		synchronized(gameComponents){
			isSuccess &= gameComponents.add(gameComponent);
		}
		
		if(gameComponent instanceof IUpdatable){
			synchronized(updatables){
				IUpdatable updatable = (IUpdatable)gameComponent;
				
				isSuccess &= updatables.add(updatable);
				
				updatable.UpdateOrderChanged().add(this.onUpdateOrderChanged);
				needSortUpdatables = true;
			}
		}
		
		if(gameComponent instanceof IDrawable){
			synchronized(drawables){
				IDrawable drawable = (IDrawable)gameComponent;
				
				isSuccess &= drawables.add(drawable);
				
				drawable.DrawOrderChanged().add(this.onDrawOrderChanged);
				needSortDrawables = true;
			}
		}
		return isSuccess;
	}
	
	/**
	 * Detaches the listeners so a removed component no longer flags this collection, and disposes
	 * it as the last step. The result is false if the component was missing from any list its type
	 * places it in.
	 */
	public boolean remove(IGameComponent gameComponent){
		if(gameComponent == null)
			return false;
		
		boolean isSuccess = true;
		synchronized(gameComponents){
			isSuccess &= gameComponents.remove(gameComponent);
		}
		
		if(gameComponent instanceof IUpdatable){
			synchronized(updatables){
				IUpdatable updatable = (IUpdatable)gameComponent;
				
				isSuccess &= updatables.remove(updatable);
				
				updatable.UpdateOrderChanged().remove(this.onUpdateOrderChanged);
			}
		}
		
		if(gameComponent instanceof IDrawable){
			synchronized(drawables){
				IDrawable drawable = (IDrawable)gameComponent;
				
				isSuccess &= drawables.remove(drawable);
				
				drawable.DrawOrderChanged().remove(this.onDrawOrderChanged);
			}
		}
		gameComponent.dispose();
		return isSuccess;
	}
	
	/**
	 * 
	 * @return 全部删除成功返回:true 否则返回:false
	 */
	public boolean clear(){
		if(gameComponents.size() <= 0)
			return true;
		
		boolean isSuccess = true;
		// Walks backwards because each remove shifts the later elements. The bound check skips an
		// index left past the end when the list shrank by more than one during a remove.
		for (int i = gameComponents.size() -1; i >= 0; i--) {
			// for 循环检测
			if(i >= gameComponents.size()){
				continue;
			}
			IGameComponent gameComponent = gameComponents.get(i);
			isSuccess &= this.remove(gameComponent);
		}
		return isSuccess;
	}
	
	public void sortDrawables(){
		synchronized(drawables){
			Collections.sort(drawables, DrawableComparator.getInstance());
			needSortDrawables = false;
		}
	}
	
	public void sortUpdatables(){
		synchronized(updatables){
			Collections.sort(updatables, UpdatableComparator.getInstance());
			needSortUpdatables = false;
		}
	}
	
}
