/*
 * A sprite that stops modifier clearing and the managed update from running inside each other. A
 * clear requested during an update is recorded and performed once the update returns. An update
 * that arrives during a clear stores its elapsed seconds and is replayed after the clear finishes.
 */
package com.dortarex.tlmn.entity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteWatch extends Sprite {
    /**
     * Set only while super.onManagedUpdate is running.
     */
    private boolean islockUpdate = false;
    private boolean isUpdate = false;

    /**
     * Records a clear that was requested during an update and has not run yet.
     */
    private boolean isclear = false;
    private boolean islockClear = false;
    /**
     * Elapsed time of the latest deferred update; earlier ones that arrive during the same clear
     * are overwritten.
     */
    private float pSecondsElapsed = 0;

    public SpriteWatch(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
    }

    @Override
    public void clearEntityModifiers() {
        // Defer the clear while an update is in progress; replay a deferred update afterwards
        if (islockUpdate) {
            isclear = true;
        } else {
            isclear = false;
            islockClear = true;
            super.clearEntityModifiers();
            islockClear = false;
            if (isUpdate) {
                onManagedUpdate(pSecondsElapsed);
            }
        }
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        // During a clear only the elapsed time is kept; clearEntityModifiers then runs the update
        // itself.
        if (islockClear) {
            this.pSecondsElapsed = pSecondsElapsed;
            isUpdate = true;
        } else {
            isUpdate = false;
            islockUpdate = true;
            super.onManagedUpdate(pSecondsElapsed);
            islockUpdate = false;
            if (isclear) {
                clearEntityModifiers();
            }
        }
    }
}
