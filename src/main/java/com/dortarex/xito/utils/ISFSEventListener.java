/*
 * Callback contract with one method that receives a SmartFoxServer client event.
 */
package com.dortarex.xito.utils;

import sfs2x.client.core.BaseEvent;

public interface ISFSEventListener {
	
	public void onMessage(BaseEvent event);
}
