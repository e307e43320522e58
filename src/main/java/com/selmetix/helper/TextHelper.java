/*
 * Reads GBK-encoded text files from the app's assets into a list of lines. Formats numbers and
 * dates through one shared DecimalFormat and one shared SimpleDateFormat, whose pattern is
 * replaced on each call.
 */
package com.selmetix.helper;

import com.selmetix.engine.Engine;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TextHelper {
	private TextHelper() {
	}

	private static DecimalFormat decimalFormat = new DecimalFormat();
	/**
	 * These instances are shared and unsynchronised: setting the pattern and formatting are two
	 * separate steps, so calls must not overlap across threads.
	 */
	private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat();

	public static ArrayList<String> readTextFile(String textFileName) {
		ArrayList<String> lines = new ArrayList<>();
		BufferedReader bufferedReader = null;
		try {
			bufferedReader = new BufferedReader(new InputStreamReader(Engine
					.getResource().getAssets().open(textFileName), "gbk"));

			String lineText;

			while (true) {
				lineText = bufferedReader.readLine();
				if (lineText == null) {
					break;
				}
				lines.add(lineText);
			}
		} catch (Exception e) {
			// Any failure, such as a missing asset, returns null rather than the lines read so
			// far.
			lines = null;
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (Exception e) {
					// closing failures are ignored
				}
			}
		}

		return lines;
	}

	public static String format(long l, String formatStr) {
		decimalFormat.applyPattern(formatStr);
		// Patterns use DecimalFormat syntax, e.g. format(1234.5, "#,##0.00") gives "1,234.50" in
		// an English locale.
		return decimalFormat.format(l);
	}

	public static String format(double d, String formatStr) {
		decimalFormat.applyPattern(formatStr);
		return decimalFormat.format(d);
	}

	public static String format(Date date, String formatStr) {
		simpleDateFormat.applyPattern(formatStr);
		return simpleDateFormat.format(date);
	}

}
