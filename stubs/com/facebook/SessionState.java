// Stand-in for the Facebook Android SDK 3.x: the states of a sign-in Session.
package com.facebook;

public enum SessionState {
	CREATED, CREATED_TOKEN_LOADED, OPENED, CLOSED_LOGIN_FAILED, CLOSED
}
