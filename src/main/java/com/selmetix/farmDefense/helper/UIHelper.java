/*
 * Builds a title Label with a white, size 22, left-aligned text and a black shadow offset 2,2,
 * placed at x equal to screen height plus 5 and y 45, with the given draw order.
 */
package com.selmetix.farmDefense.helper;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.selmetix.component.Label;
import com.selmetix.engine.Engine;

public class UIHelper {
	
	public static Label createTitle(String title,int drawOrder){
		Label label = Label.createShadowLabel(new Point(Engine.getScreenHeight()+5, 45), true, title, Color.WHITE, 22, Paint.Align.LEFT, Color.BLACK, 2, 2);
		label.setDrawOrder(drawOrder);
		return label;
	}
}
