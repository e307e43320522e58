/*
 * Slides a plant store label's texture in a straight line from a start point to a target over a
 * given duration while fading it, then removes itself from its parent. The constructor copies both
 * points and works out speeds per millisecond along each axis. initialize records the start time
 * and sets the draw order one below the label's own. update interpolates the position from elapsed
 * time, and draw blits the texture with the fading paint.
 */
package com.selmetix.farmDefense.effect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.selmetix.engine.GameTime;
import com.selmetix.farmDefense.component.PlantStoreLabel;

public class ReceivePlantEffect extends PlantStoreLabel {
	
	private long animationDuration = 0;
	private Point startPosition = null;
	private Point targetPosition = null;
	private float millisSpeedX = 0;
	private float millisSpeedY = 0;
	private long startTime = 0;
	
	/**绘图画刷*/
	private Paint paint;
	
	public ReceivePlantEffect(int plantId, Point startPoint,Point target,long animationDuration) {
		// The points are copied so that moving this effect's position never changes the caller's
		// Point objects.
		super(plantId, new Point(startPoint.x,startPoint.y));
		this.animationDuration = animationDuration;
		startPosition = new Point(startPoint.x,startPoint.y);
		targetPosition = new Point(target.x,target.y);
		// animationDuration must be positive; at zero the float division yields infinite or NaN
		// speeds. For example, start (0,0), target (100,50) and duration 500 give 0.2 and 0.1
		// units per millisecond.
		millisSpeedX =  ((float)(target.x-startPoint.x))/animationDuration;
		millisSpeedY =  ((float)(target.y-startPoint.y))/animationDuration;
	}
	
	@Override
	public void initialize() {
		super.initialize();
		// The draw order is taken from whatever value the superclass set during its initialize and
		// lowered by one, so this call must come after super.initialize().
		setDrawOrder(getDrawOrder()-1);
		startTime = GameTime.getTotalGameTime();
	}
	
	@Override
	protected void loadResource() {
		super.loadResource();
		paint = new Paint();		
	}
	
	@Override
	public void update() {
		super.update();
		long playedTime = GameTime.getTotalGameTime()-startTime;
		
		if(playedTime > animationDuration){
			this.parent.remove(this);
		}else{
			//计算坐标变化
			position.x = startPosition.x + Math.round(playedTime*millisSpeedX);
			// Because the speeds were derived from the duration, at playedTime equal to
			// animationDuration this lands on the target point, give or take rounding.
			position.y = startPosition.y + Math.round(playedTime*millisSpeedY);
			//计算透明值变化
			int alpha = (int)(255*(1f-(float)playedTime/animationDuration))+100;
			
			// Uses the same fade as the gold text: full alpha while the raw value exceeds 255,
			// then down to 100 at the end of the animation.
			paint.setAlpha(alpha>255?255:alpha);
		}
		
	}
	
	@Override
	public void draw(Canvas canvas) {
		// Replaces the label's own drawing without calling super.draw, and uses the interpolated
		// position directly as drawBitmap coordinates.
		canvas.drawBitmap(texture, position.x, position.y, paint);
	}

}
