// Stand-in for the Facebook Android SDK 3.x: a sign-in Session. It opens only with the access token a test hands out
// through setAccountToken (or one restored from a saved Bundle); with no account it ends CLOSED_LOGIN_FAILED.
// Callbacks are called on every state change.
package com.facebook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Tokens pass between saveSession and restoreSession under one Bundle key. A restored session
 * starts in CREATED_TOKEN_LOADED, so openForRead keeps that token instead of the account one.
 * openForRead is allowed only from CREATED or CREATED_TOKEN_LOADED and throws from any other
 * state.
 */
public class Session {
	private static final String TOKEN_KEY = "com.facebook.Session.token";
	private static volatile String accountToken;
	private static Session activeSession;

	private final List<StatusCallback> callbacks = new CopyOnWriteArrayList<>();
	private SessionState state = SessionState.CREATED;
	private String accessToken;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}
	}

	public Session(Context context) {
	}

	/** Sets the token the account sign-in hands out to the next session opened; null = no account. For tests. */
	public static void setAccountToken(String token) {
		accountToken = token;
	}

	public static synchronized Session getActiveSession() {
		return activeSession;
	}

	public static synchronized void setActiveSession(Session session) {
		activeSession = session;
	}

	public static Session restoreSession(Context context, TokenCachingStrategy cache, StatusCallback callback,
			Bundle bundle) {
		String token = bundle != null ? bundle.getString(TOKEN_KEY) : null;
		if (token == null) {
			return null;
		}
		Session session = new Session(context);
		session.accessToken = token;
		session.state = SessionState.CREATED_TOKEN_LOADED;
		if (callback != null) {
			session.addCallback(callback);
		}
		return session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		if (session != null && session.accessToken != null) {
			bundle.putString(TOKEN_KEY, session.accessToken);
		}
	}

	/**
	 * allowLoginUI is ignored here. In the SDK it decides whether a login screen may be shown, but
	 * this session opens or fails at once with no login activity, which is also why
	 * onActivityResult returns false.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void openForRead(OpenRequest request) {
		if (state != SessionState.CREATED && state != SessionState.CREATED_TOKEN_LOADED) {
			throw new UnsupportedOperationException("Session is not in a state that can be opened: " + state);
		}
		if (request != null && request.callback != null) {
			addCallback(request.callback);
		}
		if (accessToken == null) {
			accessToken = accountToken;
		}
		if (accessToken != null) {
			setState(SessionState.OPENED, null);
		} else {
			setState(SessionState.CLOSED_LOGIN_FAILED, new Exception("No account to sign in with"));
		}
	}

	public void closeAndClearTokenInformation() {
		accessToken = null;
		setState(SessionState.CLOSED, null);
	}

	public void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	private void setState(SessionState newState, Exception exception) {
		state = newState;
		for (StatusCallback c : callbacks) {
			c.call(this, newState, exception);
		}
	}
}
