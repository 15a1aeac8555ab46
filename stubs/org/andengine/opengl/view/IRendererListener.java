// Stand-in for AndEngine GLES2 (org.andengine).
package org.andengine.opengl.view;

public interface IRendererListener {
}
