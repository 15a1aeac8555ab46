// Stand-in for the Facebook Android SDK 3.x: SDK logging switches (ignored).
package com.facebook;

public enum LoggingBehavior {
	INCLUDE_ACCESS_TOKENS
}
