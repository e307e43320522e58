/*
 * Builds animations either from parsed XML beans or by slicing a sprite-sheet bitmap into a grid
 * of cells. The XML path runs from animation to clip to keyframe. Each clip loads one texture by
 * file name, and each keyframe crops its rectangle from that texture or from its own file.
 * Keyframe times are accumulated from the bean durations. Failures come back as null rather than
 * as exceptions, and a null clip or keyframe is left out of its parent.
 */
package com.selmetix.engine.animation2D;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.selmetix.helper.ResourceHelper;
import com.selmetix.xml.bean.XbAnimation;
import com.selmetix.xml.bean.XbAnimationClip;
import com.selmetix.xml.bean.XbAnimationKeyframe;

import java.util.ArrayList;
import java.util.HashMap;

public class AnimationFactory {
	private AnimationFactory() {

	}

	public static Animation loadXmlBean(XbAnimation animationBean) {
		if (animationBean == null) {
			return null;
		}
		
		HashMap<String, AnimationClip> clips = new HashMap<String, AnimationClip>();
		try {
			// A clip that fails to load is skipped, but an exception anywhere in the loop drops
			// the whole animation.
			for (String name : animationBean.getClips().keySet()) {
				XbAnimationClip bean = animationBean.getClips().get(name);
				
				AnimationClip clip = loadXmlBean(bean);
				if (clip != null) {
					clips.put(name, clip);
				}
			}
		} catch (Exception e) {
			return null;
		}
		
		return new Animation(clips);
	}
	
	public static AnimationClip loadXmlBean(XbAnimationClip animationClipBean) {
		if (animationClipBean == null) {
			return null;
		}
		
		ArrayList<AnimationKeyframe> keyframes = new ArrayList<AnimationKeyframe>();
		long totalTime = 0;
		try {
			Bitmap clipTexture = ResourceHelper.loadBitmap(animationClipBean.getFileName());
			for (int i = 0; i < animationClipBean.getKeyframes().size(); i++) {
				XbAnimationKeyframe bean = animationClipBean.getKeyframes().get(i);
				
				// Each keyframe starts where the previous loaded one ended, and a skipped keyframe
				// adds no time. Durations 100, 200 and 150 give times 0, 100 and 300 and a clip
				// duration of 450.
				AnimationKeyframe keyframe = loadXmlBean(bean, clipTexture, totalTime);
				if (keyframe != null) {
					totalTime += bean.getDuration();
					keyframes.add(keyframe);
				}
			}
		} catch (Exception e) {
			return null;
		}
		
		return new AnimationClip(keyframes, totalTime);
	}
	
	public static AnimationKeyframe loadXmlBean(XbAnimationKeyframe keyframeBean, Bitmap clipTexture, long time) {
		if (keyframeBean == null) {
			return null;
		}
		
		Bitmap texture = null;
		try {
			int x = keyframeBean.getPosition().x;
			int y = keyframeBean.getPosition().y;
			int width = keyframeBean.getWidth();
			int height = keyframeBean.getHeight();
			// A keyframe with its own file name crops from that file; otherwise it crops from the
			// shared clip texture. Bitmap.createBitmap throws when the rectangle leaves the source
			// bitmap, and the catch turns that into null.
			if (!keyframeBean.getFileName().equals("")) {
				Bitmap temp = ResourceHelper.loadBitmap(keyframeBean.getFileName());
				if (temp != null) {
					texture = Bitmap.createBitmap(temp, x, y, width, height);
				}
			} else {
				if (clipTexture != null) {
					texture = Bitmap.createBitmap(clipTexture, x, y, width, height);
				}
			}
			
			if (texture == null) {
				return null;
			}
			
			return new AnimationKeyframe(texture, keyframeBean.getCenterPosition(), time);
		} catch (Exception e) {
			return null;
		}
	}
	
	public static AnimationClip createGridAnimationClip(Bitmap texture, int column, int row, long duration)
	{
		return createGridAnimationClip(texture, column, row, 0, column * row - 1, duration);
	}
	
	public static AnimationClip createGridAnimationClip(Bitmap texture, int column, int row, int startIndex, int endIndex, long duration)
	{
		// The strict comparison means a range covering a single cell returns null.
		if (startIndex < endIndex)
		{
			int[] frameIndexs = new int[endIndex - startIndex + 1];
			for (int i = 0; i < frameIndexs.length; i++)
			{
				frameIndexs[i] = i + startIndex;
			}
			
			return createGridAnimationClip(texture, column, row, frameIndexs, duration);
		}
		else
		{
			return null;
		}
	}
	
	public static AnimationClip createGridAnimationClip(Bitmap texture, int column, int row, int[] frameIndexs, long duration)
	{
		if (frameIndexs == null)
		{
			return null;
		}
		
		if (frameIndexs.length == 0)
		{
			return null;
		}
		
		if (duration <= 0)
		{
			return null;
		}
		
		// The pivot is the centre of one cell. A 256x128 sheet with 4 columns and 2 rows gives
		// 64x64 cells and a pivot of (32, 32).
		Point absCp = new Point(texture.getWidth() / column / 2, texture.getHeight() / row / 2);
		int cellWidth = texture.getWidth() / column;
		int cellHeight = texture.getHeight() / row;
		
		try
		{
			ArrayList<AnimationKeyframe> keyframes = new ArrayList<AnimationKeyframe>();
			int frameLength = frameIndexs.length;
			for (int arrIndex = 0; arrIndex < frameLength; arrIndex++)
			{
				int i = frameIndexs[arrIndex];
				
				// Cells are numbered row by row. With 4 columns, index 6 is column 2, row 1.
				int x = i % column;
				int y = i / column;
				System.out.printf("x=%d, y=%d, createBitmap(%d, %d, %d, %d)\n", x, y, x * cellWidth, y * cellHeight, cellWidth, cellHeight);
				Bitmap textureCell = Bitmap.createBitmap(texture, x * cellWidth, y * cellHeight, cellWidth, cellHeight);
				// Frames are spaced evenly using integer division. For example, 1000 ms over 3
				// frames gives start times 0, 333 and 666.
				long time = (duration / frameLength) * arrIndex;
				
				AnimationKeyframe keyframe = new AnimationKeyframe(textureCell, absCp, time);
				keyframes.add(keyframe);
			}
			
			return new AnimationClip(keyframes, duration);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
}
