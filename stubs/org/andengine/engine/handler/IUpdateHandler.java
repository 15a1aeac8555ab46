// Stand-in for AndEngine GLES2 (org.andengine): called once per engine step.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);
}
