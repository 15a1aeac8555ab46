package com.dortarex.tlmn.res;

import android.content.Context;
import android.graphics.Point;

import com.dortarex.gamebai.util.URLTextureSource;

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
import org.andengine.util.color.Color;
import org.json.JSONObject;

/**
 * 
 * Load and caching resource
 *
 */
public class ResMgr {
	/**
	 * Created lazily and without synchronization, like AnimateMgr.
	 */
	private static ResMgr instance = null;
	private String resJSON = "";
	private String pathRes = "";
	private String pathFont = "";
	private boolean isPreload = false;
	private JSONObject oJson = null;
	/**
	 * Holds one atlas per config key, each sized to that image's width and height and loaded as
	 * soon as it is created.
	 */
	private HashMap<String, BitmapTextureAtlas> mapRes = new HashMap<String, BitmapTextureAtlas>();
	
	/**
	 * return the shared instance of ResMgr, creating it on first use
	 * @return An instance of ResMgr
	 */
	public static ResMgr getInstance() {
		if (instance == null) {
			instance = new ResMgr();
		}
		return instance;
	}
	
	/**
	 * Set config
	 * @param resJson JSON config of the image resources
	 * @param pathRes Path resource img in assets folder
	 * @param pathFont Path resource font in assets folder
	 */
	public void setConfig(String resJson, String pathRes, String pathFont) {
		this.resJSON = resJson;
		this.pathFont = pathFont;
		this.pathRes = pathRes;
	}

	/**
	 * Preload all image resource
	 * @param context android.content.Context
	 * @param pTextureManager org.andengine.opengl.texture.TextureManager
	 */
	public void preload(Context context, TextureManager pTextureManager) {
		if (!isPreload) {
			// The flag is set before loading, and exceptions are dropped silently. Entries after a
			// failure are not preloaded, but getTexture can still load them on demand.
			isPreload = true;
			mapRes = new HashMap<String, BitmapTextureAtlas>();
			try {
				if (oJson == null) {
					oJson = new JSONObject(resJSON);
				}
				// The factory's asset base path is global, and AnimateMgr sets its own. This is
				// why it is set again before every load here.
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(pathRes);
				for (Iterator<String> iterator = oJson.keys(); iterator.hasNext(); ) {
					String key = iterator.next();
					JSONObject param = oJson.getJSONObject(key);
					boolean isPreload = param.getBoolean("isPreload");
					if (isPreload) {
						int w = param.getInt("width");
						int h = param.getInt("height");
						String path = param.getString("path");
						BitmapTextureAtlas texture = new BitmapTextureAtlas(pTextureManager, w, h, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
						// The returned region is not kept. Regions are cut from the atlas later by
						// getTextureRegion.
						BitmapTextureAtlasTextureRegionFactory.createFromAsset(texture, context, path, 0, 0);
						texture.load();
						mapRes.put(key, texture);
					}
				}
			}catch (Exception e) {
			}
		}
	}

	/**
	 * Preload all image resource
	 * 
	 * @param parent org.andengine.ui.activity.SimpleBaseGameActivity
	 */
	public void preload(SimpleBaseGameActivity parent) {
		preload(parent.getApplicationContext(), parent.getTextureManager());
	}
	
	/**
	 * 
	 * @param context android.content.Context
	 * @param pTextureManager org.andengine.opengl.texture.TextureManager
	 * @param keyRes key resource in config JSON
	 * @return Instance of org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas
	 */
	public BitmapTextureAtlas getTexture(Context context, TextureManager pTextureManager, String keyRes) {
		BitmapTextureAtlas texture = null;
		// A cached atlas is returned shared, not copied. Unloading it affects every region cut
		// from it.
		if (mapRes.containsKey(keyRes)) {
			texture = mapRes.get(keyRes);
		}else {
			try {
				// Before preload, oJson is null. The NullPointerException is caught, and the
				// method returns null.
				JSONObject param = oJson.getJSONObject(keyRes);
				int w = param.getInt("width");
				int h = param.getInt("height");
				String path = param.getString("path");
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(pathRes);
				texture = new BitmapTextureAtlas(pTextureManager, w, h, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				BitmapTextureAtlasTextureRegionFactory.createFromAsset(texture, context, path, 0, 0);
				texture.load();
				// Only successful loads are cached. A key that failed is tried again on the next
				// call.
				mapRes.put(keyRes, texture);
			}catch (Exception e) {
				texture = null;
			}
		}
		return texture;
	}
	
	/**
	 *
	 * @param parent org.andengine.ui.activity.SimpleBaseGameActivity
	 * @param keyRes key resource in config JSON
	 * @return Instance of org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas
	 */
	public BitmapTextureAtlas getTexture(SimpleBaseGameActivity parent,
			String keyRes) {
		return getTexture(parent.getApplicationContext(), parent.getTextureManager(), keyRes);
	}
	
	/**
	 * 
	 * @param parent org.andengine.ui.activity.SimpleBaseGameActivity
	 * @return instance of org.andengine.opengl.texture.region.ITextureRegion
	 */
	public ITextureRegion createTextureRegionEmpty(SimpleBaseGameActivity parent) {
		// Zero-size atlas that is never loaded. It serves only as a placeholder region for sprites
		// with no image.
		BitmapTextureAtlas texture = new BitmapTextureAtlas(parent.getTextureManager(), 0, 0, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		return TextureRegionFactory.extractFromTexture(texture);
	}
	
	/**
	 * 
	 * @param parent org.andengine.ui.activity.SimpleBaseGameActivity
	 * @return instance of org.andengine.entity.sprite.Sprite
	 */
	public Sprite createSpriteEmpty(SimpleBaseGameActivity parent) {
		ITextureRegion pTextureRegion = createTextureRegionEmpty(parent);
		Sprite sp = new Sprite(0, 0,pTextureRegion,
				parent.getVertexBufferObjectManager());
		return sp;
	}
	
	/**
	 * 
	 * @param parent org.andengine.ui.activity.SimpleBaseGameActivity
	 * @return instance of org.andengine.entity.sprite.Sprite
	 */
	public Sprite createSpriteEmpty(SimpleBaseGameActivity parent, int w, int h, Color color) {
		BitmapTextureAtlas pTexture = new BitmapTextureAtlas(parent.getTextureManager(), w, h, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ITextureRegion pTextureRegion = TextureRegionFactory.extractFromTexture(pTexture);
		Sprite sp = new Sprite(0, 0,pTextureRegion,
				parent.getVertexBufferObjectManager());
		return sp;
	}

	/**
	 * Create ITextureRegion in BitmapTextureAtlas texture  
	 * @param context android.content.Context
	 * @param pTextureManager org.andengine.opengl.texture.TextureManager
	 * @param keyRes key resource in config JSON
	 * @param column X Position of ITextureRegion 
	 * @param row Y Position of ITextureRegion
	 * @param totalColumn
	 * @param totalRow
	 * @return instance of org.andengine.opengl.texture.region.ITextureRegion
	 */
	public ITextureRegion getTextureRegion(Context context,
			TextureManager pTextureManager, String keyRes, int column, int row,
			int totalColumn, int totalRow) {
		BitmapTextureAtlas texture = getTexture(context, pTextureManager, keyRes);
		if (texture != null) {
			try {
				JSONObject param = oJson.getJSONObject(keyRes);
				int w = param.getInt("width");
				int h = param.getInt("height");
				// The image is treated as an even grid. For example, 390x120 with 13 columns and 4
				// rows gives 30x30 cells, and cell (2,1) starts at (60,30). Integer division drops
				// leftover pixels on the right and bottom. A total of 0 throws, and the method
				// returns null.
				int pW = w / totalColumn;
				int pH = h / totalRow;
				int startX = column * pW;
				int startY = row * pH;
				ITextureRegion textureRegion = TextureRegionFactory.extractFromTexture(texture, startX, startY, pW, pH);
				// A copy is returned so the caller can change it without affecting other regions.
				return textureRegion.deepCopy();
			}catch (Exception e) {
			}	
		}
		return null;
	}
	
	/**
	 * Create ITextureRegion in BitmapTextureAtlas texture
	 * @param parent org.andengine.ui.activity.SimpleBaseGameActivity
	 * @param keyRes key resource in config JSON
	 * @param pX X Position of ITextureRegion
	 * @param pY Y Position of ITextureRegion
	 * @param pW Width of ITextureRegion
	 * @param pH Height of ITextureRegion
	 * @return instance of org.andengine.opengl.texture.region.ITextureRegion
	 */
	public ITextureRegion getTextureRegion2(SimpleBaseGameActivity parent, String keyRes, int pX, int pY, int pW, int pH) {
		// parent is passed as the Context, which selects the Context overload.
		BitmapTextureAtlas texture = getTexture(parent, parent.getTextureManager(), keyRes);
		if (texture != null) {
			try {
				ITextureRegion textureRegion = TextureRegionFactory.extractFromTexture(texture, pX, pY, pW, pH);
				return textureRegion.deepCopy();
			}catch (Exception e) {
			}	
		}
		return null;
	}
	
	/**
	 * Create ITextureRegion in BitmapTextureAtlas texture
	 * @param parent org.andengine.ui.activity.SimpleBaseGameActivity
	 * @param keyRes key resource in config JSON
	 * @param column X Position of ITextureRegion 
	 * @param row Y Position of ITextureRegion
	 * @param totalColumn
	 * @param totalRow
	 * @return instance of org.andengine.opengl.texture.region.ITextureRegion
	 */
	public ITextureRegion getTextureRegion(SimpleBaseGameActivity parent, String keyRes, int column, int row, int totalColumn, int totalRow) {
		return getTextureRegion(parent.getApplicationContext(), parent.getTextureManager(), keyRes, column, row, totalColumn, totalRow);
	}
	
	/**
	 * Return ITextureRegion
	 * @param context android.content.Context
	 * @param pTextureManager org.andengine.opengl.texture.TextureManager
	 * @param keyRes key resource in config JSON
	 * @return instance of org.andengine.opengl.texture.region.ITextureRegion
	 */
	public ITextureRegion getTextureRegion(Context context,
			TextureManager pTextureManager, String keyRes) {
		// The whole image is cell (0,0) of a 1x1 grid.
		return getTextureRegion(context, pTextureManager, keyRes, 0, 0, 1, 1);
	}

	/**
	 * Return ITextureRegion
	 * @param parent org.andengine.ui.activity.SimpleBaseGameActivity
	 * @param keyRes key resource in config JSON
	 * @return instance of org.andengine.opengl.texture.region.ITextureRegion
	 */
	public ITextureRegion getTextureRegion(SimpleBaseGameActivity parent,
			String keyRes) {
		return getTextureRegion(parent.getApplicationContext(), parent.getTextureManager(), keyRes);
	}
	
	/**
	 * Return Font instance
	 * @param parent org.andengine.ui.activity.SimpleBaseGameActivity
	 * @param fontName
	 * @param size
	 * @param color
	 * @return instance of org.andengine.opengl.font.Font
	 */
	public Font getFont(SimpleBaseGameActivity parent, String fontName,
			int size, int color) {
		// Every call builds and loads a new 512x512 atlas and Font. Nothing is cached, so callers
		// should keep the result.
		FontFactory.setAssetBasePath(pathFont);
		ITexture fontNormalTexture = new BitmapTextureAtlas(
				parent.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Font font = FontFactory.createFromAsset(parent.getFontManager(),
				fontNormalTexture, parent.getAssets(), fontName, size, true, color);
		font.load();
		return font;
	}
	
	/**
	 * 
	 * @param iTouchEvent Instance of com.dortarex.tlmn.res.ITouchEvent
	 * @param parent org.andengine.ui.activity.SimpleBaseGameActivity
	 * @param keyRes key resource in config JSON
	 * @param posX Position X of Sprite
	 * @param posY Position Y of Sprite
	 * @param scale
	 * @return
	 */
	public Sprite createSprite(ITouchEvent iTouchEvent,
			SimpleBaseGameActivity parent, String keyRes, float posX,
			float posY, float scale) {
		// Returns null when the key cannot be loaded.
		ITextureRegion pTextureRegion = getTextureRegion(parent, keyRes);
		if (pTextureRegion != null) {
			return createSprite(iTouchEvent, parent, pTextureRegion, posX, posY, scale);
		}
		return null;
	}
	
	/**
	 * 
	 * @param iTouchEvent Instance of com.dortarex.tlmn.res.ITouchEvent
	 * @param parent org.andengine.ui.activity.SimpleBaseGameActivity
	 * @param pTextureRegion ITextureRegion
	 * @param posX Position X of Sprite
	 * @param posY Position Y of Sprite
	 * @param scale
	 * @return Instance of org.andengine.entity.sprite.Sprite
	 */
	public Sprite createSprite(final ITouchEvent iTouchEvent,
			SimpleBaseGameActivity parent, ITextureRegion pTextureRegion, float posX,
			float posY,final float scale) {
		Sprite sp = null;
		try {
			if (iTouchEvent != null) {
				sp = new Sprite(posX, posY, pTextureRegion, parent.getVertexBufferObjectManager()){
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						try {
							if (pSceneTouchEvent == null) {
								return false;
							}
							if (pSceneTouchEvent.isActionDown()) {
								// A scale of 1 disables the press effect. Otherwise the sprite
								// ends at scale 1 after release, whatever scale it had before.
								if (scale != 1) {
									setScale(scale);
								}
								iTouchEvent.onTouchDown(this, pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
							}else if (pSceneTouchEvent.isActionUp()) {
								if (scale != 1) {
									setScale(1);
								}
								iTouchEvent.onTouchUp(this, pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
							}else if (pSceneTouchEvent.isActionMove()) {
								iTouchEvent.onTouchMove(this, pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
							}
						}catch (Exception e) {
						}
						// Every event that reaches the area is consumed, even when the callback
						// throws.
						return true;
					}
				};
			}else {
				sp = new Sprite(posX, posY, pTextureRegion,
						parent.getVertexBufferObjectManager());
			}			
		}catch (Exception e) {
		}
		return sp;
	}
	
	/**
	 * 
	 * @param parent org.andengine.ui.activity.SimpleBaseGameActivity
	 * @param root Sprite the loaded image is attached to
	 * @param sUrl URL image
	 * @param pX Position X of Sprite
	 * @param pY Position Y of Sprite
	 * @param mWidth Width of Sprite
	 * @param mHeight Height of Sprite
	 */
	public void createSpriteFromURL(final SimpleBaseGameActivity parent, final Sprite root,
			final String sUrl, final int pX, final int pY, final int mWidth, final int mHeight) {
		// The URL is fetched on a new thread so the caller is not blocked. The result is attached
		// to root when it arrives.
		Runnable imageFromURL = new Runnable() {
			@Override
			public void run() {
				try {
					final URLTextureSource urlTextureAva = new URLTextureSource(
							parent, sUrl);
					// A null bitmap attaches nothing, and no error is reported.
					if (urlTextureAva.mBitmap != null) {
						parent.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								try {
						BitmapTextureAtlas texture = new BitmapTextureAtlas(parent.getTextureManager(), urlTextureAva.getTextureWidth(), urlTextureAva.getTextureHeight(), TextureOptions.BILINEAR_PREMULTIPLYALPHA);
						texture.load();
						ITextureRegion region = TextureRegionFactory.createFromSource(texture, urlTextureAva, 0, 0);
						// The image is stretched to mWidth x mHeight whatever its real size.
						Sprite ava = new Sprite(pX, pY, mWidth, mHeight, region,
								parent.getVertexBufferObjectManager());
						root.attachChild(ava);
								}catch (Exception e) {
								}
							}
						});
					}
				}catch (Exception e) {

				}			
			}
		};
		new Thread(imageFromURL).start();
	}
	
	/**
	 * @param keyRes Key of resource in config JSON
	 * @return return an instance of android.graphics.Point
	 */
	public Point getDemension(String keyRes) {
		Point point = null;
		try {
			JSONObject param = oJson.getJSONObject(keyRes);
			int w = param.getInt("width");
			int h = param.getInt("height");
			point = new Point(w, h);
		} catch (Exception e) {
			// A missing key, missing fields, or a call before preload all yield (0,0).
			point = new Point();
		}
		return point;
	}
	
	/**
	 * @param keyRes Key of resource in config Json
	 * @param rows
	 * @param columns
	 * @return return an instance of {@link android.graphics.Point}
	 */
	public Point getDemension(String keyRes, int rows, int columns) {
		Point point = null;
		try {
			JSONObject param = oJson.getJSONObject(keyRes);
			int w = param.getInt("width");
			int h = param.getInt("height");
			// Note the order here is rows then columns, unlike getTextureRegion. For example,
			// 390x120 with 4 rows and 13 columns gives (30,30).
			point = new Point(w /columns, h /rows);
		} catch (Exception e) {
			point = new Point();
		}
		return point;
	}
	
	/**
	 * Unload all textures and reset the state of ResMgr
	 */
	public void onDestroy() {
		this.isPreload = false;
		if (mapRes != null) {
			// Every cached atlas is unloaded before the map is dropped. Atlases handed out earlier
			// become unusable.
			for (String key : mapRes.keySet()) {
				mapRes.get(key).unload();
			}
		}
		mapRes = null;
		resJSON = "";
		pathRes = "";
		pathFont = "";
		isPreload = false;
		oJson = null;
		mapRes = new HashMap<String, BitmapTextureAtlas>();
	}
}
