/*
 * Moves a plant's projectile right along one lane from x 565 and checks it each update against
 * enemies in the same lane. It is removed on its first hit or once it passes x 1050. It needs a
 * MainGameScreen parent, whose bullets and enemies lists it reads and edits, and it takes its
 * rotating animation from the main screen's resource buffer.
 */
package com.selmetix.farmDefense.component;

import android.graphics.Canvas;
import android.graphics.Point;

import com.selmetix.engine.Engine;
import com.selmetix.engine.GameTime;
import com.selmetix.engine.animation2D.Animation;
import com.selmetix.engine.component.DrawableGameComponent;
import com.selmetix.engine.component.IGameScreen;
import com.selmetix.farmDefense.data.GameDB;
import com.selmetix.farmDefense.helper.FDResourceHelper;
import com.selmetix.farmDefense.screen.MainGameScreen;

/**
 * 子弹组件。
 */
public class Bullet extends DrawableGameComponent {
	/** 默认的绘制顺序 */
	private static final int DEFAULT_DRAW_ORDER = 17;
	/** 每毫秒移动的像素点 */
	private static final float MILLISECOND_SPEED = 0.32333335f;
	/** 子弹的y点相对轨道的偏移量 */
	private static final int BULLET_POSITION_Y_OFFSET = -30;
	/** 子弹初始的x坐标 */
	private static final int START_POSITION_X = 565;
	/** 子弹结束的x坐标 */
	private static final int END_POSITION_X = 570+480;

	private MainGameScreen parent = null;
	/** 动画对象 */
	private Animation animation = null;
	/** 子弹的位置 */
	private Point position = null;
	/** 子弹x坐标的小数值，用于平滑移动 */
	private float fPosX = START_POSITION_X;
	/** 子弹对应的植物ID */
	private int plantID = -1;
	/** 子弹的轨道 */
	private int way = -1;
	
	/** 
	 * 构造函数。
	 * 
	 * @param plantID 植物ID
	 * @param way 轨道
	 */
	public Bullet(int plantID ,int way) {
		this.plantID = plantID;
		this.way = way;
		// The bullet flies 30 px above its lane's y position, so way must be a valid index into
		// GameDB.WAY_Y_POSITIONS.
		position = new Point(START_POSITION_X, GameDB.WAY_Y_POSITIONS[way]+BULLET_POSITION_Y_OFFSET);
	}
	
	/**
	 * 初始化组件。
	 */
	@Override
	public void initialize() {
		super.initialize();
		// Adding the lane gives bullets in different lanes different draw orders.
		setDrawOrder(DEFAULT_DRAW_ORDER + way);
	}
	
	/**
	 * 加载图片资源。
	 */
	@Override
	protected void loadResource() {
		super.loadResource();
		this.animation = Engine
				.getMainScreen()
				.getResourceBuffer()
				.getAnimation(
						FDResourceHelper
								.createBulletAnimationName(this.plantID));
		this.animation.start("rotate");
	}
	
	/**
	 * 更新组件。
	 */
	@Override
	public void update() {
		super.update();
		this.animation.update(GameTime.getTotalGameTime());
		// The position is kept as a float so that small per-frame steps add up. The 485 px from
		// 565 to 1050 take about 1500 ms.
		fPosX += GameTime.getElapsedGameTime() * MILLISECOND_SPEED;
		
		if (fPosX > END_POSITION_X) {
			explode();
		} else {
			position.x = Math.round(fPosX);
			hitTest();
		}
	}
	
	/**
	 * 判断是否击中敌人。
	 */
	private void hitTest() {
		for (int i = 0; i < parent.enemies.size(); i++) {
			Enemy enemy = parent.enemies.get(i);
			// Only the first matching enemy is hit and the loop stops there, so one bullet damages
			// at most one enemy.
			if (enemy.getWay() == way && enemy.hitTest(position.x)) {
				enemy.hit(this.plantID);
				explode();
				break;
			}
		}
	}
	
	/**
	 * 爆炸（消失）。
	 */
	private void explode() {
		this.parent.bullets.remove(this);
		this.parent.remove(this);
	}
	
	/**
	 * 绘制子弹。
	 */
	@Override
	public void draw(Canvas g) {
		super.draw(g);
		Engine.getCamera().render(
				this.animation.getCurrKeyframe().getTexture(), position,
				this.animation.getCurrKeyframe().getUvCp());
	}


	@Override
	public void setParent(IGameScreen parent) {
		// Any other screen type goes to the base class and leaves this.parent null.
		if (parent instanceof MainGameScreen) {
			this.parent = (MainGameScreen) parent;
		} else
			super.setParent(parent);
	}
	

	public Point getPosition() {
		return position;
	}
}
