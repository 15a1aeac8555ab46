/*
 * Builds an AndEngine entity that shows a money amount as a row of image sprites, one per
 * character of the amount formatted with grouping separators. Negative amounts draw from the "0_"
 * image set, and other amounts get a leading "+" and draw from the "1_" set. Each character sits
 * 32 pixels right of the one before it, and the whole row is placed at a fixed point chosen by the
 * Location and scaled to 0.6. Texture regions are loaded once per image name and kept in a static
 * cache tied to the activity's texture manager.
 */
package com.dortarex.tala.util;

import android.content.Context;
import android.util.Log;

import com.dortarex.tala.location.Location;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.activity.BaseGameActivity;

public class MoneyAni {

	/**
	 * Filtering options given to every atlas that CreateTextureRegion creates.
	 */
	private static TextureOptions tOption = TextureOptions.BILINEAR_PREMULTIPLYALPHA;
	/**
	 * Texture manager the cached regions were loaded with; null until the first image is loaded.
	 */
	private static TextureManager cacheManager;
	/**
	 * Regions keyed by image file name; being static, the cache is shared across calls and
	 * entities.
	 */
	private static final HashMap<String, ITextureRegion> regionCache = new HashMap<String, ITextureRegion>();

	public static IEntity createMoneyAni(Location location, double money, Context context, BaseGameActivity parent) {
		// The pattern has no fraction digits, so the amount is rounded to a whole number, and the
		// separator characters come from the default locale. Example: 1234567 becomes "1,234,567",
		// and -5000 becomes "-5,000" with the minus sign supplied by the format.
		DecimalFormat newFormat = new DecimalFormat("#,###,###,###");
		String number = newFormat.format(money);
		number = "" + number;
		IEntity sprite = new Entity();
		// Zero counts as non-negative, so it is shown as "+0".
		if (money < 0) {
			for (int i = 0; i < number.length(); i++) {
				// The index, not a running width, sets each character's x offset, so a character
				// with no image still leaves a 32-pixel gap.
				addSpriteTru(sprite, number.substring(i, i + 1), context, parent, i);
			}
		} else {
			// Example: 1234567 becomes "+1,234,567", ten characters placed at x offsets 0 through
			// 288.
			number = "+" + number;
			for (int i = 0; i < number.length(); i++) {
				addSpriteCong(sprite, number.substring(i, i + 1), context, parent, i);
			}
		}
		// A Location other than these four leaves the entity at its starting position.
		if (location == Location.Player_down) {
			sprite.setPosition(300, 400);
		} else if (location == Location.Player_left) {
			sprite.setPosition(90, 270);
		} else if (location == Location.Player_up) {
			sprite.setPosition(300, 150);
		} else if (location == Location.Player_right) {
			sprite.setPosition(600, 300);
		}

		sprite.setScale(0.6f);
		return sprite;
	}

	private static void addSpriteTru(IEntity sprite, String num, Context context, BaseGameActivity parent,
			int index) {
		ITextureRegion numTextture;
		// The base path is set before any region is created because createFromAsset resolves image
		// names against it.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/tala/");
		if (num.equalsIgnoreCase("0")) {
			numTextture = CreateTextureRegion("0_0.png", 45, 73, context, parent);
		} else if (num.equalsIgnoreCase("1")) {
			numTextture = CreateTextureRegion("0_1.png", 45, 73, context, parent);
		} else if (num.equalsIgnoreCase("2")) {
			numTextture = CreateTextureRegion("0_2.png", 45, 73, context, parent);
		} else if (num.equalsIgnoreCase("3")) {
			numTextture = CreateTextureRegion("0_3.png", 45, 73, context, parent);
		} else if (num.equalsIgnoreCase("4")) {
			numTextture = CreateTextureRegion("0_4.png", 45, 73, context, parent);
		} else if (num.equalsIgnoreCase("5")) {
			numTextture = CreateTextureRegion("0_5.png", 45, 73, context, parent);
		} else if (num.equalsIgnoreCase("6")) {
			numTextture = CreateTextureRegion("0_6.png", 45, 73, context, parent);
		} else if (num.equalsIgnoreCase("7")) {
			numTextture = CreateTextureRegion("0_7.png", 45, 73, context, parent);
		} else if (num.equalsIgnoreCase("8")) {
			numTextture = CreateTextureRegion("0_8.png", 45, 73, context, parent);
		} else if (num.equalsIgnoreCase("9")) {
			numTextture = CreateTextureRegion("0_9.png", 45, 73, context, parent);
		} else if (num.equalsIgnoreCase(".")) {
			// Both separators share one image, so the row looks the same whichever separator the
			// locale produces.
			numTextture = CreateTextureRegion("0_10.png", 45, 73, context, parent);
		} else if (num.equalsIgnoreCase(",")) {
			numTextture = CreateTextureRegion("0_10.png", 45, 73, context, parent);
		} else if (num.equalsIgnoreCase("-")) {
			numTextture = CreateTextureRegion("0.png", 45, 73, context, parent);
		} else {
			return;
		}
		// Each sprite gets its own copy of the cached region, while the atlas texture stays
		// shared.
		Sprite numsub = new Sprite(0, 0, numTextture.deepCopy(), parent.getVertexBufferObjectManager());
		sprite.attachChild(numsub);
		// Images are 45 pixels wide but spaced 32 apart, so neighbours overlap by 13 pixels before
		// scaling; for example, index 3 lands at x 96.
		numsub.setPosition(index * 32, 0);
	}

	private static void addSpriteCong(IEntity sprite, String num, Context context, BaseGameActivity parent,
			int index) {
		ITextureRegion numTextture;
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/tala/");
		Log.e("cat so : ", "" + num);
		if (num.equalsIgnoreCase("0")) {
			numTextture = CreateTextureRegion("1_0.png", 45, 73, context, parent);
		} else if (num.equalsIgnoreCase("1")) {
			numTextture = CreateTextureRegion("1_1.png", 45, 73, context, parent);
		} else if (num.equalsIgnoreCase("2")) {
			numTextture = CreateTextureRegion("1_2.png", 45, 73, context, parent);
		} else if (num.equalsIgnoreCase("3")) {
			numTextture = CreateTextureRegion("1_3.png", 45, 73, context, parent);
		} else if (num.equalsIgnoreCase("4")) {
			numTextture = CreateTextureRegion("1_4.png", 45, 73, context, parent);
		} else if (num.equalsIgnoreCase("5")) {
			numTextture = CreateTextureRegion("1_5.png", 45, 73, context, parent);
		} else if (num.equalsIgnoreCase("6")) {
			numTextture = CreateTextureRegion("1_6.png", 45, 73, context, parent);
		} else if (num.equalsIgnoreCase("7")) {
			numTextture = CreateTextureRegion("1_7.png", 45, 73, context, parent);
		} else if (num.equalsIgnoreCase("8")) {
			numTextture = CreateTextureRegion("1_8.png", 45, 73, context, parent);
		} else if (num.equalsIgnoreCase("9")) {
			numTextture = CreateTextureRegion("1_9.png", 45, 73, context, parent);
		} else if (num.equalsIgnoreCase(".")) {
			numTextture = CreateTextureRegion("1_10.png", 45, 73, context, parent);
		} else if (num.equalsIgnoreCase(",")) {
			numTextture = CreateTextureRegion("1_10.png", 45, 73, context, parent);
		} else if (num.equalsIgnoreCase("+")) {
			// The "+" that createMoneyAni prepends gets its own image in this set.
			numTextture = CreateTextureRegion("1.png", 45, 73, context, parent);
		} else {
			return;
		}
		Sprite numsub = new Sprite(0, 0, numTextture.deepCopy(), parent.getVertexBufferObjectManager());
		sprite.attachChild(numsub);
		numsub.setPosition(index * 32, 0);
	}

	/**
	 * The first call for an image creates and loads an atlas sized to exactly that image; later
	 * calls with the same texture manager reuse it. The extracted region covers the whole atlas.
	 */
	private static ITextureRegion CreateTextureRegion(String imgname, int w, int h, Context context,
			BaseGameActivity parent) {
		// A different texture manager, including on the first call when cacheManager is still
		// null, empties the cache so regions whose atlases belong to another manager are not
		// reused.
		if (cacheManager != parent.getTextureManager()) {
			regionCache.clear();
			cacheManager = parent.getTextureManager();
		}
		ITextureRegion cached = regionCache.get(imgname);
		if (cached != null) {
			return cached;
		}
		// The atlas is exactly w by h with the image placed at its origin; all callers pass 45 by
		// 73.
		BitmapTextureAtlas mbitmapbg = new BitmapTextureAtlas(parent.getTextureManager(), w, h, tOption);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mbitmapbg, context, imgname, 0, 0);
		mbitmapbg.load();
		ITextureRegion op = TextureRegionFactory.extractFromTexture(mbitmapbg, 0, 0, w, h);
		// Cached under the image name only, so the width and height passed by a later call for the
		// same name are ignored.
		regionCache.put(imgname, op);
		return op;
	}

}
