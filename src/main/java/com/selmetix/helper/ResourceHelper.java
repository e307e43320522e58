/*
 * Loads game assets through Engine's Resources: bitmaps and nine-patches, grids of equal frames
 * cut from one bitmap, named sprites from a text sheet description, animations from XML, colours
 * and strings. Names become ids through loadDrawableID. Sprite sheets are read with TextHelper;
 * animations pass through XmlHelper, XbAnimation and AnimationFactory. Errors inside the list,
 * sheet and animation loaders are caught and returned as null.
 */
package com.selmetix.helper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.selmetix.engine.Engine;
import com.selmetix.engine.animation2D.Animation;
import com.selmetix.engine.animation2D.AnimationFactory;
import com.selmetix.engine.graphics.Sprite;
import com.selmetix.xml.bean.XbAnimation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.w3c.dom.Element;

public class ResourceHelper {
	private ResourceHelper() {
	}

	public static Bitmap loadBitmap(int drawableID) {
		final Resources resource = Engine.getResource();
		// The id must name a bitmap drawable; other drawable types fail this cast with
		// ClassCastException.
		BitmapDrawable bitmapDrawable = (BitmapDrawable) resource
				.getDrawable(drawableID);
		return bitmapDrawable.getBitmap();
	}

	public static Bitmap loadBitmap(String drawableName) {
		return loadBitmap(loadDrawableID(drawableName));
	}

	public static NinePatch loadNinePatch(int drawableID) {
		Bitmap bitmap = BitmapFactory.decodeResource(Engine.getResource(),
				drawableID);
		// The chunk, which holds the stretch and padding areas, exists only when the resource was
		// built as a nine-patch image.
		return new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
	}

	public static NinePatch loadNinePatch(String drawableName) {
		return loadNinePatch(loadDrawableID(drawableName));
	}

	public static ArrayList<Bitmap> loadSpriteList(int spriteGroupDrawableID,
			int spriteColumn, int spriteRow) {

		// Index every cell in row-major order, e.g. 4 columns by 2 rows gives 0 to 7.
		int spriteIndexs[] = new int[spriteColumn * spriteRow];

		for (int i = 0; i < spriteIndexs.length; i++) {
			spriteIndexs[i] = i;
		}

		return loadSpriteList(spriteGroupDrawableID, spriteColumn, spriteRow,
				spriteIndexs);
	}

	public static ArrayList<Bitmap> loadSpriteList(int spriteGroupDrawableID,
			int spriteColumn, int spriteRow, int[] spriteIndexs) {

		if (spriteIndexs == null) {
			return null;
		}

		if (spriteIndexs.length == 0) {
			return null;
		}

		// Loaded outside the try, so a missing drawable throws instead of returning null.
		Bitmap spriteGroupBitmap = loadBitmap(spriteGroupDrawableID);

		ArrayList<Bitmap> spriteList = new ArrayList<Bitmap>();
		int spriteWidth, spriteHeight, spriteX, spriteY;
		Bitmap spriteBitmap;

		try {
			// Integer division drops leftover pixels, e.g. a 130-pixel-wide sheet with 4 columns
			// gives 32-pixel cells.
			spriteWidth = spriteGroupBitmap.getWidth() / spriteColumn;
			spriteHeight = spriteGroupBitmap.getHeight() / spriteRow;

			for (int currentIndex : spriteIndexs) {

				// Index 6 with 4 columns is column 2, row 1, so with 32×32 cells the crop starts
				// at (64, 32).
				spriteX = currentIndex % spriteColumn;
				spriteY = currentIndex / spriteColumn;

				spriteBitmap = Bitmap.createBitmap(spriteGroupBitmap,
						spriteX * spriteWidth, spriteY * spriteHeight,
						spriteWidth, spriteHeight);

				spriteList.add(spriteBitmap);

			}
		} catch (Exception e) {
			// An out-of-range index or a zero column count throws inside the loop, and the whole
			// list is discarded, not just the bad frame.
			spriteList = null;
		}

		return spriteList;
	}

	public static HashMap<String, Sprite> loadSpriteSheet(int spritesFileId) {
		// The id names a string resource holding the sheet's asset file name.
		return loadSpriteSheet(ResourceHelper.loadString(spritesFileId));
	}

	public static HashMap<String, Sprite> loadSpriteSheet(
			String spritesFileName) {
		if (spritesFileName == null) {
			return null;
		}

		if (spritesFileName.equals("")) {
			return null;
		}

		HashMap<String, Sprite> spriteMap = null;

		try {
			spriteMap = new HashMap<String, Sprite>();

			ArrayList<String> lines = TextHelper.readTextFile(spritesFileName);

			// Files of five or six lines pass this check but hold no sprite rows, so they give an
			// empty map.
			if (lines == null || lines.size() <= 4) {
				return null;
			}

			// The third line is a key=value pair whose value is the texture's drawable name;
			// loadDrawableID strips any extension.
			String spriteSheetTextureFileName = lines.get(2).split("=")[1];
			Bitmap spriteSheetTexture = loadBitmap(spriteSheetTextureFileName);

			int spriteX, spriteY, spriteW, spriteH, cpX, cpY;
			String spriteName;
			PointF uvCp;
			Bitmap texture;
			Sprite sprite;

			// Sprite rows start at the seventh line, split on single spaces: field 1 is the name,
			// fields 2 to 5 are x, y, width and height in the texture, and fields 6 and 7 are the
			// centre in pixels. Rows with fewer than eight fields are skipped, and a repeated name
			// replaces the earlier sprite.
			for (int i = 6, len = lines.size(); i < len; i++) {
				String lineText = lines.get(i);
				String[] lineFields = lineText.split(" ");

				if (lineFields.length < 8) {
					continue;
				}

				spriteName = lineFields[1].trim();
				spriteX = Integer.parseInt(lineFields[2].trim());
				spriteY = Integer.parseInt(lineFields[3].trim());
				spriteW = Integer.parseInt(lineFields[4].trim());
				spriteH = Integer.parseInt(lineFields[5].trim());
				cpX = Integer.parseInt(lineFields[6].trim());
				cpY = Integer.parseInt(lineFields[7].trim());
				// The centre is stored as a fraction of the sprite size; e.g. cpX 16 in a width of
				// 32 gives 0.5.
				uvCp = new PointF(((float) cpX) / spriteW,
						((float) cpY) / spriteH);

				texture = Bitmap.createBitmap(spriteSheetTexture, spriteX,
						spriteY, spriteW, spriteH);

				sprite = new Sprite(spriteName, texture, uvCp);

				spriteMap.put(spriteName, sprite);
			}

		} catch (Exception e) {
			// One malformed number or a crop outside the texture discards every sprite already
			// read.
			spriteMap = null;
		}

		return spriteMap;
	}

	public static Animation loadAnimation(int animXmlFileNameId) {
		String animXmlFileName = Engine.getResource().getString(
				animXmlFileNameId);
		return loadAnimation(animXmlFileName);
	}

	public static Animation loadAnimation(String animXmlFileName){
		Animation animation = null;

		// The name must not be null, since trim runs before the try; a blank name returns null.
		if (animXmlFileName.trim().equals("")) {
			return null;
		}
		try {

			long startTime, endTime;

			startTime = new Date().getTime();
			// There are three stages, each timed in wall-clock milliseconds and printed to
			// standard output: XML to DOM, DOM to XbAnimation bean, then bean to Animation.
			Element rootElement = XmlHelper.getRootElement(animXmlFileName);
			endTime = new Date().getTime();
			System.out
					.println("load animationElement finish, time : "
							+ (endTime - startTime));

			startTime = new Date().getTime();
			XbAnimation animXmlBean = XbAnimation.loadElement(rootElement);
			endTime = new Date().getTime();
			System.out.println("load animationBean finish, time : "
					+ (endTime - startTime));

			startTime = new Date().getTime();
			animation = AnimationFactory.loadXmlBean(animXmlBean);
			endTime = new Date().getTime();
			System.out.println("load animation finish, time : "
					+ (endTime - startTime));
		} catch (Exception e) {
			e.printStackTrace();
			animation = null;
		}

		return animation;
	}

	public static int loadColor(int colorId) {
		return Engine.getResource().getColor(colorId);
	}

	public static String loadString(int stringId) {
		return Engine.getResource().getString(stringId);
	}

	public static int loadDrawableID(String drawableName) {
		int lastPoint = drawableName.lastIndexOf(".");
		// Only the last extension is dropped, and never a leading one: "hero.png" gives "hero",
		// "a.b.png" gives "a.b", and ".png" stays as it is.
		if (lastPoint > 0) {
			drawableName = drawableName.substring(0, lastPoint);
		}

		if (drawableName.trim().equals("")) {
			return -1;
		}

		// getIdentifier returns 0 when no drawable has this name, so callers get 0 for an unknown
		// name and -1 for a blank one.
		return Engine
				.getResource()
				.getIdentifier(drawableName, "drawable",
						Engine.getGameActivity().getPackageName());
	}

	public static Bitmap ninePatchToBitmap(NinePatch ninePatch,
			int transformWidth, int transformHeight) {
		Bitmap bitmap;

		if (ninePatch == null || transformWidth <= 0 || transformHeight <= 0) {
			return null;
		}

		// The nine-patch is stretched to exactly this size on a new, transparent ARGB_8888 bitmap.
		bitmap = Bitmap.createBitmap(transformWidth, transformHeight,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);

		ninePatch.draw(canvas, new Rect(0, 0, transformWidth, transformHeight));

		return bitmap;
	}

	public static Bitmap ninePatchToBitmap(int ninePatchDrawableId,
			int transformWidth, int transformHeight) {
		return ninePatchToBitmap(loadNinePatch(ninePatchDrawableId),
				transformWidth, transformHeight);
	}

	public static Bitmap ninePatchToBitmap(String ninePatchDrawableName,
			int transformWidth, int transformHeight) {
		return ninePatchToBitmap(loadNinePatch(ninePatchDrawableName),
				transformWidth, transformHeight);
	}

}
