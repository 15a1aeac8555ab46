/*
 * Contract for receiving SmartFox client events as BaseEvent objects.
 */
package com.dortarex.tlmn.smartfox;

import sfs2x.client.core.BaseEvent;

public interface ISFSEventListener {
	public void onMessage(BaseEvent event);
}
