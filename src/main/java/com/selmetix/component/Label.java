/*
 * Draws a single line of text with an optional drop shadow and animates its opacity. The position
 * is used either directly as canvas coordinates or converted from scene coordinates through the
 * engine camera on every draw. fadeTo sets a signed alpha step per time unit. update applies that
 * step scaled by elapsed game time and, once the target is passed, snaps to it and raises
 * FeadFinish with the label as sender. The one Paint is recoloured for the shadow pass and then
 * for the text pass each frame.
 */
package com.selmetix.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.selmetix.engine.Engine;
import com.selmetix.engine.GameTime;
import com.selmetix.engine.component.DrawableGameComponent;
import com.selmetix.util.EventHandler;

public class Label extends DrawableGameComponent {

	//region Public Const
	
	public static final long FAST_ANIMATION = 1000;
	public static final long NORMAL_ANIMATION = 2500;
	public static final long SLOW_ANIMATION = 5000;

	//endregion

	//region Variable Define

	//Base Variable
	private String text = "";
	private Paint textPaint = null;
	private Point position = null;
	
	//Paint Arugument
	private boolean drawOnCanvas = true;
	private int textColor = Color.TRANSPARENT;
	private Point textOffset = new Point(0, 0);
	
	private int shadowColor = Color.TRANSPARENT;
	private Point shadowOffset = new Point(1, 1);

	/**
	 * Range 0 to 255; setAlpha and fadeTo reject values outside it.
	 */
	private float alpha = 255;
	
	private boolean isFade;
	private int fadeTargetAlpha;
	/**
	 * Signed alpha change per time unit; its sign tells update which direction counts as passing
	 * the target.
	 */
	private float fadeAlphaMillSecondOffset;
	
	//endregion

	//region Events
	
	/**
	 * label 引用
	 */
	private EventHandler<Object> feadFinisHandler = new EventHandler<Object>();

	public EventHandler<Object> FeadFinish()
	{
		return this.feadFinisHandler;
	}

	
	//endregion

	//region Constructors

	/**
	 * @param drawOnCanvas
	 *            true positon为画布地址，false为场景地址。
	 * @param position
	 *            标签所在位置
	 * @param text
	 *            标签字符串
	 * @param textPaint
	 *            标签的画笔，包括画笔属性
	 */
	public Label(Point position, boolean drawOnCanvas, String text, Paint textPaint) {
		this.position = position;
		this.drawOnCanvas = drawOnCanvas;
		this.text = text;
		this.textPaint = textPaint;
		
		// The paint's colour at construction becomes the text colour, which draw restores after
		// the shadow pass.
		this.textColor = textPaint.getColor();
	}

	/**
	 * @param drawOnCanvas
	 *            true positon为画布地址，false为场景地址。
	 * @param position
	 * @param text
	 * @param textColor
	 * @param textSize
	 * @param textAlign
	 * 
	 * @return Label
	 */
	public static Label createLabel(Point position, boolean drawOnCanvas,
			String text, int textColor, float textSize, Paint.Align textAlign) {
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(textAlign);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);

		return new Label(position, drawOnCanvas, text, textPaint);
	}

	public static Label createShadowLabel(Point position, boolean drawOnCanvas,
			String text, int textColor, float textSize, Paint.Align textAlign,
			int shadowColor, int shadowOffsetX, int shadowOffsetY) {
		Label label = createLabel(position, drawOnCanvas, text, textColor,
				textSize, textAlign);
		return label.setShadow(shadowColor, shadowOffsetX, shadowOffsetY);
	}

	//endregion

	//region GameComponent Members
	
	@Override
	public void update() {
		super.update();
		
		if (this.isFade)
		{
			// alpha keeps the fraction, so a step below one per frame still adds up.
			this.alpha = this.alpha + this.fadeAlphaMillSecondOffset * GameTime.getElapsedGameTime();

			// The check depends on direction: a rising fade stops once alpha exceeds the target
			// and a falling one once it drops below; snapping then removes the overshoot.
			if (this.fadeAlphaMillSecondOffset > 0 && this.alpha > this.fadeTargetAlpha || this.fadeAlphaMillSecondOffset < 0 && this.alpha < this.fadeTargetAlpha)
			{
				this.alpha = this.fadeTargetAlpha;
				this.isFade = false;

				// Fired after isFade is cleared, so a handler can start a new fadeTo without it
				// being cancelled.
				this.feadFinisHandler.invoke(this);
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		int x, y;
		if (this.drawOnCanvas) {
			x = this.position.x;
			y = this.position.y;
		} else {
			// Scene positions go through the camera each frame, so the label follows camera
			// movement.
			x = Engine.getCamera().toScreenPosX(this.position.x);
			y = Engine.getCamera().toScreenPosY(this.position.y);
		}
		
		// A transparent shadow colour (the default) skips the shadow. Otherwise the shadow is
		// drawn first so the text lands on top of it.
		if (this.shadowColor != Color.TRANSPARENT) {
			this.textPaint.setColor(this.shadowColor);
			this.textPaint.setAlpha((int) this.alpha);
			
			canvas.drawText(this.text, this.textOffset.x + x + this.shadowOffset.x,
					this.textOffset.y + y + this.shadowOffset.y, this.textPaint);
		}

		// Paint.setColor also replaces the paint's alpha, so alpha is applied after it; the colour
		// is reset here because the shadow pass changed it.
		this.textPaint.setColor(this.textColor);
		this.textPaint.setAlpha((int) this.alpha);

		canvas.drawText(this.text, this.textOffset.x + x,
				this.textOffset.y + y, this.textPaint);
	}

	// endregion

	public void fadeTo(int targetAlpha, long animationDuration)
	{
		// Out-of-range targets, or a target equal to the current alpha, leave any running fade
		// unchanged.
		if (targetAlpha < 0 || targetAlpha > 255 || this.alpha == targetAlpha)
			return;
		
		// For example, going from 255 to 0 over NORMAL_ANIMATION (2500) gives a step of -255/2500
		// = -0.102 per unit, so a 16-unit frame lowers alpha by about 1.63.
		this.fadeAlphaMillSecondOffset = (targetAlpha - this.alpha) / animationDuration;
		this.fadeTargetAlpha = targetAlpha;
		this.isFade = true;
	}
	
	// region Properties

	public boolean isDrawOnCanvas() {
		return drawOnCanvas;
	}
	public String getText() {
		return this.text;
	}

	public Label setDrawOnCanvas(boolean drawOnCanvas) {
		this.drawOnCanvas = drawOnCanvas;
		return this;
	}

	public Label setLoacation(Point position, boolean drawOnCanvas,
			Paint.Align textAlign) {
		this.position = position;
		this.drawOnCanvas = drawOnCanvas;
		// Alignment lives on the Paint, so the position becomes the left, centre or right end of
		// the text.
		this.textPaint.setTextAlign(textAlign);
		return this;
	}

	public Label setPosition(Point position) {
		this.position = position;
		return this;
	}

	public Label setText(String text) {
		this.text = text;
		return this;
	}

	public Label setTextColor(int textColor) {
		this.textColor = textColor;
		return this;
	}

	public Label setTextOffset(int x, int y) {
		this.textOffset.set(x, y);
		return this;
	}

	public Label setText(String text, int textColor, int x, int y) {
		this.setText(text);

		this.setTextColor(textColor);

		this.setTextOffset(x, y);

		return this;
	}
	
	public Label setAlpha(int alpha) {
		// Out-of-range values are ignored; a running fade continues from the newly set value.
		if (alpha >= 0 && alpha <= 255)
			this.alpha = alpha;
		
		return this;
	}
	
	public Label setShadowColor(int shadowColor) {
		this.shadowColor = shadowColor;
		return this;
	}

	public Label setShadowOffset(int x, int y) {
		this.shadowOffset.set(x, y);
		return this;
	}
	
	public Label setShadow(int shadowColor, int x, int y) {
		this.setShadowColor(shadowColor);
		this.setShadowOffset(x, y);
		
		return this;
	}
	
	// endregion
}
