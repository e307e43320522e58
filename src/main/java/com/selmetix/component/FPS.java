/*
 * Draws an "FPS: n" label at one of four screen corners, with a black copy one pixel down and
 * right underneath it. draw records each frame's elapsed game time and keeps the newest ten. Every
 * fifth frame it turns their average into fps, colouring the text red below 12. initialize must
 * run before draw because it creates both paints and the position.
 */
package com.selmetix.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.selmetix.engine.Engine;
import com.selmetix.engine.GameTime;
import com.selmetix.engine.component.DrawableGameComponent;

import java.util.LinkedList;

/**
 * FPS Frame Rate Display Component
 * 
 */
public class FPS extends DrawableGameComponent {

	/**
	 * draw order
	 */
	private static final int DEFAULT_DRAW_ORDER = -1 ;
	
	/**
	 * position
	 */
	public static final int LOCATION_TOP_LEFT = 0 ;
	public static final int LOCATION_TOP_RIGHT = 1 ;
	public static final int LOCATION_BOTTOM_RIGHT = 2 ;
	public static final int LOCATION_BOTTOM_LEFT = 3 ;
	
	/**
	 * time queue
	 */
	LinkedList<Long> timeQueue = new LinkedList<Long>() ;
	
	/**
	 * number of frames between fps updates.
	 */
	private static final int MAX_COUNT = 5 ;	
	
	/** label text */
	private static final String LABEL = "FPS: " ;
	
	/** text builder*/
	private StringBuilder stringBuilder ;
	/**
	 * location
	 */
	private int location = LOCATION_TOP_LEFT ;
	
	/**
	 * current fps
	 */
	private long fps = 0; 
	
	/**
	 * paints
	 */
	private Paint paint = null ;
	/**
	 * Draws the one-pixel shadow behind the yellow or red text.
	 */
	private Paint blackPaint = null ;
	
	/**
	 * position
	 */
	private Point pos = null ;
	
	/**
	 * counter
	 */
	private int count = 0 ;
	
	public FPS(int location) {
		super();
		stringBuilder = new StringBuilder();
		this.location = location ;
	}

	public FPS() {
		super();
		stringBuilder = new StringBuilder();
		this.location = LOCATION_TOP_LEFT ;
	}

	@Override
	public void initialize() {
		super.initialize() ;
		
		this.setDrawOrder(DEFAULT_DRAW_ORDER);
		
		paint = new Paint() ;
		paint.setColor(Color.YELLOW);
		paint.setTextSize(12f);
		
		blackPaint = new Paint() ;
		blackPaint.setColor(Color.BLACK);
		blackPaint.setTextSize(12f);
		
		this.setEnabled(false) ;
		
		// Only the four LOCATION constants set pos, which draw needs.
		switch (location) {
		case LOCATION_TOP_LEFT:
			pos = new Point(5, 20);
			paint.setTextAlign(Paint.Align.LEFT);
			blackPaint.setTextAlign(Paint.Align.LEFT);
			break;
		case LOCATION_TOP_RIGHT:
			pos = new Point(Engine.getScreenWidth() - 10, 20);
			paint.setTextAlign(Paint.Align.RIGHT);
			blackPaint.setTextAlign(Paint.Align.RIGHT);
			break ;
		case LOCATION_BOTTOM_RIGHT:
			pos = new Point(Engine.getScreenWidth() - 5, Engine.getScreenHeight() - 5);
			paint.setTextAlign(Paint.Align.RIGHT);
			blackPaint.setTextAlign(Paint.Align.RIGHT);
			break ;
		case LOCATION_BOTTOM_LEFT:
			pos = new Point(10, Engine.getScreenHeight() - 5);
			paint.setTextAlign(Paint.Align.LEFT);
			blackPaint.setTextAlign(Paint.Align.LEFT);
			break ;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selmetix.engine.component.DrawableGameComponent#draw(android.graphics.Canvas)
	 */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		long time = GameTime.getElapsedGameTime();
		timeQueue.addFirst(time);
		// Newest first, capped at ten frames.
		if (timeQueue.size() > 10) {
			timeQueue.removeLast() ;
		}
		
		// fps is recomputed on every fifth frame and shown unchanged in between.
		count = (count + 1) % MAX_COUNT ;
		if (count == 0) {
			long elapsedTime = 0 ;
			int length = timeQueue.size() ;
			for (int i = 0; i < length; i++) {
				elapsedTime += timeQueue.get(i) ;
			}
			// An integer average, read as milliseconds by the 1000 below: ten frames of 20 each
			// average 20, giving 50 fps.
			elapsedTime /= timeQueue.size() ;
			
			fps = Math.round(1000.0f / elapsedTime);
			
			if (fps < 12) {
				paint.setColor(Color.RED);
			} else {
				paint.setColor(Color.YELLOW);
			}
		}
		
		// One builder is reused every frame instead of building a new string by concatenation.
		stringBuilder.delete(0, stringBuilder.length()) ;
		stringBuilder.append(LABEL).append(fps) ;
		String text = stringBuilder.toString();
		
		// Black first, then the coloured text over it.
		canvas.drawText(text, pos.x + 1, pos.y + 1, blackPaint);
		canvas.drawText(text, pos.x, pos.y, paint);
		
	}


}
