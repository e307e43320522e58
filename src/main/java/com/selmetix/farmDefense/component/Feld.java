/*
 * Marks one planting spot: a 90 px square touch area centered on a point. It holds at most one
 * Plant, which it adds to and removes from its parent screen.
 */
package com.selmetix.farmDefense.component;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.selmetix.engine.component.DrawableGameComponent;
import com.selmetix.farmDefense.data.GameDB;

/** 种植植物的位置，也是玩家的触屏区域 */
public class Feld extends DrawableGameComponent {
	private static final int DEFAULT_DRAW_ORDER = 20;
	private static int width = 90;

	private Point position = null;
	private Rect touchRect = null;
	private Plant plant = null;

	public Feld(Point position) {
		super();
		setPosition(position);
	}

	@Override
	public void initialize() {
		super.initialize();
		setDrawOrder(DEFAULT_DRAW_ORDER);
	}

	/** 判断屏幕坐标点是否在农田的方框内 */
	public boolean contains(Point point) {
		return touchRect.contains(point.x, point.y);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	public void clearPlant() {
		if (hasPlant()) {
			parent.remove(plant);
			plant = null;
		}
	}

	/** 是否完成收获 */
	public boolean isPlantRipe() {
		return hasPlant() && plant.getStep() == 5;
	}

	public Point getPosition() {
		return position;
	}

	public Plant getPlant() {
		return plant;
	}

	public Feld setPosition(Point position) {
		this.position = position;
		// The touch square is rebuilt only here. At (100, 200) it covers x 55 to 145 and y 155 to
		// 245, and Rect.contains excludes the right and bottom edges.
		touchRect = new Rect(position.x - width / 2, position.y - width / 2,
				position.x + width / 2, position.y + width / 2);
		return this;
	}

	public boolean hasPlant() {
		return plant != null;
	}

	public int getPlantID() {
		return plant == null ? -1 : plant.getPlantID();
	}

	public Feld setPlant(int plantID) {
		// Planting is ignored if the spot is taken or GameDB rejects the id. Otherwise the new
		// plant is placed at this spot's position and added to the parent.
		if (!hasPlant() && GameDB.checkPlantID(plantID)) {
			plant = new Plant(plantID).setPosition(position);
			this.parent.add(plant);
		}
		return this;
	}
}
