/*
 * Tests animation building on a GameHost: an XML string is parsed to a DOM, read through
 * XbAnimation and turned into an Animation by AnimationFactory, then stepped with update and
 * checked against the pixels of the shipped sheets. Grid clips and sprite lists are checked for
 * row order and timing, a zero-length clip for not hanging, and a label fade for finishing at
 * small steps.
 */
package com.selmetix.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.selmetix.component.Label;
import com.selmetix.engine.animation2D.Animation;
import com.selmetix.engine.animation2D.AnimationClip;
import com.selmetix.engine.animation2D.AnimationFactory;
import com.selmetix.engine.animation2D.AnimationKeyframe;
import com.selmetix.farmDefense.GameHost;
import com.selmetix.farmDefense.R;
import com.selmetix.helper.ResourceHelper;
import com.selmetix.xml.bean.XbAnimation;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/** Animations from XML, from a grid and from a sprite list, cut from the shipped drawables; a label's fade. */
public class AnimationTest extends GameHost {
	private static Animation load(String xml) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		return AnimationFactory.loadXmlBean(XbAnimation.loadElement(root));
	}

	@Test
	public void anXmlAnimationPlaysItsFramesAtTheSummedDurations() throws Exception {
		String xml = "<animation><clip name=\"walk\" fileName=\"enemies\">"
				+ "<keyframe x=\"0\" y=\"0\" width=\"40\" height=\"50\" centerX=\"20\" centerY=\"46\" duration=\"100\"/>"
				+ "<keyframe x=\"40\" y=\"50\" width=\"40\" height=\"50\" duration=\"150\"/>"
				+ "</clip></animation>";
		Animation animation = load(xml);
		Bitmap sheet = ResourceHelper.loadBitmap("enemies");

		AnimationKeyframe first = animation.start("walk").getCurrKeyframe();
		assertEquals(sheet.getPixel(20, 25), first.getTexture().getPixel(20, 25));
		// The pivot (20, 46) in a 40 x 50 frame gives a uv y of 46 / 50 = 0.92.
		assertEquals(0.92f, first.getUvCp().y, 0.001f);
		// 99 is still under the first keyframe's 100.
		assertEquals(first, animation.update(99, false).getCurrKeyframe());

		AnimationKeyframe second = animation.update(100, false).getCurrKeyframe();
		// The second frame is cut at (40, 50), so its pixel (20, 25) is the sheet's (60, 75).
		assertEquals(sheet.getPixel(60, 75), second.getTexture().getPixel(20, 25));
		assertNotEquals(first.getTexture().getPixel(20, 25), second.getTexture().getPixel(20, 25));
		// With no centerX given, the pivot defaults to half the width, 20 of 40, a uv x of 0.5.
		assertEquals(0.5f, second.getUvCp().x, 0.001f);

		List<String> finished = new ArrayList<String>();
		animation.PlayFinish().add((sender, clip) -> finished.add(clip));
		// With the flag true the time wraps past the clip's 250, and PlayFinish reports the clip's
		// name once.
		assertSame(first, animation.update(160, true).getCurrKeyframe()); // 260 wraps to 10 of 250
		assertEquals(List.of("walk"), finished);
	}

	@Test
	public void gridsAndSpriteListsAreCutInRowOrder() {
		Bitmap plants = ResourceHelper.loadBitmap(R.drawable.plants);
		// Index 7 being row 1, column 1 means 6 frames per row; its pixel (30, 50) matching the
		// sheet's (90, 110) puts that cell at (60, 60).
		AnimationClip clip = AnimationFactory.createGridAnimationClip(plants, 6, 12, 720);
		assertEquals(72, clip.getKeyframes().size());
		assertEquals(720, clip.getDuration());
		AnimationKeyframe eighth = clip.getKeyframes().get(7); // column 1 of row 1
		// 720 spread over 72 frames gives 10 each, so frame 7 starts at 70.
		assertEquals(70, eighth.getTime());
		assertEquals(plants.getPixel(90, 110), eighth.getTexture().getPixel(30, 50));

		List<Bitmap> seeds = ResourceHelper.loadSpriteList(R.drawable.seeds, 12, 1);
		Bitmap sheet = ResourceHelper.loadBitmap(R.drawable.seeds);
		assertEquals(12, seeds.size());
		for (int i = 0; i < 12; i++) {
			assertEquals(30, seeds.get(i).getWidth());
			// Sampling each 30-pixel cell at its centre, i * 30 + 15, checks that the frames are
			// cut left to right.
			assertEquals(sheet.getPixel(i * 30 + 15, 15), seeds.get(i).getPixel(15, 15));
		}
		assertNotEquals(seeds.get(0).getPixel(15, 15), seeds.get(1).getPixel(15, 15));
	}

	@Test
	public void aClipOfNoDurationStaysOnItsFrame() throws Exception {
		// a single keyframe without a duration makes a still clip of length 0
		Animation animation = load("<animation><clip name=\"still\" fileName=\"enemies\">"
				+ "<keyframe x=\"0\" y=\"0\" width=\"40\" height=\"50\"/></clip></animation>").start("still");
		AnimationKeyframe frame = animation.getCurrKeyframe();
		assertNotNull(frame);
		// The update runs on its own daemon thread, so a zero-length clip that loops forever fails
		// at the join timeout instead of hanging the run.
		Thread update = new Thread(() -> animation.update(40, true));
		update.setDaemon(true);
		update.start();
		update.join(5000);
		assertFalse(update.isAlive());
		assertSame(frame, animation.getCurrKeyframe());
	}

	@Test
	public void aFadeOfLessThanOneAlphaAFrameStillEnds() throws Exception {
		stopGame(); // this test keeps the game time itself
		Label label = Label.createLabel(new Point(0, 0), true, "fade", Color.WHITE, 14, Paint.Align.LEFT).setAlpha(0);
		boolean[] finished = new boolean[1];
		label.FeadFinish().add((sender, e) -> finished[0] = true);
		// Per the test's name, this fade adds less than one alpha per frame, and the fractions
		// must still add up to a finish.
		label.fadeTo(255, Label.FAST_ANIMATION);
		// Initializing just before the loop keeps the first elapsed time small, so the steps stay
		// under one alpha.
		GameTime.initialize();
		long end = System.currentTimeMillis() + 5000;
		while (!finished[0] && System.currentTimeMillis() < end) {
			Thread.sleep(1);
			GameTime.update();
			label.update();
		}
		assertTrue(finished[0]);
	}
}
