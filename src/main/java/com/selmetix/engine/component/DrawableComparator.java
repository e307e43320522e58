/*
 * Orders drawables by ascending draw order for Collections.sort, through one lazily created shared
 * instance; ties compare equal, and because that sort is stable, tied items keep their insertion
 * order.
 */
package com.selmetix.engine.component;

import java.util.Comparator;

public class DrawableComparator implements Comparator<IDrawable>
{
	private static DrawableComparator instance = null;
	public static DrawableComparator getInstance(){
		if(instance == null)
			instance = new DrawableComparator();
		return instance;
	}
	
	private DrawableComparator(){
		
	}
	@Override
	public int compare(IDrawable comA, IDrawable comB) {
		int orderA = comA.getDrawOrder();
		int orderB = comB.getDrawOrder();
		if(orderA < orderB)
			return -1;
		else if(orderA == orderB)
			return 0;
		else 
			return 1;
	}

}
