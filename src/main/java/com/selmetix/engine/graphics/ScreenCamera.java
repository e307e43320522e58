/*
 * Maps world coordinates to a zoomed screen view and draws bitmaps onto a canvas through that
 * mapping. Scale and centre changes are written to buffers and take effect only when update runs,
 * so a frame drawn between updates sees one consistent camera state. update also steps the
 * frame-counted zoom and move animations. Every applied change goes through buildScreenInfo, which
 * recomputes the top-left world point and the visible world rectangle; render uses these for
 * positioning and culling. The effect modes choose which of four paints render uses until
 * endEffectMode is called.
 */
package com.selmetix.engine.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.selmetix.engine.Engine;

public class ScreenCamera {

	// 相机屏幕效果常量 - 正常
	public static final int EFFECT_None = 0;

	// 相机屏幕效果常量 - 水平翻转
	public static final int EFFECT_FlipHorizontally = 1;

	// 相机屏幕效果常量 - 垂直翻转
	public static final int EFFECT_FlipVertically = 2;

	// 相机屏幕效果常量 - 水平垂直都翻转
	public static final int EFFECT_FilpBoth = 3;

	public static final float DEFAULT_SCALE = 1.0f;

	public static final int DEFAULT_ALPHA = 255;
	
	public static final int FAST_ANIMATION = 3;
	
	public static final int NORMAL_ANIMATION = 6;
	
	public static final int SLOW_ANIMATION = 12;

	/**
	 * Pivot at the texture centre, used when render receives no uvCp.
	 */
	private static final PointF DEFAULT_UV_CP = new PointF(0.5f, 0.5f);

	// 缩放
	private float scale = DEFAULT_SCALE;

	// 缩放 - 缩放缓冲属性，确保在每帧开始的时候设置相机
	private float scaleBuffer = scale;
	/**
	 * Set by setScale; cleared by update once applied, or by scaleTo when an animation takes over.
	 */
	private boolean isScaleBufferChanged = false;

	// 相机注视的世界坐标位置
	private Point centerPosition = null;

	// 屏幕左上角的世界坐标位置
	private Point zeroPosition = null;

	// 相机可视屏幕的世界坐标区域
	private Rect screenRect = null;

	// 相机注视的世界坐标位置 - 位置属性缓冲区，确保在每帧开始的时候进行相机位置变更操作
	private Point centerPositionBuffer = null;
	/**
	 * Set by setCenterPosition. update applies centerPositionBuffer only while no move animation
	 * is running.
	 */
	private boolean isCenterPositionBufferChanged = false;

	// 画布
	private Canvas canvas;

	// 画笔
	private Paint normalPaint = new Paint();
	/**
	 * Each mode has its own paint, so alpha or filter set for one mode never carries over to
	 * another. The two screen paints get their SCREEN transfer mode once, in the constructor.
	 */
	private Paint screenModeOnlyPaint = new Paint();
	private Paint colorMatrixOnlyPatin = new Paint();
	private Paint screenColorMatrixPaint = new Paint();
	/**
	 * Scratch matrix that is reset and reused by every render call that receives no matrix.
	 */
	private Matrix defaultMatrix = new Matrix();

	// 是否处于屏幕效果模式
	private boolean isScreenMode = false;

	// 是否处于颜色矩阵模式
	private boolean isColorMatrixMode = false;

	// 颜色矩阵滤镜
	private ColorMatrixColorFilter colorMatrixFilter = null;

	// 动画
	// 缩放动画
	private boolean isPlayScaleAnim = false;
	/**
	 * scaleAnimCount is the number of update calls left; scaleAnimOffset is added to scale on each
	 * call.
	 */
	private int scaleAnimCount = 0;
	private float scaleAnimOffset = 0f;
	private float scaleAnimTarget = 0f;

	// 移动动画
	private boolean isPlayMoveAnim = false;
	private int moveAnimCount = 0;
	/**
	 * Offsets are whole pixels per frame; see moveTo for how the integer-division remainder is
	 * absorbed.
	 */
	private Point moveAnimOffset = new Point();
	private Point moveAnimTarget = new Point();

	public ScreenCamera() {
		// The camera starts on the screen centre, so at scale 1 zeroPosition is 0,0 and world and
		// screen coordinates coincide.
		centerPosition = new Point(Engine.getScreenWidth() / 2,
				Engine.getScreenHeight() / 2);

		centerPositionBuffer = new Point(centerPosition.x, centerPosition.y);

		// 初始化相机属性
		buildScreenInfo();

		// 安卓平台的处理
		screenModeOnlyPaint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.SCREEN));
		screenColorMatrixPaint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.SCREEN));
	}

	// 更新相机操作和动画操作
	public void update() {
		// 缩放动画
		if (isPlayScaleAnim) {
			// A running scale animation takes priority over a buffered scale in the same update.
			// The last step sets the exact target, absorbing accumulated float drift.
			scale += scaleAnimOffset;
			scaleAnimCount--;
			if (scaleAnimCount <= 0) {
				scale = scaleAnimTarget;
				isPlayScaleAnim = false;
			}
			buildScreenInfo();
		}
		// 缩放属性缓冲区
		else if (isScaleBufferChanged) {
			scale = scaleBuffer;
			isScaleBufferChanged = false;
			buildScreenInfo();
		}

		// 移动动画
		if (isPlayMoveAnim) {
			// The final step jumps to moveAnimTarget, which covers the pixels lost to truncated
			// offsets.
			centerPosition.offset(moveAnimOffset.x, moveAnimOffset.y);
			moveAnimCount--;
			if (moveAnimCount <= 0) {
				centerPosition = moveAnimTarget;
				isPlayMoveAnim = false;
			}
			buildScreenInfo();
		}
		// 相机位置属性缓冲区
		else if (isCenterPositionBufferChanged) {
			// setCenterPositionInternal also rebuilds the screen info.
			setCenterPositionInternal(centerPositionBuffer);
			isCenterPositionBufferChanged = false;
		}
	}

	public void beginEffectMode(boolean isScreenMode) {
		this.isScreenMode = isScreenMode;
	}

	/**
	 * A null filter leaves the current colour-matrix mode and filter unchanged.
	 */
	public void beginEffectMode(ColorMatrixColorFilter colorMatrixFilter) {
		if (colorMatrixFilter != null) {
			isColorMatrixMode = true;
			this.colorMatrixFilter = colorMatrixFilter;
		}
	}

	public void beginEffectMode(boolean isScreenMode,
			ColorMatrixColorFilter colorMatrixFilter) {
		beginEffectMode(isScreenMode);
		beginEffectMode(colorMatrixFilter);
	}

	/**
	 * The filter stays stored but is not used until a later beginEffectMode enables the mode
	 * again.
	 */
	public void endEffectMode() {
		isScreenMode = false;
		isColorMatrixMode = false;
	}

	// 相机渲染
	public void render(Bitmap texture, Point worldPos, PointF uvCp) {
		render(texture, worldPos, uvCp, EFFECT_None, DEFAULT_ALPHA);
	}

	public void render(Bitmap texture, Point worldPos, PointF uvCp, int effect,
			int alpha) {
		render(texture, worldPos, uvCp, 0f, null, effect, alpha);
	}

	public void render(Bitmap texture, Point worldPos, PointF uvCp,
			float texRotate, PointF texScale, int effect, int alpha) {
		render(texture, worldPos, uvCp, texRotate, texScale, effect, null,
				alpha);
	}

	public void render(Bitmap texture, Point worldPos, Matrix matrix) {
		render(texture, worldPos, matrix, DEFAULT_ALPHA);
	}

	/**
	 * A caller matrix bypasses pivot and flip handling. render then post-multiplies the camera
	 * scale and screen translation into that same Matrix object, so the caller's matrix is
	 * modified.
	 */
	public void render(Bitmap texture, Point worldPos, Matrix matrix, int alphe) {
		render(texture, worldPos, null, 0f, null, EFFECT_None, matrix, alphe);
	}

	// 相机内部渲染
	private void render(Bitmap texture, Point worldPos, PointF uvCp,
			float texRotate, PointF texScale, int effect, Matrix matrix,
			int alpha) {
		// 若画布已设置 && 绘制图像在相机视角内时进行绘制
		if (canvas != null && isInScreen(texture, worldPos)) {
			// 若未指定matrix 则根据指定的参数进行矩阵变换
			if (matrix == null) {
				// 若未指定uvCp 则uvCp值为纹理中心点
				if (uvCp == null) {
					uvCp = DEFAULT_UV_CP;
				}

				// 重置默认缓存矩阵
				matrix = defaultMatrix;
				// Transform order is flip, pivot to origin, scale, rotate, then translate to
				// screen, so scaling and rotation happen about the pivot.
				matrix.reset();

				// 相机屏幕效果翻转处理
				float uvCpx = uvCp.x;
				float uvCpy = uvCp.y;
				switch (effect) {

				// 水平翻转
				case EFFECT_FlipHorizontally:
					// Mirroring about x=0 and then shifting by the width keeps the image within
					// 0..width. The pivot is mirrored as well, so uv x 0.25 becomes 0.75 and stays
					// on the same texel.
					matrix.postScale(-1, 1);
					matrix.postTranslate(texture.getWidth(), 0);
					uvCpx = 1f - uvCpx;
					break;

				// 垂直翻转
				case EFFECT_FlipVertically:
					matrix.postScale(1, -1);
					matrix.postTranslate(0, texture.getHeight());
					uvCpy = 1f - uvCpy;
					break;

				// 水平垂直都翻转
				case EFFECT_FilpBoth:
					matrix.postScale(-1, -1);
					matrix.postTranslate(texture.getWidth(), texture.getHeight());
					uvCpx = 1f - uvCpx;
					uvCpy = 1f - uvCpy;
					break;

				default:
					break;
				}

				// UV坐标偏移, 会被作用于旋转和缩放变换
				// 偏移值起到的作用时将UV中心点移动到纹理Bitmap坐标原点(0,0)
				matrix.postTranslate(-texture.getWidth() * uvCpx,
						-texture.getHeight() * uvCpy);
			}

			// 相机缩放渲染
			// 缩放指定缩放值
			if (scale != 1f || texScale != null) {
				// Camera scale and texture scale multiply: camera 2 with texScale (0.5, 1) gives
				// (1, 2).
				float scalex = scale;
				float scaley = scale;
				if (texScale != null) {
					scalex *= texScale.x;
					scaley *= texScale.y;
				}
				matrix.postScale(scalex, scaley);
			}

			// 应用旋转
			if (texRotate != 0f) {
				matrix.postRotate(texRotate);
			}

			// 最终的屏幕坐标变换到目标点并应用相机缩放
			matrix.postTranslate(toScreenPosX(worldPos.x),
					toScreenPosY(worldPos.y));

			// 渲染处理 - 五种情况
			if (!isScreenMode && !isColorMatrixMode) {
				// Alpha 255 draws with no paint at all; any other value is applied through
				// normalPaint.
				if (alpha == DEFAULT_ALPHA) {
					// 正常绘制
					canvas.drawBitmap(texture, matrix, null);
				} else {
					// Alpha处理
					normalPaint.setAlpha(alpha);
					canvas.drawBitmap(texture, matrix, normalPaint);
				}
			} else if (!isScreenMode && isColorMatrixMode) {
				// 着色滤镜模式
				colorMatrixOnlyPatin.setAlpha(alpha);
				// The filter is set on every draw, so the most recent one passed to
				// beginEffectMode is the one used.
				colorMatrixOnlyPatin.setColorFilter(colorMatrixFilter);
				canvas.drawBitmap(texture, matrix, colorMatrixOnlyPatin);
			} else if (isScreenMode && !isColorMatrixMode) {
				// 混合模式
				screenModeOnlyPaint.setAlpha(alpha);
				canvas.drawBitmap(texture, matrix, screenModeOnlyPaint);
			} else if (isScreenMode && isColorMatrixMode) {
				// 混合模式-着色滤镜模式
				screenColorMatrixPaint.setAlpha(alpha);
				screenColorMatrixPaint.setColorFilter(colorMatrixFilter);
				canvas.drawBitmap(texture, matrix, screenColorMatrixPaint);
			}
		}
	}

	private boolean isInScreen(Bitmap texture, Point point) {
		// Culls against screenRect, using the full texture width and height as a margin because
		// the pivot is not known here. A point right of centre is out only when x minus width
		// passes the right edge, and a point left of centre only when x plus width falls short of
		// the left edge; y is checked the same way.
		if (texture == null || point == null) {
			return false;
		}

		// 判断x值域是否在可视区域内
		if (point.x > centerPosition.x ? point.x - texture.getWidth() > screenRect.right
				: point.x + texture.getWidth() < screenRect.left) {
			return false;
		}

		// 判断y值域是否在可视区域内
		return !(point.y > centerPosition.y ? point.y - texture.getHeight() > screenRect.bottom
				: point.y + texture.getHeight() < screenRect.top);
	}
	
	// 相机坐标转换
	// 世界转屏幕
	public Point toScreenPos(Point point) {
		Point screenPos = new Point();
		screenPos.x = toScreenPosX(point.x);
		screenPos.y = toScreenPosY(point.y);
		return screenPos;
	}

	/**
	 * Screen x = scale*x - centerX*(scale-1) - zeroX, which zooms about the camera centre. With an
	 * 800-wide screen, centre 400 (zeroX 0) and scale 2, world 500 maps to 100+500=600.
	 */
	public int toScreenPosX(int x) {
		return Math.round((x - centerPosition.x) * (scale - 1f)) + x
				- zeroPosition.x;
	}

	public int toScreenPosY(int y) {
		return Math.round((y - centerPosition.y) * (scale - 1f)) + y
				- zeroPosition.y;
	}

	// 屏幕转世界
	public Point toWorldPos(Point point) {
		Point worldPos = new Point();
		worldPos.x = toWorldPosX(point.x);
		worldPos.y = toWorldPosY(point.y);
		return worldPos;
	}

	/**
	 * Inverse of toScreenPosX: screen 600 with the same camera gives (0+600+400*1)/2=500. Rounding
	 * in each direction can shift a round trip by a pixel.
	 */
	public int toWorldPosX(int x) {
		return Math.round((zeroPosition.x + x + centerPosition.x * (scale - 1f))
				/ scale);
	}

	public int toWorldPosY(int y) {
		return Math.round((zeroPosition.y + y + centerPosition.y * (scale - 1f))
				/ scale);
	}

	// 重置相机
	public void reset() {
		// Both values go through the buffers, so the reset appears only after the next update.
		setScale(DEFAULT_SCALE);
		setCenterPosition(Engine.getScreenWidth() / 2,
				Engine.getScreenHeight() / 2);
	}

	// 视角缩放到指定值
	public ScreenCamera scaleTo(float targetScale, int keyframe) {
		// Zero or negative keyframes, or an unchanged target, do nothing. A single keyframe
		// becomes an immediate buffered setScale.
		if (keyframe <= 0 || targetScale == scale) {
			return this;
		} else {
			if (keyframe == 1) {
				return setScale(targetScale);
			}
			cancelScaleAnimation();
			// The animation replaces a scale still waiting in the buffer, as moveTo does.
			isScaleBufferChanged = false;
			// Float step per update; going from 1 to 2 over 4 keyframes adds 0.25 each time.
			scaleAnimOffset = (targetScale - scale) / keyframe;
			scaleAnimTarget = targetScale;
			scaleAnimCount = keyframe;
			isPlayScaleAnim = true;
			return this;
		}
	}

	// 位置缓慢移动到指定位置
	public ScreenCamera moveTo(Point targetPos, int keyframe) {
		return moveTo(targetPos.x, targetPos.y, keyframe);
	}

	public ScreenCamera moveTo(int targetX, int targetY, int keyframe) {
		if (keyframe <= 0
				|| (targetX == centerPosition.x && targetY == centerPosition.y)) {
			return this;
		} else {
			if (keyframe == 1) {
				return setCenterPosition(targetX, targetY);
			}
			cancelMoveAnimation();
			// The move replaces a position still waiting in the buffer, as a new position
			// replaces a running move.
			isCenterPositionBufferChanged = false;
			// Integer division truncates toward zero. Moving 10 pixels over 3 keyframes gives
			// offset 3, so x goes 3, 6 and then jumps to 10 on the third update. If the distance
			// is smaller than keyframe, the offset is 0 and the camera stays still until the final
			// jump.
			moveAnimOffset.x = (targetX - centerPosition.x) / keyframe;
			moveAnimOffset.y = (targetY - centerPosition.y) / keyframe;
			moveAnimTarget = new Point(targetX, targetY);
			moveAnimCount = keyframe;
			isPlayMoveAnim = true;
			return this;
		}
	}

	// 取消缩放动画
	private ScreenCamera cancelScaleAnimation() {
		// Only stops the animation; scale or position keeps whatever in-between value it had
		// reached.
		if (isPlayScaleAnim) {
			isPlayScaleAnim = false;
		}
		return this;
	}

	// 取消移动动画
	private ScreenCamera cancelMoveAnimation() {
		if (isPlayMoveAnim) {
			isPlayMoveAnim = false;
		}
		return this;
	}

	// 根据相机属性信息更新屏幕信息
	private ScreenCamera buildScreenInfo() {
		// 屏幕左上角的世界坐标
		zeroPosition = new Point(centerPosition.x - Engine.getScreenWidth()
				/ 2, centerPosition.y - Engine.getScreenHeight() / 2);
		// 计算屏幕允许的显示范围,屏幕中心为相机的中心点
		screenRect = new Rect(centerPosition.x
				- Math.round(Engine.getScreenWidth() / scale / 2f),
				centerPosition.y
						- Math.round(Engine.getScreenHeight() / scale / 2f),
				centerPosition.x
						+ Math.round(Engine.getScreenWidth() / scale / 2f),
				centerPosition.y
						+ Math.round(Engine.getScreenHeight() / scale / 2f));
		// zeroPosition ignores scale, while screenRect divides the half-extents by it. An 800x480
		// screen centred at 400,240 with scale 2 gives zeroPosition 0,0 and screenRect 200,120 to
		// 600,360, the world area visible when zoomed.
		return this;
	}

	// >>getter>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
	public float getScale() {
		return scale;
	}

	public Point getCenterPosition() {
		// Returns the live field; changing that point moves the camera without rebuilding
		// zeroPosition or screenRect.
		return centerPosition;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public Point getZeroPosition() {
		return zeroPosition;
	}

	// >>setter>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

	public ScreenCamera setScale(float scale) {
		// Non-positive scales are ignored, which also keeps the divisions in buildScreenInfo and
		// toWorldPosX/Y away from zero.
		if (scale > 0f) {
			cancelScaleAnimation();
			scaleBuffer = scale;
			isScaleBufferChanged = true;
		}
		return this;
	}

	public ScreenCamera setCenterPosition(Point point) {
		return setCenterPosition(point.x, point.y);
	}

	public ScreenCamera setCenterPosition(int x, int y) {
		// Only buffered: getCenterPosition keeps returning the old point until update runs.
		centerPositionBuffer.set(x, y);
		isCenterPositionBufferChanged = true;
		cancelMoveAnimation();
		return this;
	}

	private ScreenCamera setCenterPositionInternal(Point point) {
		return setCenterPositionInternal(point.x, point.y);
	}

	private ScreenCamera setCenterPositionInternal(int x, int y) {
		cancelMoveAnimation();
		centerPosition.x = x;
		centerPosition.y = y;
		buildScreenInfo();
		return this;
	}

	public ScreenCamera setCanvas(Canvas canvas) {
		// A null canvas is ignored, so a canvas cannot be cleared once set, and render draws
		// nothing until one has been set.
		if (canvas != null) {
			this.canvas = canvas;
		}
		return this;
	}

}
