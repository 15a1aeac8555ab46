package com.dortarex.gamebai.util;

import sfs2x.client.SmartFox;

/**
 * Holds the one SmartFox client the screens and boards share.
 */
public class SFSController {
	private static SmartFox sfsClient;

	/**
	 * Returns the shared client, making it on first use; never null.
	 */
	public static synchronized SmartFox getSFSClient() {
		if (sfsClient == null) {
			sfsClient = new SmartFox(false);
		}
		return sfsClient;
	}

	/**
	 * Replaces the shared client with a fresh one; callers disconnect the old one first.
	 */
	public static synchronized void setSFSClient() {
		sfsClient = new SmartFox(false);
	}
}
