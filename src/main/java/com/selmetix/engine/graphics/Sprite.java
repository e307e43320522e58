/*
 * Holds a name, a texture bitmap and its pivot point as given, exposing them only through getters.
 */
package com.selmetix.engine.graphics;

import android.graphics.Bitmap;
import android.graphics.PointF;

public class Sprite {

	private Bitmap texture;

	private PointF uvCp;

	private String name;

	public Sprite(String name, Bitmap texture, PointF uvCp) {
		this.name = name;
		this.texture = texture;
		this.uvCp = uvCp;
	}

	public Bitmap getTexture() {
		return texture;
	}

	public PointF getUvCp() {
		return uvCp;
	}

	public String getName() {
		return name;
	}
}
