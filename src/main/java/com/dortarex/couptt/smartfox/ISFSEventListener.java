/*
 * Single-method callback through which a listener receives one SmartFox client event.
 */
package com.dortarex.couptt.smartfox;

import sfs2x.client.core.BaseEvent;

public interface ISFSEventListener {
	void onMessage(BaseEvent event);
}
