// Stand-in for AndEngine GLES2 (org.andengine): a region from an asset image gets the image's size, read from its
// PNG or JPEG header (asset base path + path); if the asset cannot be read, the atlas size from the region's origin
// is used and a warning logged. As in AndEngine, an image that does not fit its atlas is refused. Nothing is decoded
// or uploaded.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pX, int pY) {
		int[] size = imageSize(pContext, pAssetPath, pAtlas.getWidth() - pX, pAtlas.getHeight() - pY);
		if (pX + size[0] > pAtlas.getWidth() || pY + size[1] > pAtlas.getHeight()) {
			throw new IllegalArgumentException("Supplied pTextureSource must not exceed bounds of Texture.");
		}
		return new TextureRegion(size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(BuildableBitmapTextureAtlas pAtlas, Context pContext,
			String pAssetPath, int pColumns, int pRows) {
		int[] size = imageSize(pContext, pAssetPath, pAtlas.getWidth(), pAtlas.getHeight());
		return new TiledTextureRegion(size[0], size[1], pColumns, pRows);
	}

	private static int[] imageSize(Context pContext, String pAssetPath, int pFallbackWidth, int pFallbackHeight) {
		String path = sAssetBasePath + pAssetPath;
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(pContext.getAssets().open(path)))) {
			int b0 = in.readUnsignedByte(), b1 = in.readUnsignedByte();
			if (b0 == 0x89 && b1 == 'P') {
				in.skipBytes(14);
				return new int[] { in.readInt(), in.readInt() };
			}
			if (b0 == 0xFF && b1 == 0xD8) {
				while (true) {
					int marker;
					while (in.readUnsignedByte() != 0xFF) {
					}
					do {
						marker = in.readUnsignedByte();
					} while (marker == 0xFF);
					int length = in.readUnsignedShort();
					if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
						in.skipBytes(1);
						int height = in.readUnsignedShort();
						return new int[] { in.readUnsignedShort(), height };
					}
					in.skipBytes(length - 2);
				}
			}
			Log.w("AndEngine", "Not a PNG or JPEG image: " + path);
		} catch (IOException e) {
			Log.w("AndEngine", "Cannot read asset " + path + ": " + e);
		}
		return new int[] { pFallbackWidth, pFallbackHeight };
	}
}
