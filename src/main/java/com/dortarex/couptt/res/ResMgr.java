/*
 * Loads single-image textures, fonts and sprites for the game from a built-in JSON table of asset
 * paths and pixel sizes. Each image gets its own atlas sized to the image, cached in mapRes by
 * key. preload fills the cache for entries flagged isPreload, and getTexture loads any other entry
 * on first request. getTextureRegion slices a cached texture into a grid cell, createSprite wraps
 * a region in a Sprite with optional touch scaling, and onDestroy unloads every cached atlas. The
 * parsed table is only created by preload, so preload must run before the other lookups.
 */
package com.dortarex.couptt.res;

import android.content.Context;
import android.graphics.Point;

import com.dortarex.couptt.debug.Debug;

import java.util.HashMap;
import java.util.Iterator;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.json.JSONObject;

public class ResMgr {

	private final static String PATH_FONT = "font/coup/";
	private final static String PATH_RESOURCE = "gfx/coup/";

	public final static String FONT_DIGITAL = "digital.ttf";
	public final static String FONT_MYRIAD_PRO_BOLD = "myriad_pro_bold.otf";
	
	public final static String DESTROY_READY = "destroy_ready";
	
	public final static String MOVIE_SELECT = "movie_select";
	
	public final static String BACKGROUND = "background";
	public final static String BANCO = "banco";

	public final static String DEN = "den";
	public final static String CHIEUTUONG = "chieutuong";
	public final static String DO = "do";
	
	public final static String BTN_BATDAU = "btn_batdau";
	public final static String BTN_SANSANG = "btn_sansang";
	
	
	private static ResMgr instance = null;

	/**
	 * Every entry is flagged isPreload false, so preload only parses the table and getTexture
	 * loads each texture lazily. Width and height must match the image, because the atlas is sized
	 * from them.
	 */
	private String resJSON = "{\"btn_batdau\":{\"path\":\"btn_batdau.png\",\"width\":214,\"height\":133,\"isPreload\":false},"
			+ "\"btn_sansang\":{\"path\":\"btn_sansang.png\",\"width\":214,\"height\":133,\"isPreload\":false},"
			+ "\"chieutuong\":{\"path\":\"chieutuong.png\",\"width\":441,\"height\":136,\"isPreload\":false},"
			+ "\"den\":{\"path\":\"den.png\",\"width\":448,\"height\":56,\"isPreload\":false},"
			+ "\"destroy_ready\":{\"path\":\"destroy_ready.png\",\"width\":185,\"height\":85,\"isPreload\":false},"
			+ "\"do\":{\"path\":\"do.png\",\"width\":448,\"height\":56,\"isPreload\":false},"
			+ "\"movie_select\":{\"path\":\"movie_select.png\",\"width\":80,\"height\":80,\"isPreload\":false},"
			+ "\"background\":{\"path\":\"background.jpg\",\"width\":1024,\"height\":600,\"isPreload\":false},"
			+ "\"banco\":{\"path\":\"banco.jpg\",\"width\":534,\"height\":599,\"isPreload\":false}}";

	private boolean isPreload = false;
	private JSONObject oJson = null;

	private HashMap<String, BitmapTextureAtlas> mapRes = new HashMap<String, BitmapTextureAtlas>();

	public static ResMgr getInstance() {
		if (instance == null) {
			instance = new ResMgr();
		}
		return instance;
	}

	public void preload(Context context, TextureManager pTextureManager) {
		// There is no guard here; each call replaces the cache with an empty map, so earlier
		// entries are forgotten and reloaded on the next request.
		isPreload = true;
		mapRes = new HashMap<String, BitmapTextureAtlas>();

		try {

			if (oJson == null) {
				oJson = new JSONObject(resJSON);
			}

			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(PATH_RESOURCE);

			Iterator<String> iterator = oJson.keys();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				JSONObject param = oJson.getJSONObject(key);
				boolean isPreload = param.getBoolean("isPreload");
				if (isPreload) {
					int w = param.getInt("width");
					int h = param.getInt("height");
					String path = param.getString("path");

					BitmapTextureAtlas texture = new BitmapTextureAtlas(pTextureManager, w, h,
							TextureOptions.BILINEAR_PREMULTIPLYALPHA);
					// Places the image at 0,0, which fills the atlas since it is sized to the
					// image; load then uploads it.
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(texture, context, path, 0, 0);
					texture.load();

					mapRes.put(key, texture);
				}

			}

		} catch (Exception e) {
			// A malformed table or a missing field ends the loop and is only logged; if parsing
			// failed, oJson stays null.
			Debug.e("Resource Manager", "json format error...");
		}
	}

	public void preload(SimpleBaseGameActivity parent) {
		preload(parent.getApplicationContext(), parent.getTextureManager());
	}

	public BitmapTextureAtlas getTexture(Context context, TextureManager pTextureManager, String keyRes) {

		// A cache hit returns the same atlas instance each time, not a copy.
		if (mapRes.containsKey(keyRes)) {
			Debug.e("ResMgr", "exit - resName : " + keyRes);
			return mapRes.get(keyRes);
		} else {
			try {
				Debug.e("ResMgr", "not exit - resName : " + keyRes);
				// Throws for an unknown key or when preload never ran, since oJson is then null;
				// both cases return null.
				JSONObject param = oJson.getJSONObject(keyRes);

				int w = param.getInt("width");
				int h = param.getInt("height");
				String path = param.getString("path");

				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(PATH_RESOURCE);
				BitmapTextureAtlas texture = new BitmapTextureAtlas(pTextureManager, w, h,
						TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				BitmapTextureAtlasTextureRegionFactory.createFromAsset(texture, context, path, 0, 0);
				texture.load();

				mapRes.put(keyRes, texture);

				return texture;
			} catch (Exception e) {
				Debug.e("Resource Manager", "getTexture error...");
				return null;
			}
		}

	}

	public BitmapTextureAtlas getTexture(SimpleBaseGameActivity parent, String keyRes) {
		return getTexture(parent.getApplicationContext(), parent.getTextureManager(), keyRes);
	}

	/**
	 * Splits the image into totalColumn by totalRow equal cells and extracts the cell at
	 * column,row. For example, den is 448x56, so with 8 columns and 1 row each cell is 56x56 and
	 * column 3 starts at x=168. Integer division drops any leftover pixels. A zero total throws
	 * ArithmeticException, which is caught and returned as null.
	 */
	public ITextureRegion getTextureRegion(Context context, TextureManager pTextureManager, String keyRes, int column,
			int row, int totalColumn, int totalRow) {

		BitmapTextureAtlas texture = getTexture(context, pTextureManager, keyRes);
		if (texture != null) {
			try {
				JSONObject param = oJson.getJSONObject(keyRes);

				int w = param.getInt("width");
				int h = param.getInt("height");

				int pW = w / totalColumn;
				int pH = h / totalRow;

				int startX = column * pW;
				int startY = row * pH;

				ITextureRegion textureRegion = TextureRegionFactory.extractFromTexture(texture, startX, startY, pW, pH);

				// A deep copy lets callers change their region without affecting others cut from
				// the same texture.
				return textureRegion.deepCopy();
			} catch (Exception e) {
				Debug.e("Resource Manager", "getTextureRegion error...");
				return null;
			}
		}
		return null;
	}

	public ITextureRegion getTextureRegion(SimpleBaseGameActivity parent, String keyRes, int column, int row,
			int totalColumn, int totalRow) {
		return getTextureRegion(parent.getApplicationContext(), parent.getTextureManager(), keyRes, column, row,
				totalColumn, totalRow);
	}

	public ITextureRegion getTextureRegion(Context context, TextureManager pTextureManager, String keyRes) {
		// The 0,0,1,1 grid yields the whole image as one region.
		return getTextureRegion(context, pTextureManager, keyRes, 0, 0, 1, 1);
	}

	public ITextureRegion getTextureRegion(SimpleBaseGameActivity parent, String keyRes) {
		return getTextureRegion(parent.getApplicationContext(), parent.getTextureManager(), keyRes);
	}

	/**
	 * Nothing is cached here, so each call creates and loads a new 512x512 font atlas.
	 */
	public Font getFont(SimpleBaseGameActivity parent, String fontName, int size, int color) {
		FontFactory.setAssetBasePath(PATH_FONT);

		ITexture fontNormalTexture = new BitmapTextureAtlas(parent.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR);

		Font font = FontFactory.createFromAsset(parent.getFontManager(), fontNormalTexture, parent.getAssets(),
				fontName, size, true, color);
		font.load();
		return font;
	}

	public Sprite createSprite(final ITouchEvent iTouchEvent, SimpleBaseGameActivity parent, String resName,
			float posX, float posY) {

		Sprite sprite = null;

		// Null when the texture cannot be loaded, and then no sprite is made.
		ITextureRegion pTextureRegion = getTextureRegion(parent, resName);

		if (pTextureRegion != null) {
			sprite = createSprite(iTouchEvent, parent, pTextureRegion, posX, posY);
		}

		return sprite;
	}

	public Sprite createSprite(final ITouchEvent iTouchEvent, SimpleBaseGameActivity parent,
			ITextureRegion pTextureRegion, float posX, float posY) {

		Sprite sprite = null;

		// With a listener, the sprite grows to 1.3 scale on touch down and returns to 1 on touch
		// up, before each callback; returning true claims the touch.
		if (iTouchEvent != null) {

			sprite = new Sprite(posX, posY, pTextureRegion, parent.getVertexBufferObjectManager()) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
						float pTouchAreaLocalY) {

					if (pSceneTouchEvent == null) {
						return false;
					} else if (pSceneTouchEvent.isActionDown()) {
						this.setScale(1.3f);
						iTouchEvent.onTouchDown(this);
					} else if (pSceneTouchEvent.isActionUp()) {
						this.setScale(1f);
						iTouchEvent.onTouchUp(this);
					}
					return true;
				}
			};
		} else {
			sprite = new Sprite(posX, posY, pTextureRegion, parent.getVertexBufferObjectManager());
		}

		return sprite;
	}
	
	/**
	 * Returns the full image size; banco gives 534x599. An unknown name or a missing table gives
	 * Point(0,0).
	 */
	public Point getDemension(String resName) {
		try {
			JSONObject param = oJson.getJSONObject(resName);
			int w = param.getInt("width");
			int h = param.getInt("height");

			return new Point(w, h);
		} catch (Exception e) {
			Debug.e("Resource Manager", "getDemension error...");
			return new Point();
		}
	}
	
	/**
	 * Per-cell size for a grid, with the same fallback as above; do at 448x56 with 1 row and 8
	 * columns gives 56x56.
	 */
	public Point getDemension(String resName, int rows, int columns) {
		try {
			JSONObject param = oJson.getJSONObject(resName);
			int w = param.getInt("width");
			int h = param.getInt("height");
			
			return new Point(w/columns, h/rows);
		} catch (Exception e) {
			Debug.e("Resource Manager", "getDemension error...");
			return new Point();
		}
	}

	public void onDestroy() {
		// Unloads each cached atlas, then drops the map, so preload must run again before
		// getTexture is used.
		isPreload = false;
		if (mapRes != null) {
			Iterator<String> iterator = mapRes.keySet().iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				mapRes.get(key).unload();
			}
		}
		mapRes = null;
	}



}
