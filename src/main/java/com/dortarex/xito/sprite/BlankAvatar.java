/*
 * An AndEngine sprite for an empty seat that can show the moi_choi icon as a child. Only the
 * constructor taking an activity sets mActivity, which initMoiChoi needs to load the texture
 * region from ResMgr. The icon is held through a weak reference, while the parent's child list is
 * what keeps it drawn.
 */
package com.dortarex.xito.sprite;

import com.dortarex.tlmn.res.ResMgr;

import java.lang.ref.WeakReference;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class BlankAvatar extends Sprite {

	private SimpleBaseGameActivity mActivity;
	public WeakReference<Sprite> moichoi;

	public BlankAvatar(final float pX, final float pY, final float pWidth,
			final float pHeight, final ITextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTextureRegion,
				pVertexBufferObjectManager, DrawType.STATIC);
	}

	public BlankAvatar(final float pX, final float pY,
			final ITextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager,
			SimpleBaseGameActivity base) {
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(),
				pTextureRegion, pVertexBufferObjectManager, DrawType.STATIC);
		mActivity = base;
	}

	/**
	 * Does nothing when isPlay is false. Each call with true attaches a new icon at (0, 30) with
	 * z-index 100 using its own copy of the region, and sortChildren puts it above children with
	 * lower z-index.
	 */
	public void initMoiChoi(boolean isPlay) {
		if (isPlay) {
			ITextureRegion homeTextureRegion = ResMgr.getInstance()
					.getTextureRegion(mActivity, "moi_choi");
			moichoi = new WeakReference<Sprite>(new Sprite(0f, 30,
					homeTextureRegion.deepCopy(), mActivity
							.getVertexBufferObjectManager()));
			moichoi.get().setVisible(true);
			moichoi.get().setZIndex(100);
			attachChild(moichoi.get());
			sortChildren();
		}
	}
}
