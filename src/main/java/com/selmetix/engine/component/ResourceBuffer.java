/*
 * A store of loaded resources keyed by name and held as plain objects, with typed getters that
 * return null when the name is absent or the stored object is not of the requested type.
 */
package com.selmetix.engine.component;

import android.graphics.Bitmap;

import com.selmetix.engine.animation2D.Animation;
import com.selmetix.engine.graphics.Sprite;

import java.util.HashMap;

public class ResourceBuffer
{
	private HashMap<String, Object> buffer 
		= new HashMap<String, Object>();
	
	public Object getResource(String resourceName){
		return buffer.get(resourceName);
	}
	
	/**
	 * Accepts either a Bitmap or a Sprite stored under the name; for a Sprite it returns the
	 * sprite's texture.
	 */
	public Bitmap getBitmap(String resourceName){
		Object obj = buffer.get(resourceName);
		Bitmap bitmap = null;
		if(obj instanceof Bitmap){
			bitmap = (Bitmap) obj;
		}
		else if(obj instanceof Sprite){
			Sprite sprite = (Sprite) obj;
			if(sprite != null){
				bitmap = sprite.getTexture();
			}
		}
		return bitmap;
	}
	
	public Sprite getSprite(String resourceName){
		Object obj = buffer.get(resourceName);
		Sprite result = null;
		if(obj instanceof Sprite){
			result = ((Sprite) obj);
		}
		return result;
	}
	
	/**
	 * Returns what clone() gives for the stored Animation, rather than the stored reference
	 * itself.
	 */
	public Animation getAnimation(String resourceName){
		Object obj = buffer.get(resourceName);
		Animation result = null;
		if(obj != null){
			if(obj instanceof Animation)
				result = ((Animation)obj).clone();
		}
		
		return result;
	}
	
	/**
	 * A null name or a null resource is ignored; storing under an existing name replaces the old
	 * entry.
	 */
	public void put(String resourceName, Object resource){
		if((resourceName != null) & (resource != null)){
			buffer.put(resourceName, resource);
		}
	}
	
	public void put(HashMap<String, Sprite> spriteSheet){
		if(spriteSheet != null){
			for(String key : spriteSheet.keySet()){
				this.put(key, spriteSheet.get(key));
			}
		}
	}
	
	/**
	 * Protected, so only same-package code such as GameScreen.dispose, or a subclass, can empty
	 * it.
	 */
	protected void clear(){
		buffer.clear();
	}
}
