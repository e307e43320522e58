package com.selmetix.xml.bean;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.HashMap;

/**
 * An animation as its XML gives it:
 * 
 * <pre>
 * &lt;animation&gt;
 *   &lt;clip name="move" fileName="enemies"&gt;
 *     &lt;keyframe x="0" y="0" width="32" height="32" centerX="16" centerY="30" duration="100"/&gt;
 *   &lt;/clip&gt;
 * &lt;/animation&gt;
 * </pre>
 */
public class XbAnimation {
	private HashMap<String, XbAnimationClip> clips = new HashMap<String, XbAnimationClip>();

	public static XbAnimation loadElement(Element element) {
		XbAnimation animation = new XbAnimation();
		NodeList clipElements = element.getElementsByTagName("clip");
		for (int i = 0; i < clipElements.getLength(); i++) {
			Element clipElement = (Element) clipElements.item(i);
			animation.clips.put(clipElement.getAttribute("name"), XbAnimationClip.loadElement(clipElement));
		}
		return animation;
	}

	public HashMap<String, XbAnimationClip> getClips() {
		return clips;
	}
}
