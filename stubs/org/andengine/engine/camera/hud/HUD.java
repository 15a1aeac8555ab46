// Stand-in for AndEngine GLES2 (org.andengine): a scene kept by the camera, stepped after the main scene.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
}
