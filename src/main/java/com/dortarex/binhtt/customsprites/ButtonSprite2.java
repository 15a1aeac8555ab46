/*
 * Builds a button sprite from the asset button.png under gfx/, loading it into its own 103 by 39
 * bitmap texture atlas. createButton hands off to createSprite, which sets the asset base path and
 * gets a region from CreateTextureRegion. It then wraps a copy of that region in a sprite at the
 * origin. Every call creates and loads a new atlas.
 */
package com.dortarex.binhtt.customsprites;

import android.content.Context;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.activity.BaseGameActivity;

public class ButtonSprite2 {
	private static TextureOptions tOption = TextureOptions.BILINEAR_PREMULTIPLYALPHA;
	public static Sprite createButton(String txt, Context context, BaseGameActivity parent){
		Sprite button = createSprite(txt, context, parent);
		return button;
	}
	private static Sprite createSprite(String txt, Context context, BaseGameActivity parent) {
		// The base path is global to the factory, so it must be set before createFromAsset, which
		// then resolves button.png as gfx/button.png.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		ITextureRegion btnTextture = CreateTextureRegion("button.png",103,39, context, parent);
		Sprite button = new Sprite(0,0,btnTextture.deepCopy(), parent.getVertexBufferObjectManager());
		return button;
	}
	private static ITextureRegion CreateTextureRegion(String imgname,
			int w, int h, Context context, BaseGameActivity parent){
		BitmapTextureAtlas mbitmapbg = new BitmapTextureAtlas(
				parent.getTextureManager(), w,h , tOption);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mbitmapbg, context,
				imgname, 0, 0);
		// The atlas has to be loaded into the texture manager before any sprite using it can draw.
		mbitmapbg.load();
		// The region spans the whole w by h atlas from 0,0, which is where createFromAsset placed
		// the image.
		ITextureRegion op = TextureRegionFactory.extractFromTexture(mbitmapbg, 0, 0, w, h);
		return op;
	}
}
