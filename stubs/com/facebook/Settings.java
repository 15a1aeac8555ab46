// Stand-in for the Facebook Android SDK 3.x: SDK settings; logging and install publishing do nothing.
package com.facebook;

import android.content.Context;

public final class Settings {
	private Settings() {
	}

	public static void addLoggingBehavior(LoggingBehavior behavior) {
	}

	public static void publishInstallAsync(Context context, String applicationId) {
	}
}
