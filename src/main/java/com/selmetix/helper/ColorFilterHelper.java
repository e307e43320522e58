/*
 * Builds Android colour-matrix filters for greyscale and per-channel brightness shifts, and draws
 * a bitmap through such a filter into a new bitmap of the same size and config, leaving the source
 * unchanged.
 */
package com.selmetix.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class ColorFilterHelper {
	private ColorFilterHelper() {

	}

	public static ColorMatrixColorFilter createGaryFilter() {
		return createGaryFilter(0.3f, 0.59f, 0.11f);
	}

	public static ColorMatrixColorFilter createGaryFilter(float rWeight,
			float gWeight, float bWeight) {
		// Each 5-value row is one output channel (R, G, B, A) over inputs R, G, B, A plus an
		// offset. All three colour rows share the weights, so every pixel becomes one grey level;
		// e.g. red 255 gives about 76 in each channel, and alpha passes through.
		float colorTransform[] = new float[] { rWeight, gWeight, bWeight, 0, 0,
				rWeight, gWeight, bWeight, 0, 0, rWeight, gWeight, bWeight, 0,
				0, 0, 0, 0, 1, 0 };
		return new ColorMatrixColorFilter(new ColorMatrix(colorTransform));
	}

	public static ColorMatrixColorFilter createTranslateFilter(float translate) {
		return createTranslateFilter(translate, translate, translate);
	}

	public static ColorMatrixColorFilter createTranslateFilter(
			float rTranslate, float gTranslate, float bTranslate) {

		// Identity matrix with the offsets in the last column: translate 50 turns (100,100,100)
		// into (150,150,150), and alpha is unchanged.
		float colorTransform[] = new float[] { 1, 0, 0, 0, rTranslate, 0, 1, 0,
				0, gTranslate, 0, 0, 1, 0, bTranslate, 0, 0, 0, 1, 0 };
		return new ColorMatrixColorFilter(new ColorMatrix(colorTransform));
	}

	public static Bitmap transformBitmap(Bitmap sourceBitmap,
			ColorMatrixColorFilter colorFilter) {
		Bitmap targetBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
				sourceBitmap.getHeight(), sourceBitmap.getConfig());

		Canvas canvas = new Canvas(targetBitmap);
		Paint paint = new Paint();
		paint.setColorFilter(colorFilter);
		canvas.drawBitmap(sourceBitmap, 0, 0, paint);
		return targetBitmap;
	}
}
