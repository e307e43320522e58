/*
 * Renders a string into a tightly sized bitmap, using one Paint for the text and an optional
 * second Paint for a drop shadow. Each setter compares the new setting with the current paint or
 * field and marks the image stale only when it actually changes. getImage, getWidth and getHeigth
 * rebuild lazily, and the constructor builds once after applying every setting. Text size,
 * anti-aliasing, horizontal scale and skew are copied onto both paints so the shadow matches the
 * glyph shapes, while the two colours are set separately.
 */
package com.selmetix.engine.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class TextImage {

	private static final boolean DEFAULT_ANTI_ANIAS = true;

	private static final float DEFAULT_TEXT_SIZE = 18;

	private static final int DEFAULT_SHADOW_COLOR = 0xFF000000;

	private static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;

	private static final String DEFAULT_VALUE = "";

	// 画笔
	private Paint textPaint = new Paint();

	private Paint shadowPaint = new Paint();

	// 生成的字体图像
	private Bitmap image;

	// 属性
	// 值
	private String value = DEFAULT_VALUE;

	// 是否显示阴影
	private boolean shadowVisibled = false;

	// 标识是否需要重新生成图像
	private boolean needBuildImage = false;

	public TextImage(String value, float textSize, int textColor,
			int shadowColor, boolean antiAlias) {
		setValue(value);
		setTextSize(textSize);
		setTextColor(textColor);
		setAntiAlias(antiAlias);
		// A shadow colour of 0 means no shadow. Black is then stored, so turning the shadow on
		// later still gives a visible colour.
		setShadowVisibled(shadowColor != 0);
		if (shadowColor == 0) {
			shadowColor = DEFAULT_SHADOW_COLOR;
		}
		setShadowColor(shadowColor);
		buildImage();
	}

	public TextImage() {
		this(DEFAULT_VALUE, DEFAULT_TEXT_SIZE, DEFAULT_TEXT_COLOR,
				DEFAULT_ANTI_ANIAS);
	}

	public TextImage(String value, float textSize, int textColor,
			boolean antiAlias) {
		// Passing 0 as the shadow colour makes this constructor produce text without a shadow.
		this(value, textSize, textColor, 0, antiAlias);
	}

	public void buildImage() {
		// 获取值的矩形
		Rect valueRect = new Rect();
		// The bounds are relative to the baseline; drawing at (-left, -top) puts their top-left
		// corner on the image's, so descenders stay inside.
		textPaint.getTextBounds(value, 0, value.length(), valueRect);

		// 检测是否绘制阴影
		if (shadowVisibled) {
			// Grows the bounds so the offset shadow copy fits; bounds 40x12 become 42x13.
			valueRect.right += 2;
			valueRect.bottom += 1;
		}

		// 创建 Bitmap，空文本时尺寸至少为 1
		Bitmap image = Bitmap.createBitmap(Math.max(1, valueRect.width()),
				Math.max(1, valueRect.height()), Bitmap.Config.ARGB_8888);

		// 创建画布
		Canvas canvas = new Canvas(image);

		// 绘制字符串
		// 阴影
		if (shadowVisibled) {
			// The shadow is drawn one pixel lower and one to the right of the text.
			canvas.drawText(value, 1 - valueRect.left, 1 - valueRect.top, shadowPaint);
		}
		// 文字
		canvas.drawText(value, -valueRect.left, -valueRect.top, textPaint);

		// The new bitmap replaces the cached one; callers holding the previous reference keep the
		// old rendering.
		this.image = image;

		this.needBuildImage = false;
	}

	// >>getter>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

	public String getValue() {
		return value;
	}

	public Bitmap getImage() {
		// The image is rebuilt only when a setter recorded a real change, so repeated reads return
		// the same bitmap.
		if (needBuildImage) {
			buildImage();
		}
		return image;
	}

	public boolean isShadowVisibled() {
		return shadowVisibled;
	}

	public int getWidth() {
		return getImage().getWidth();
	}

	public int getHeigth() {
		return getImage().getHeight();
	}

	// >>setter>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

	public TextImage setValue(String value) {
		// Null becomes the empty string, whose empty bounds produce a 1x1 image.
		if (value == null) {
			value = DEFAULT_VALUE;
		}
		// 检测字符串是否改变
		if (!value.equals(this.value)) {
			this.value = value;
			this.needBuildImage = true;
		}
		return this;
	}

	public TextImage setTextSize(float textSize) {
		// Zero or negative sizes fall back to the default of 18.
		if (textSize <= 0) {
			textSize = DEFAULT_TEXT_SIZE;
		}
		// 检测字体大小是否改变
		if (textPaint.getTextSize() != textSize) {
			textPaint.setTextSize(textSize);
			shadowPaint.setTextSize(textSize);
			this.needBuildImage = true;
		}
		return this;
	}

	public TextImage setTextColor(int color) {
		// 检测文字颜色是否改变
		if (textPaint.getColor() != color) {
			textPaint.setColor(color);
			this.needBuildImage = true;
		}
		return this;
	}

	public TextImage setShadowColor(int color) {
		// 检测阴影颜色是否改变
		if (shadowPaint.getColor() != color) {
			shadowPaint.setColor(color);
			this.needBuildImage = true;
		}
		return this;
	}

	public TextImage setShadowVisibled(boolean isVisibled) {
		// Only an actual toggle invalidates the image; the extra shadow margin is added or removed
		// on the next build.
		if (isVisibled != this.shadowVisibled) {
			this.shadowVisibled = isVisibled;
			this.needBuildImage = true;
		}
		return this;
	}

	public TextImage setAntiAlias(boolean antiAlias) {
		// 检测抗锯齿是否改变
		if (textPaint.isAntiAlias() != antiAlias) {
			textPaint.setAntiAlias(antiAlias);
			shadowPaint.setAntiAlias(antiAlias);
			this.needBuildImage = true;
		}
		return this;
	}

	/**
	 * The value is passed to both paints without any range check.
	 */
	public TextImage setTextScaleX(float textScaleX) {
		// 检测水平缩放是否改变
		if (textPaint.getTextScaleX() != textScaleX) {
			textPaint.setTextScaleX(textScaleX);
			shadowPaint.setTextScaleX(textScaleX);
			this.needBuildImage = true;
		}
		return this;
	}

	public TextImage setTextSkewX(float textSkewX) {
		// 检测水平倾斜是否改变
		if (textPaint.getTextSkewX() != textSkewX) {
			textPaint.setTextSkewX(textSkewX);
			shadowPaint.setTextSkewX(textSkewX);
			this.needBuildImage = true;
		}
		return this;
	}

}
