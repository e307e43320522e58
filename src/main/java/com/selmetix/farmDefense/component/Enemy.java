/*
 * Runs one enemy that walks left along a lane from x 1050 toward the defended line at x 580,
 * taking bullet hits, status effects held in an EnemyBuff, and knockback. initialize loads its
 * stats from GameDB by enemy id, while loadResource sets the animation, hit width and HP-bar
 * offset. Each update applies damage over time before moving. Reaching the line costs defense HP,
 * and dropping to zero HP pays gold. In both cases death removes the enemy from the parent's
 * enemies list and from the screen.
 */
package com.selmetix.farmDefense.component;

import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;

import com.selmetix.engine.Engine;
import com.selmetix.engine.GameTime;
import com.selmetix.engine.animation2D.Animation;
import com.selmetix.engine.component.DrawableGameComponent;
import com.selmetix.engine.component.IGameScreen;
import com.selmetix.farmDefense.data.EnemyBuff;
import com.selmetix.farmDefense.data.GameDB;
import com.selmetix.farmDefense.data.PlantInfo;
import com.selmetix.farmDefense.data.Warehouse;
import com.selmetix.farmDefense.effect.GoldEffect;
import com.selmetix.farmDefense.helper.FDResourceHelper;
import com.selmetix.farmDefense.screen.MainGameScreen;
import com.selmetix.helper.ColorFilterHelper;

/**
 * 敌人。
 */
public class Enemy extends DrawableGameComponent {
	
	/** 默认绘制顺序 */
	private static final int DEFAULT_DRAW_ORDER = 16;
	/** 敌人起始的x坐标 */
	private static final int START_POSITION_X = 570+480;
	/** 敌人结束的x坐标 */
	private static final int END_POSITION_X = 580;
	
	/** 血的颜色 */
	private static final int HP_FRAM_COLOR = 0xff0000FF;
	/** 受击高亮的时间 */
	private static final long HIT_HIGH_TIME = 100;
	/** 血皮显示的时间 */
	private static final long HP_FRAM_SHOW_TIME = 5000;


	/** 敌人的最大血量 */
	private int maxHP = 1000;
	/** 敌人的血量 */
	private float hp;
	/** 敌人每毫秒移动的像素点 */
	private float millsecondSpeed = -0.0235f;
	
	
	
	private MainGameScreen parent = null;
	/** 动画对象 */
	private Animation animation = null;
	private Point position = null;
	private float fPosX = START_POSITION_X;
	private int enemyID = -1;
	/** 敌人的轨道 */
	private int way = -1;
	/** 敌人的受击宽度（贴图宽度/3） */
	private int hitWidth =-1;
	/** 硬度，降低击退 */
	private int hard = 0;
	/** 对城堡造成的伤害 */
	private int damage = 0;
	/** 受击高亮 */
	private ColorMatrixColorFilter highColorFilter = null;
	/** 最后一次受击的时间 */
	private long lastHitTime = -1l;
	/** HP框颜色 */
	private Paint hpFramPaint = null;
	/** HP框与透明框底部位置差 */
	private int hpFramPosYOffset = 0;
	/** 敌人特效 */
	private EnemyBuff buff;

	/**
	 * 构造函数。
	 * 
	 * @param enemyID
	 *            序号
	 * @param way
	 *            轨道
	 */
	public Enemy(int enemyID, int way) {
		super();
		this.enemyID = enemyID;
		this.way = way;
		buff = new EnemyBuff();
	}

	@Override
	public void initialize() {
		super.initialize();
		setDrawOrder(this.way + DEFAULT_DRAW_ORDER);
		// position is created here from fPosX, and update rounds fPosX into it each frame.
		this.position = new Point((int) this.fPosX, GameDB.WAY_Y_POSITIONS[this.way]);
		
		//其它敌人属性
		this.millsecondSpeed = -GameDB.getEnemySpeed(this.enemyID);
		this.maxHP = GameDB.getEnemyMaxHP(this.enemyID);
		this.hp = maxHP;
		this.hard = GameDB.getEnemyHard(this.enemyID);
		this.damage = GameDB.getEnemyDamage(this.enemyID);
		
		this.highColorFilter  = ColorFilterHelper.createTranslateFilter(50f);
		this.hpFramPaint = new Paint();
		this.hpFramPaint.setColor(HP_FRAM_COLOR);
		this.hpFramPaint.setAlpha(150);
	}
	
	@Override
	protected void loadResource() {
		super.loadResource();
		//动画信息
		this.animation = Engine
				.getMainScreen()
				.getResourceBuffer()
				.getAnimation(
						FDResourceHelper
								.createEnemyAnimationName(this.enemyID));
		this.animation.start("move");
		
		// A third of the texture width is the margin hitTest adds to fPosX.
		this.hitWidth = this.animation.getCurrKeyframe().getTexture().getWidth()/3;
		
		//计算HP框偏移量
		this.hpFramPosYOffset = -(int)(this.animation.getCurrKeyframe().getTexture().getHeight()*this.animation.getCurrKeyframe().getUvCp().y);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		this.animation = null;
	}


	@Override
	public void update() {
		super.update();
		
		buff.update();
		// Damage over time is the per-millisecond damage times the elapsed milliseconds. It is
		// applied before movement; an enemy it kills is gone and goes no further.
		hitDamage(buff.getMillisDamage() * GameTime.getElapsedGameTime());
		if (hp <= 0)
			return;
		
		this.animation.update(GameTime.getTotalGameTime());
		// Each step is scaled by the buff's speed factor. For example, speed 0.02, factor 0.5 and
		// 40 ms elapsed move the enemy 0.4 px left.
		this.fPosX += GameTime.getElapsedGameTime()
				* this.millsecondSpeed * buff.getSpeedFactor();

		// Crossing the line damages the defense and removes the enemy, yet the position below is
		// still updated in this call.
		if (this.fPosX < END_POSITION_X) {
			//到达尽头，对城堡造成伤害
			Warehouse.addDefenseHP(-damage);
			death();
		}

		this.position.x = Math.round(this.fPosX);
	}

	@Override
	public void draw(Canvas g) {
		super.draw(g);
		// hitTime is the time since the last hit. The highlight shows for 100 ms after a hit and
		// the HP bar for 5000 ms.
		long hitTime = GameTime.getTotalGameTime()-lastHitTime;
		//因为一些效果，所有运行时只能传别的矩阵，只能开启和关闭效果啦
		// buff有个本来就在这，优先于默认效果显示buff
		if (buff.getColorFilter()!=null)
			Engine.getCamera().beginEffectMode(buff.getColorFilter());
		//默认效果
		else if (hitTime<HIT_HIGH_TIME)
			Engine.getCamera().beginEffectMode(highColorFilter);
		
		Engine.getCamera().render(
				this.animation.getCurrKeyframe().getTexture(), this.position,
				this.animation.getCurrKeyframe().getUvCp());
		Engine.getCamera().endEffectMode();
		
		if (hitTime<HP_FRAM_SHOW_TIME) {
			int screenPosX = Engine.getCamera().toScreenPosX(position.x);
			// At full HP the bar spans 20 px from 10 px left of the enemy's screen x, and it
			// shrinks from the right. At 250 of 1000 HP, right is x-10+5, giving a 5 px bar that
			// is 3 px tall.
			int right = screenPosX-10+(int)((hp/maxHP)*20f);
			g.drawRect(screenPosX-10, position.y+hpFramPosYOffset, right, position.y+hpFramPosYOffset+3, hpFramPaint);
		}
		
	}

	/**
	 * 检查碰撞。
	 * 
	 * @param bulletPosX
	 *            子弹x轴位置。
	 * @return true 击中。false 未击中。
	 */
	public boolean hitTest(int bulletPosX) {
		// A hit happens once the bullet passes fPosX plus hitWidth. With fPosX 800 and hitWidth
		// 40, a bullet at 841 hits and one at 840 does not.
		return this.fPosX + hitWidth < bulletPosX;
	}

	/**
	 * 击中敌人。
	 */
	public void hit(int plantID) {
		PlantInfo plantInfo = GameDB.getPlantInfo(plantID);
		if (plantInfo!=null) {
			// Each plant applies at most one buff kind, checked in this order: speed factor, then
			// damage factor, then damage over time. The neutral values are 1, 1 and 0.
			if (plantInfo.getSpeedFcrtor()!=1) {
				buff.addSpeedFactorBuff(plantInfo.getSpeedFcrtor(), plantInfo.getBuffTime());
			} else if (plantInfo.getDamageFactor()!=1) {
				buff.addDamageFactorBuff(plantInfo.getDamageFactor(), plantInfo.getBuffTime());
			} else if (plantInfo.getMillisDamage()!=0) {
				buff.addDotBUFF(plantInfo.getMillisDamage(), plantInfo.getBuffTime());
			}
			
			// A vulnerability buff, this hit's own included, multiplies the damage.
			hitDamage(plantInfo.getDamage() * buff.getDamageFactor());
			
			lastHitTime = GameTime.getTotalGameTime();
			//不计算硬度前的击退距离
			int push = plantInfo.getPush();
			// Hardness reduces knockback but never below zero. Push 30 against hard 10 moves the
			// enemy 20 px back to the right, away from the line.
			push = push-hard<0?0:push-hard;
			this.fPosX += push;
		}
	}
	//角色受击扣血
	private void hitDamage(float damage) {
		hp -= damage;
		// Gold is paid, and the gold effect is placed at the HP bar's height, before the enemy is
		// removed.
		if (hp<=0) {
			Warehouse.addGold(GameDB.getEnemyGold(this.enemyID));
			GoldEffect goldEffect = new GoldEffect(GameDB.getEnemyGold(this.enemyID),
					new Point(position.x, position.y+hpFramPosYOffset));
			parent.add(goldEffect);
			death();
		}
	}

	/**
	 * 移除敌人。
	 */
	private void death() {
		// Removal relies on setParent having stored a MainGameScreen.
		this.parent.enemies.remove(this);
		this.parent.remove(this);
	}

	@Override
	public void setParent(IGameScreen parent) {
		if (parent instanceof MainGameScreen) {
			this.parent = (MainGameScreen) parent;
		} else
			super.setParent(parent);
	}

	public Point getPosition() {
		return position;
	}

	public int getWay() {
		return way;
	}
}
