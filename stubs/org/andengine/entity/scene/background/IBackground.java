// Stand-in for AndEngine GLES2 (org.andengine).
package org.andengine.entity.scene.background;

public interface IBackground {
}
