/*
 * Parses XML files from the app's assets into a DOM root element and reads numeric attributes with
 * a fallback, turning any load or parse failure into null or the given default.
 */
package com.selmetix.helper;

import com.selmetix.engine.Engine;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlHelper {
	public static int getElementAttInt(Element element, String attName,
			int defaultValue) {

		// DOM returns an empty string for a missing attribute, so absent and unparsable values
		// both give the default; e.g. "12" gives 12, while "1.5" or "abc" give defaultValue.
		String value = element.getAttribute(attName);
		int resultValue;
		try {
			if (value.equals("")) {
				resultValue = defaultValue;
			} else {
				resultValue = Integer.parseInt(value);
			}
		} catch (Exception e) {
			resultValue = defaultValue;
		}
		return resultValue;
	}

	public static float getElementAttFloat(Element element, String attName,
			float defaultValue) {

		String value = element.getAttribute(attName);
		float resultValue;
		try {
			if ("".equals(value)) {
				resultValue = defaultValue;
			} else {
				resultValue = Float.parseFloat(value);
			}
		} catch (Exception e) {
			resultValue = defaultValue;
		}
		return resultValue;
	}

	public static Element getRootElement(int textFileNameId) {
		// The string resource holds the asset file name; surrounding whitespace is trimmed.
		String textFileName = Engine.getResource().getString(textFileNameId).trim();
		return getRootElement(textFileName);
	}

	public static Element getRootElement(String textFileName) {
		Element rootElement = null;
		// Try-with-resources closes the asset stream even when parsing fails, and any error
		// returns null.
		try (InputStream is = Engine.getResource().getAssets()
					.open(textFileName)) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document dom = db.parse(is);
			rootElement = dom.getDocumentElement();
		} catch (Exception e) {
			rootElement = null;
		}
		return rootElement;
	}
}
