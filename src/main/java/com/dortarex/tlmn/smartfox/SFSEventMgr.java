package com.dortarex.tlmn.smartfox;

import java.util.concurrent.CopyOnWriteArrayList;

import sfs2x.client.core.BaseEvent;

/**
 * Singleton that hands every SmartFox event to each registered listener. Events arrive on the
 * client's thread while listeners are added and removed on others, so the list is copy-on-write.
 */
public class SFSEventMgr {
	private static SFSEventMgr instance = null;

	private final CopyOnWriteArrayList<ISFSEventListener> listeners = new CopyOnWriteArrayList<ISFSEventListener>();

	public static synchronized SFSEventMgr getInstance() {
		if (instance == null) {
			instance = new SFSEventMgr();
		}
		return instance;
	}

	public void addEventListener(ISFSEventListener listener) {
		listeners.addIfAbsent(listener);
	}

	public void removeEventListener(ISFSEventListener listener) {
		listeners.remove(listener);
	}

	public void onMessage(BaseEvent event) {
		for (ISFSEventListener listener : listeners) {
			listener.onMessage(event);
		}
	}
}
