// Stand-in for AndEngine GLES2 (org.andengine): changes nothing; finishes after its duration.
package org.andengine.entity.modifier;

public class DelayModifier extends EntityModifier {
	public DelayModifier(float pDuration) {
		super(pDuration, null);
	}
}
