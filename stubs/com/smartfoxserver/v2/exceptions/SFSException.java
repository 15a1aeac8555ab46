// Stand-in for the SmartFoxServer 2X client API: the checked exception of reads, writes and event handlers.
package com.smartfoxserver.v2.exceptions;

public class SFSException extends Exception {
	public SFSException(String message) {
		super(message);
	}
}
