/*
 * Static 2D vector helpers for Android Point and PointF: add or subtract points, find the angle
 * and straight-line distance from one point to another, and turn an angle and length back into an
 * x/y offset. Adding getVector(getClosedRadio(a, b), getDistance(a, b)) to a gives b, up to float
 * rounding.
 */
package com.selmetix.helper;

import android.graphics.Point;
import android.graphics.PointF;

public class AngleHelper {
	private AngleHelper() {
	}

	/**
	 * Returns a new Point, or null when either argument is null; neither input is changed.
	 */
	public static Point addPoint(Point point1, Point point2) {
		if (point1 == null || point2 == null) {
			return null;
		} else {
			return new Point(point1.x + point2.x, point1.y + point2.y);
		}
	}

	public static Point subPoint(Point point1, Point point2) {
		if (point1 == null || point2 == null) {
			return null;
		} else {
			return new Point(point1.x - point2.x, point1.y - point2.y);
		}
	}

	public static PointF addPoint(PointF point1, PointF point2) {
		if (point1 == null || point2 == null) {
			return null;
		} else {
			return new PointF(point1.x + point2.x, point1.y + point2.y);
		}
	}

	public static float getClosedRadio(Point sourcePoint, Point targetPoint) {
		return getClosedRadio(new PointF(sourcePoint), new PointF(targetPoint));
	}

	/**
	 * Angle from source to target in radians, in [0, 2π); null input or the same point gives 0.
	 * Example: source (0,0), target (-1,-1): atan(1) = π/4, plus π = 5π/4.
	 */
	public static float getClosedRadio(PointF sourcePoint, PointF targetPoint) {
		float radio = 0;

		if (sourcePoint == null || targetPoint == null || sourcePoint.equals(targetPoint.x, targetPoint.y)) {
			return 0;
		}

		// When both x values match, the float division gives ±Infinity rather than throwing, so
		// atan yields ±π/2; e.g. (0,0) to (0,-2) gives -π/2, which the steps below turn into 3π/2.
		radio = (float) Math.atan((targetPoint.y - sourcePoint.y)
				/ (targetPoint.x - sourcePoint.x));

		// atan only covers (-π/2, π/2), the right half-plane, so targets to the left of the source
		// add π.
		if (targetPoint.x < sourcePoint.x) {
			radio = (float) (radio + Math.PI);
		} else {
			// A target on the right with a smaller y than the source gives a negative angle;
			// adding 2π keeps the result in [0, 2π).
			if (targetPoint.y < sourcePoint.y) {
				radio = (float) (radio + 2 * Math.PI);
			}
		}

		return radio;
	}

	public static float getDistance(Point sourcePoint, Point targetPoint) {
		return getDistance(new PointF(sourcePoint), new PointF(targetPoint));
	}

	public static float getDistance(PointF sourcePoint, PointF targetPoint) {

		if (sourcePoint == null
				|| targetPoint == null
				|| sourcePoint.equals(targetPoint.x,
				targetPoint.y)) {
			return 0;
		}

		return (float) Math.sqrt(Math.pow(sourcePoint.x - targetPoint.x, 2)
				+ Math.pow(sourcePoint.y - targetPoint.y, 2));

	}

	/**
	 * Radio is in radians; e.g. radio π/2 with distance 3 gives about (0, 3).
	 */
	public static PointF getVector(float radio, float distance) {
		float x = distance * (float) Math.cos(radio);
		float y = distance * (float) Math.sin(radio);
		return new PointF(x, y);
	}

}
