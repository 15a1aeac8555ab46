// Stand-in for AndEngine GLES2 (org.andengine): nothing is uploaded, so there is nothing to manage.
package org.andengine.opengl.texture;

public class TextureManager {
}
