/*
 * A component that is itself a screen: it owns a collection of children and a resource buffer and
 * drives them each frame. update and draw first sort a list if its dirty flag is set, then walk it
 * from last to first, skipping disabled updatables, paused child screens and invisible drawables.
 * Pausing stops the child updates but not the drawing, and pause and resume also pass down to
 * nested screens.
 */
package com.selmetix.engine.component;

import android.graphics.Canvas;

import java.util.ArrayList;

public class GameScreen extends DrawableGameComponent 
	implements IGameScreen
{
	//property ==================================================
	protected GameComponentCollection components = null;
	@Override
	public boolean isPause(){
		return isScreenPause;
	}
	private boolean isScreenPause = false;
	@Override
	public ResourceBuffer getResourceBuffer(){
		return resourceBuffer;
	}
	protected ResourceBuffer resourceBuffer = new ResourceBuffer();
	
	//method ================================================
	private static final int DEFAULT_DRAW_ORDER = 5;
	@Override
	public void initialize(){
		// super.initialize() calls loadResource() before the components collection exists, so a
		// subclass's loadResource must not use add() or the collection.
		super.initialize();

		components = new GameComponentCollection(this);

		this.setDrawOrder(DEFAULT_DRAW_ORDER);
	}

	@Override
	public void pause() {
		isScreenPause = true;
		ArrayList<IGameComponent> icomponents = components.getGameComponents();
		for(int i = 0; i < icomponents.size(); i++){
			IGameComponent gameComponent = icomponents.get(i);
			if(gameComponent instanceof IGameScreen){
				IGameScreen screen = (IGameScreen)gameComponent;
				screen.pause();
			}
		}
	}
	@Override
	public void resume() {
		isScreenPause = false;
		ArrayList<IGameComponent> icomponents = components.getGameComponents();
		for(int i = 0; i < icomponents.size(); i++){
			IGameComponent gameComponent = icomponents.get(i);
			if(gameComponent instanceof IGameScreen){
				IGameScreen screen = (IGameScreen)gameComponent;
				screen.resume();
			}
		}
	}
	
	@Override
	public void dispose(){
		// 将所有承接的 component 删除
		if(components != null){
			// Children are removed and disposed while the buffer still holds its entries.
			components.clear();
		}
		
		// 资源删除
		resourceBuffer.clear();
		super.dispose();
	}
	
	@Override
	public void update(){
		super.update();
		if(isScreenPause == false){
			// 排序
			if(components.isNeedSortUpdatables()){
				components.sortUpdatables();
			}
			
			ArrayList<IUpdatable> updatables = components.getUpdatables();
			if(updatables.size() > 0){
				// Updatables are sorted by descending update order, so walking from the end runs
				// the lowest order first: orders 3, 1, 2 sort to 3, 2, 1 and update as 1, 2, 3.
				for(int i = updatables.size() - 1; i >= 0; i--){
					// for 循环检测
					if(i >= updatables.size()){
						// Reached when an update removed children: if the size falls from 5 to 2
						// at i = 4, the next i of 3 becomes 2 and continue steps it to 1, the new
						// last element.
						i = updatables.size();
						continue;
					}
					
					IUpdatable updatable = updatables.get(i);
					if(updatable.isEnabled()){
						if(updatable instanceof IGameScreen){
							if(((IGameScreen) updatable).isPause() == false){
								updatable.update();
							}
						}
						else {
							updatable.update();
						}
					}
				}
			}
		}
	}
	
	@Override
	public void draw(Canvas canvas){
		super.draw(canvas);
		if(canvas != null){
			//排序
			if(components.isNeedSortDrawables()){
				components.sortDrawables();
			}
			
			ArrayList<IDrawable> drawables = components.getDrawables();
			if(drawables.size() > 0){
				// Drawables are sorted ascending, so walking from the end paints the highest draw
				// order first and the lowest last, on top: orders 1, 3, 2 are drawn as 3, 2, 1.
				for(int i = drawables.size() - 1; i >= 0; i--){
					// for 循环检测
					if(i >= drawables.size()){
						i = drawables.size();
						continue;
					}
					
					IDrawable drawable = drawables.get(i);
					if(drawable.isVisible()){
						drawable.draw(canvas);
					}
				}
			}
		}
	}

	@Override
	public boolean add(IGameComponent gameComponent) {
		return components.add(gameComponent);
	}
	@Override
	public boolean remove(IGameComponent gameComponent) {		
		return components.remove(gameComponent);
	}


}
