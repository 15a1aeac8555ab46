// Stand-in for AndEngine GLES2 (org.andengine).
package org.andengine.opengl.vbo;

public enum DrawType {
	STATIC
}
