package com.selmetix.xml.bean;

import android.graphics.Point;

import com.selmetix.helper.XmlHelper;

import org.w3c.dom.Element;

/**
 * One frame: its rectangle in the texture, the pivot in pixels (the middle when not given), how
 * long it shows, and its own drawable when it is not cut from the clip's ("" otherwise).
 */
public class XbAnimationKeyframe {
	private Point position;
	private int width;
	private int height;
	private String fileName;
	private Point centerPosition;
	private long duration;

	public static XbAnimationKeyframe loadElement(Element element) {
		XbAnimationKeyframe keyframe = new XbAnimationKeyframe();
		keyframe.position = new Point(XmlHelper.getElementAttInt(element, "x", 0), XmlHelper.getElementAttInt(element, "y", 0));
		keyframe.width = XmlHelper.getElementAttInt(element, "width", 0);
		keyframe.height = XmlHelper.getElementAttInt(element, "height", 0);
		keyframe.fileName = element.getAttribute("fileName");
		keyframe.centerPosition = new Point(XmlHelper.getElementAttInt(element, "centerX", keyframe.width / 2),
				XmlHelper.getElementAttInt(element, "centerY", keyframe.height / 2));
		keyframe.duration = XmlHelper.getElementAttInt(element, "duration", 0);
		return keyframe;
	}

	public Point getPosition() {
		return position;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getFileName() {
		return fileName;
	}

	public Point getCenterPosition() {
		return centerPosition;
	}

	public long getDuration() {
		return duration;
	}
}
