// Stand-in for AndEngine GLES2 (org.andengine): resources, then the scene, in onCreate.
package org.andengine.ui.activity;

import org.andengine.entity.scene.Scene;

public abstract class SimpleBaseGameActivity extends BaseGameActivity {
	@Override
	void createGame() {
		onCreateResources();
		mEngine.setScene(onCreateScene());
	}

	protected abstract void onCreateResources();

	protected abstract Scene onCreateScene();
}
