/*
 * Orders updatables by descending update order, the reverse of the draw comparator, so the end of
 * a sorted list holds the lowest order; one lazily created instance is shared.
 */
package com.selmetix.engine.component;

import java.util.Comparator;

public class UpdatableComparator implements Comparator<IUpdatable>
{
	private static UpdatableComparator instance = null;
	public static UpdatableComparator getInstance(){
		if(instance == null)
			instance = new UpdatableComparator();
		return instance;
	}
	
	private UpdatableComparator(){
		
	}
	@Override
	public int compare(IUpdatable upA, IUpdatable upB) {
		int orderA = upA.getUpdateOrder();
		int orderB = upB.getUpdateOrder();
		if(orderA > orderB)
			return -1;
		else if(orderA == orderB)
			return 0;
		else 
			return 1;
	}

}
