/*
 * Loads sprite-sheet animations for an AndEngine game from a built-in JSON table and creates
 * AnimatedSprites from them. preload parses the table and packs every entry flagged isPreload into
 * one shared 2048x2048 atlas. getTitledTextureRegion serves cached regions and loads any other
 * entry into its own 1024x1024 atlas on demand. createAnimateSprite builds on that lookup, and
 * getDemension derives frame size from the same table. The parsed table is only created by
 * preload, so preload must run before the other lookups.
 */
package com.dortarex.couptt.res;

import android.graphics.Point;

import java.util.HashMap;
import java.util.Iterator;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.json.JSONObject;

public class AnimateMgr {

	private static AnimateMgr instance = null;
	private final static String PATH_ANIM = "gfx/coup/";

	/**
	 * Each entry gives the asset path under PATH_ANIM, the full sheet size in pixels, and the grid
	 * of equal frames as rows and columns; all four entries are flagged for preload.
	 */
	private String resJSON = "{\"light_chieutuong\":{\"path\":\"light_chieutuong.png\",\"width\":1760,\"height\":196,\"rows\":1,\"columns\":5,\"isPreload\":true},"
			+ "\"sugest_eat\":{\"path\":\"sugest_eat.png\",\"width\":448,\"height\":64,\"rows\":1,\"columns\":7,\"isPreload\":true},"
			+ "\"suggest\":{\"path\":\"suggest.png\",\"width\":128,\"height\":64,\"rows\":1,\"columns\":2,\"isPreload\":true},"
			+ "\"waitting_player_ready\":{\"path\":\"waitting_player_ready.png\",\"width\":500,\"height\":256,\"rows\":4,\"columns\":1,\"isPreload\":true}"
			+ "}";

	private boolean isPreload = false;
	private HashMap<String, TiledTextureRegion> animateAtlas = new HashMap<String, TiledTextureRegion>();
	private JSONObject oJson = null;

	public static AnimateMgr getInstance() {
		if (instance == null) {
			instance = new AnimateMgr();
		}
		return instance;
	}

	public final static String LIGHT_CHIEUTUONG = "light_chieutuong";
	public final static String SUGEST_EAT = "sugest_eat";
	public final static String SUGGEST = "suggest";
	public final static String WAITTING_PLAYER_READY = "waitting_player_ready";

	public void preload(SimpleBaseGameActivity parent) {
		// Repeated calls do nothing until onDestroy clears the flag.
		if (isPreload) {
			return;
		}

		isPreload = true;
		animateAtlas = new HashMap<String, TiledTextureRegion>();

		try {

			if (oJson == null) {
				oJson = new JSONObject(resJSON);
			}

			// Set before createTiledFromAsset so paths like "suggest.png" resolve under gfx/coup/.
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(PATH_ANIM);

			BuildableBitmapTextureAtlas mBitmapTextureAtlas = new BuildableBitmapTextureAtlas(parent.getTextureManager(),
					2048, 2048, TextureOptions.NEAREST);

			Iterator<String> iterator = oJson.keys();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				JSONObject param = oJson.getJSONObject(key);
				boolean isPreload = param.getBoolean("isPreload");
				if (isPreload) {
					String path = param.getString("path");
					int rows = param.getInt("rows");
					int columns = param.getInt("columns");

					// Regions are only reserved here; the build call below packs them into the
					// atlas, so it must come after every region is created.
					TiledTextureRegion myTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory
							.createTiledFromAsset(mBitmapTextureAtlas, parent, path, columns, rows);

					animateAtlas.put(key, myTiledTextureRegion);
				}

			}

			// Packs with no border, one pixel of spacing and one pixel of padding between sources;
			// load then uploads the atlas.
			mBitmapTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0,
					1, 1));
			mBitmapTextureAtlas.load();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TiledTextureRegion getTitledTextureRegion(SimpleBaseGameActivity parent, String animateName) {
		if (animateAtlas.containsKey(animateName)) {
			// A deep copy is returned so each caller gets its own region and tile index, and the
			// cached one stays untouched.
			return animateAtlas.get(animateName).deepCopy();
		} else {
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(PATH_ANIM);
			BuildableBitmapTextureAtlas mBitmapTextureAtlas = new BuildableBitmapTextureAtlas(parent.getTextureManager(),
					1024, 1024, TextureOptions.NEAREST);
			try {
				// If preload never ran, oJson is null and this throws; like an unknown name, that
				// is caught and null is returned.
				JSONObject param = oJson.getJSONObject(animateName);
				String path = param.getString("path");
				int rows = param.getInt("rows");
				int columns = param.getInt("columns");
				TiledTextureRegion myTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createTiledFromAsset(mBitmapTextureAtlas, parent, path, columns, rows);

				mBitmapTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
						0, 1, 1));
				mBitmapTextureAtlas.load();

				animateAtlas.put(animateName, myTiledTextureRegion);
				
				return myTiledTextureRegion.deepCopy();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Returns null when the region cannot be resolved. A countLoop of -1 animates forever; any
	 * other value plays that many loops, with timeLoop milliseconds per frame. With a listener,
	 * touch down scales the sprite to 1.3 when isScale is set, and touch up sets it back to 1.
	 */
	public AnimatedSprite createAnimateSprite(final ITouchEvent iTouchEvent, SimpleBaseGameActivity parent,
			String animateName, float posX, float posY, long timeLoop, int countLoop,boolean isScale) {

		AnimatedSprite sprite = null;

		TiledTextureRegion pTiledTextureRegion = getTitledTextureRegion(parent, animateName);

		if (pTiledTextureRegion != null) {
			if (iTouchEvent == null) {
				sprite = new AnimatedSprite(posX, posY, pTiledTextureRegion, parent.getVertexBufferObjectManager());
			} else {
				sprite = new AnimatedSprite(posX, posY, pTiledTextureRegion, parent.getVertexBufferObjectManager()) {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
							float pTouchAreaLocalY) {

						if (pSceneTouchEvent == null) {
							return false;
						} else if (pSceneTouchEvent.isActionDown()) {
							if(isScale){
								this.setScale(1.3f);
							}
							iTouchEvent.onTouchDown(this);
						} else if (pSceneTouchEvent.isActionUp()) {
							if(isScale){
								this.setScale(1f);
							}
							iTouchEvent.onTouchUp(this);

						}
						// Returning true claims the touch for this sprite, including moves that
						// fire no callback.
						return true;
					}
				};
			}

			if (countLoop == -1) {
				sprite.animate(timeLoop);
			} else {
				sprite.animate(timeLoop, countLoop);
			}

		}
		return sprite;
	}

	public Point getDemension(String animName) {
		try {
			JSONObject param = oJson.getJSONObject(animName);

			int w = param.getInt("width");
			int h = param.getInt("height");
			int rows = param.getInt("rows");
			int columns = param.getInt("columns");
			
			// Frame size is the sheet size divided by the grid; light_chieutuong gives 1760/5 =
			// 352 by 196/1 = 196. A missing name yields Point(0,0).
			return new Point(w/columns, h/rows);
		} catch (Exception e) {
			e.printStackTrace();
			
			return new Point();
		}
	}

	public void onDestroy() {
		// Clearing the flag lets the next preload rebuild the region map.
		isPreload = false;
		animateAtlas = null;
	}

}
