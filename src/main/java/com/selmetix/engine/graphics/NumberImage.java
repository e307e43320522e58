/*
 * Renders a non-negative integer as a bitmap by copying digit glyphs from a strip texture split
 * into ten equal-width cells, where cell n holds digit n. Each setter clamps its input, marks the
 * cached image stale and returns this for chaining. getImage, getWidth and getHeigth rebuild the
 * image lazily, while the constructor builds it at once. Digits step across the image by the cell
 * width times the space factor, so a factor below 1 makes neighbouring glyphs overlap.
 */
package com.selmetix.engine.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class NumberImage {

	/**
	 * setSpaceFactor clamps to these bounds rather than rejecting values outside them.
	 */
	private static final float MIN_SPACE_FACTOR = 0.5f;
	private static final float MAX_SPACE_FACTOR = 1.5f;
	private static final float DEFAULT_SPACE_FACTOR = 1.0f;
	private static final int MIN_VALUE = 0;
	private static final int DEFAULT_VALUE = 0;
	private static final int MIN_LENGTH = 1;

	private int textureCellWidth;
	private int textureCellHeight;

	// 字体贴图
	private Bitmap texture;

	// 生成的数字图像
	private Bitmap image;

	// 标识是否需要重新生成图像
	private boolean needBuildImage = false;

	// 长度
	private int length;

	// 值
	private int value;

	// 字体间隔
	private float spaceFactor;

	public NumberImage(Bitmap texture, int length, int value, float spaceFactor) {
		setTexture(texture);
		setLength(length);
		setValue(value);
		setSpaceFactor(spaceFactor);
		buildImage();
	}

	public NumberImage(Bitmap texture, int length) {
		this(texture, length, DEFAULT_VALUE);
	}

	public NumberImage(Bitmap texture, int length, int value) {
		this(texture, length, value, DEFAULT_SPACE_FACTOR);
	}

	//根据属性生成数字图像
	public void buildImage() {
		// 计算图像宽度
		int imageWidth = textureCellWidth
				+ (int) ((length - 1) * textureCellWidth * spaceFactor);

		// 计算图像高度
		int imageHeigth = textureCellHeight;

		// 创建 Bitmap
		Bitmap image = Bitmap.createBitmap(imageWidth, imageHeigth,
				Bitmap.Config.ARGB_4444);

		// 创建画布
		Canvas canvas = new Canvas(image);

		// 在画布上绘制数字
		Rect srcRect = new Rect();
		Rect dstRect = new Rect();
		// Digits are read most-significant first. With value 4075 and length 3, i=0 gives
		// 4075/100%10=0, then 7, then 5, so the image reads 075. Leading digits beyond length are
		// dropped, and short values are zero-padded, so 7 becomes 007.
		for (int i = 0; i < length; i++) {
			int numberValue = (value / (int) Math.pow(10, length - i - 1)) % 10;
			// The two rects are reused on every iteration instead of being allocated per digit.
			srcRect = getNumberSrcRect(srcRect, numberValue);
			dstRect = getNumberDstRect(dstRect, i);
			canvas.drawBitmap(texture, srcRect, dstRect, null);
		}

		this.image = image;

		this.needBuildImage = false;
	}

	private Rect getNumberSrcRect(Rect rect, int value) {
		if (rect == null) {
			rect = new Rect();
		}
		// Digit n takes the n-th tenth of the texture at full height; with a 200-pixel-wide strip,
		// digit 3 maps to x 60..80.
		rect.set(textureCellWidth * value, 0, textureCellWidth * (value + 1),
				this.textureCellHeight);
		return rect;
	}

	private Rect getNumberDstRect(Rect rect, int index) {
		if (rect == null) {
			rect = new Rect();
		}
		// The left edge is index*cellWidth*spaceFactor, truncated to int. With 20-pixel cells and
		// factor 1.5, digit 2 starts at 60 and ends at 80, which matches buildImage's width of
		// 20+(int)(2*20*1.5)=80.
		rect.set((int) (index * textureCellWidth * spaceFactor), 0,
				(int) (index * textureCellWidth * spaceFactor)
						+ textureCellWidth, textureCellHeight);
		return rect;
	}

	public Bitmap getTexture() {
		return texture;
	}

	public Bitmap getImage() {
		// The image is rebuilt only after a setter has marked it stale, so repeated reads return
		// the same bitmap.
		if (needBuildImage) {
			buildImage();
		}
		return image;
	}

	public int getLength() {
		return length;
	}

	public int getValue() {
		return value;
	}

	public int getWidth() {
		return getImage().getWidth();
	}

	public int getHeigth() {
		return getImage().getHeight();
	}

	public float getSpaceFactor() {
		return spaceFactor;
	}

	public NumberImage setTexture(Bitmap texture) {
		if (texture != null) {
			this.texture = texture;
			// The cell width uses integer division, so any leftover columns past ten whole cells
			// are never drawn. A null texture is ignored and the previous one is kept.
			this.textureCellWidth = texture.getWidth() / 10;
			this.textureCellHeight = texture.getHeight();
			this.needBuildImage = true;
		}
		return this;
	}

	public NumberImage setLength(int length) {
		if (length < MIN_LENGTH) {
			length = MIN_LENGTH;
		}
		this.length = length;
		this.needBuildImage = true;
		return this;
	}

	public NumberImage setValue(int value) {
		if (value < MIN_VALUE) {
			value = MIN_VALUE;
		}
		this.value = value;
		this.needBuildImage = true;
		return this;
	}

	// 根据值自动计算长度
	public NumberImage setValueAutoComputLength(int value) {
		if (value < MIN_VALUE) {
			value = MIN_VALUE;
		}
		this.value = value;
		// The length becomes the decimal digit count, so 4075 gives 4 and 0 gives 1, and no digit
		// is dropped or padded.
		this.length = String.valueOf(value).length();
		this.needBuildImage = true;
		return this;
	}

	public NumberImage setSpaceFactor(float spaceFactor) {
		if (spaceFactor < MIN_SPACE_FACTOR) {
			spaceFactor = MIN_SPACE_FACTOR;
		} else if (spaceFactor > MAX_SPACE_FACTOR) {
			spaceFactor = MAX_SPACE_FACTOR;
		}
		this.spaceFactor = spaceFactor;
		this.needBuildImage = true;
		return this;
	}

}
