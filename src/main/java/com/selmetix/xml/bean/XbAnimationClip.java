/*
 * Parses a clip element into the name of the drawable its frames are cut from and its keyframes,
 * each read by XbAnimationKeyframe.loadElement, kept in document order.
 */
package com.selmetix.xml.bean;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;

/**
 * A named clip: the drawable its frames are cut from and its keyframes in play order.
 */
public class XbAnimationClip {
	private String fileName;
	private ArrayList<XbAnimationKeyframe> keyframes = new ArrayList<XbAnimationKeyframe>();

	public static XbAnimationClip loadElement(Element element) {
		XbAnimationClip clip = new XbAnimationClip();
		// A DOM getAttribute gives "" for a missing attribute, so fileName is never null.
		clip.fileName = element.getAttribute("fileName");
		// Matches keyframe elements at any depth below the clip, not only direct children.
		NodeList keyframeElements = element.getElementsByTagName("keyframe");
		for (int i = 0; i < keyframeElements.getLength(); i++) {
			clip.keyframes.add(XbAnimationKeyframe.loadElement((Element) keyframeElements.item(i)));
		}
		return clip;
	}

	public String getFileName() {
		return fileName;
	}

	public ArrayList<XbAnimationKeyframe> getKeyframes() {
		return keyframes;
	}
}
