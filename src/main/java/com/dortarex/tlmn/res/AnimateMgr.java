package com.dortarex.tlmn.res;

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

/**
 * 
 * Load and preload animate resource
 *
 */
public class AnimateMgr {
	/**
	 * Created lazily by getInstance. The null check and the assignment are not synchronized, so
	 * the first call should come from a single thread.
	 */
	private static AnimateMgr instance = null;
	private String resJSON = "";
	private String pathAnim = "";
	/**
	 * Makes preload run once. Only onDestroy clears it, so calling preload again before then does
	 * nothing.
	 */
	private boolean isPreload = false;
	/**
	 * Holds the master region for each config key. Callers only ever get deep copies of these
	 * regions.
	 */
	private HashMap<String, TiledTextureRegion> animateAtlas = new HashMap<String, TiledTextureRegion>();
	/**
	 * Parsed only in preload. Before that, lookups here throw inside their try blocks, so
	 * getTitledTextureRegion returns null and getDemension returns (0,0).
	 */
	private JSONObject oJson = null;
	
	/**
	 * return the shared instance of AnimateMgr, creating it on first use
	 * @return instance of AnimateMgr
	 */
	public static AnimateMgr getInstance() {
		if (instance == null) {
			instance = new AnimateMgr();
		}
		return instance;
	}
	
	/**
	 * set config
	 * @param pathAnim : Path resource in assets folder
	 * @param resJson : JSON config of the animate resources
	 */
	public void setConfig(String pathAnim, String resJson) {
		this.pathAnim = pathAnim;
		resJSON = resJson;
	}

	/**
	 * preload all animate rsource
	 * @param parent : instance of {@link org.andengine.ui.activity.SimpleBaseGameActivity}
	 */
	public void preload(SimpleBaseGameActivity parent) {
		if (!isPreload) {
			// The flag is set before any loading. If an exception stops the loop partway, preload
			// is not retried, and the entries already added stay in the map.
			isPreload = true;
			// Replacing the map drops any regions that getTitledTextureRegion cached before
			// preload ran.
			animateAtlas = new HashMap<String, TiledTextureRegion>();
			try {
				if (oJson == null) {
					oJson = new JSONObject(resJSON);
				}
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(pathAnim);
				// All preloaded animations share this one 2048x2048 atlas. If their frames do not
				// fit, build throws and the catch below handles it.
				BuildableBitmapTextureAtlas mBitmapTextureAtlas = 
						new BuildableBitmapTextureAtlas(parent.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				
				for (Iterator<String> iterator = oJson.keys(); iterator.hasNext(); ) {
					String key = iterator.next();
					JSONObject param = oJson.getJSONObject(key);
					// This local hides the field of the same name. It only reads the entry's own
					// "isPreload" flag.
					boolean isPreload = param.getBoolean("isPreload");
					if (isPreload) {
						String path = param.getString("path");
						int rows = param.getInt("rows");
						int columns = param.getInt("columns");
						
						// The factory takes columns before rows. Swapping them cuts the sheet into
						// the wrong frame grid.
						TiledTextureRegion myTiledTextureRegion = 
								BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
										mBitmapTextureAtlas, parent, path, columns, rows);
						animateAtlas.put(key, myTiledTextureRegion);
					}
				}
				// The arguments are border spacing 0, source spacing 1 and padding 1. The gap
				// stops bilinear filtering from bleeding pixels between neighbouring sheets. Build
				// must come before load.
				mBitmapTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
				mBitmapTextureAtlas.load();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * return an instance of {@link org.andengine.opengl.texture.region.TiledTextureRegion} with name is animateName
	 * @param parent : instance of {@link org.andengine.ui.activity.SimpleBaseGameActivity}
	 * @param animateName : name of animate
	 * @return return an instance of {@link org.andengine.opengl.texture.region.TiledTextureRegion} if create success otherwise return null
	 */
	public TiledTextureRegion getTitledTextureRegion(SimpleBaseGameActivity parent, String animateName) {
		TiledTextureRegion region = null;
		if (animateAtlas.containsKey(animateName)) {
			// Each caller gets its own copy, so changing it leaves the cached master unchanged.
			region = animateAtlas.get(animateName).deepCopy();
		}else {
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(pathAnim);
			// An animation that was not preloaded gets its own 1024x1024 atlas.
			BuildableBitmapTextureAtlas mBitmapTextureAtlas = 
					new BuildableBitmapTextureAtlas(parent.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			try {
				JSONObject param = oJson.getJSONObject(animateName);
				String path = param.getString("path");
				int rows = param.getInt("rows");
				int columns = param.getInt("columns");
				
				TiledTextureRegion myTiledTextureRegion = 
						BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
								mBitmapTextureAtlas, parent, path, columns, rows);
				
				mBitmapTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
				mBitmapTextureAtlas.load();
				// The region is cached only after build and load succeed. A failed name is tried
				// again on the next call.
				animateAtlas.put(animateName, myTiledTextureRegion);
				region = myTiledTextureRegion.deepCopy();
			}catch (Exception e) {
				e.printStackTrace();
			}		
		}
		return region;
	}
	
	/**
	 * return an instance of {@link org.andengine.entity.sprite.AnimatedSprite} with name is animateName  
	 * @param iTouchEvent : instance of {@link com.dortarex.tlmn.res.ITouchEvent} , can be null
	 * @param parent : instance of {@link org.andengine.ui.activity.SimpleBaseGameActivity}
	 * @param animateName : name of animate
	 * @param posX : Position X of sprite local coordinates
	 * @param posY : Position Y of sprite local coordinates
	 * @param timeLoop : Speed of animate
	 * @param countLoop : Number of loops, -1 to loop forever
	 * @param isScale : True if want to dynamic Scale
	 * @return return an instance of {@link org.andengine.entity.sprite.AnimatedSprite}
	 */
	public AnimatedSprite createAnimateSprite(final ITouchEvent iTouchEvent,
			SimpleBaseGameActivity parent, String animateName, float posX, float posY, long timeLoop, int countLoop, final boolean isScale) {
		TiledTextureRegion pTiledTextureRegion = getTitledTextureRegion(parent, animateName);
		AnimatedSprite sprite = null;
		// A null region means the name could not be loaded, and the method then returns null.
		if (pTiledTextureRegion != null) {
			if (iTouchEvent == null) {
				sprite = new AnimatedSprite(posX, posY, pTiledTextureRegion,
						parent.getVertexBufferObjectManager());
			}else {
				sprite = new AnimatedSprite(posX, posY, pTiledTextureRegion,
						parent.getVertexBufferObjectManager()){
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						try {
							if (pSceneTouchEvent == null) {
								return false;
							}
							// Only down and up are forwarded, so onTouchMove is never called from
							// this sprite. The sprite is enlarged to 1.3 while pressed and set
							// back to 1.0 on release.
							if (pSceneTouchEvent.isActionDown()) {
								if (isScale) {
									setScale(1.3f);
								}
								iTouchEvent.onTouchDown(this, pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
							}else if (pSceneTouchEvent.isActionUp()) {
								if (isScale) {
									setScale(1.0f);
								}
								iTouchEvent.onTouchUp(this, pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
							}
						}catch (Exception e) {
							e.printStackTrace();
						}
						// Every event that reaches the area is consumed, including moves and
						// events whose callback threw.
						return true;
					}
				};
			}
			// -1 selects the endless animate overload. timeLoop is the duration of each frame in
			// milliseconds.
			if (countLoop == -1) {
				sprite.animate(timeLoop);
			}else {
				sprite.animate(timeLoop ,countLoop);
			}		
		}
		return sprite;
	}
	
	/**
	 * @param animateName Name Of Animate
	 * @return return instance of {@link android.graphics.Point}
	 */
	public Point getDemension(String animateName) {
		Point point = null;
		try {
			JSONObject param = oJson.getJSONObject(animateName);
			int w = param.getInt("width");
			int h = param.getInt("height");
			int rows = param.getInt("rows");
			int columns = param.getInt("columns");
			// Gives the size of one frame. For example, a 512x256 sheet with 4 columns and 2 rows
			// gives 128x128. Zero rows or columns throws, and the catch returns (0,0).
			point = new Point(w / columns, h/rows);
		} catch (Exception e) {
			e.printStackTrace();
			point = new Point();
		}
		return point;
	}
	
	/**
	 * Reset all state of AnimateMgr
	 */
	public void onDestroy() {
		// After this, preload parses whatever config setConfig supplies next.
		resJSON = "";
		pathAnim = "";
		isPreload = false;
		animateAtlas = new HashMap<String, TiledTextureRegion>();
		oJson = null;
		isPreload = false;
		animateAtlas = new HashMap<String, TiledTextureRegion>();
	}
}
