// Stand-in for AndEngine GLES2 (org.andengine).
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
