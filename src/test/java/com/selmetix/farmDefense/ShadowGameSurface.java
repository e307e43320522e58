package com.selmetix.farmDefense;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of the game's SurfaceView, which Robolectric leaves without a canvas: a holder
 * that hands out a canvas on a bitmap of the screen's size and, once the view is attached to its
 * window, reports the surface created, as a device does. The last frame posted stays readable.
 */
@Implements(SurfaceView.class)
public class ShadowGameSurface extends ShadowSurfaceView {
	static final int WIDTH = 480;
	static final int HEIGHT = 320;

	private static final Object frameLock = new Object();
	private static Bitmap lastFrame;

	private final Holder holder = new Holder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Implementation
	@Override
	protected void onAttachedToWindow() {
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.callbacks)) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		}
	}

	/** A copy of the last frame the game posted, or null before the first. */
	static Bitmap lastFrame() {
		synchronized (frameLock) {
			return lastFrame == null ? null : lastFrame.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	private static class Holder implements SurfaceHolder {
		private final List<Callback> callbacks = new ArrayList<Callback>();
		private final Bitmap surface = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);

		@Override
		public void addCallback(Callback callback) {
			callbacks.add(callback);
		}

		@Override
		public void removeCallback(Callback callback) {
			callbacks.remove(callback);
		}

		@Override
		public Canvas lockCanvas() {
			return new Canvas(surface);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			synchronized (frameLock) {
				lastFrame = surface.copy(Bitmap.Config.ARGB_8888, false);
			}
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, WIDTH, HEIGHT);
		}

		@Override
		public Surface getSurface() {
			return null;
		}
	}
}
