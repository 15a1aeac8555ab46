/*
 * Wraps one shared SmartFox client in a lazily created singleton. connect takes the client from
 * SFSController and subscribes this handler to connection, login, room and extension events. The
 * send methods then build login, room, chat and extension requests on that client. Every
 * subscribed event comes back through dispatch, which logs it and hands it to SFSEventMgr. The
 * disconnect, leave and destroy methods tear the client down to different degrees, and only
 * disconnect clears the stored reference.
 */
package com.dortarex.tlmn.smartfox;

import com.dortarex.couptt.debug.Debug;
import com.dortarex.gamebai.util.SFSController;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.User;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.IRequest;
import sfs2x.client.requests.LeaveRoomRequest;
import sfs2x.client.requests.LoginRequest;
import sfs2x.client.requests.LogoutRequest;
import sfs2x.client.requests.PublicMessageRequest;
import sfs2x.client.util.ByteArray;

public class SFSHandler implements IEventListener {

	private static SFSHandler instance = null;
	/**
	 * Null until connect runs and again after disconnect, so methods that use it without a null
	 * check need connect to have run first.
	 */
	private SmartFox sfsClient = null;

	public static SFSHandler getInstance() {
		if (instance == null) {
			instance = new SFSHandler();
		}
		return instance;
	}

	public User getMySelf() {
		// With no connected client this falls back to the UtilSmartfox user, so callers get a
		// non-null User either way.
		if (sfsClient != null && sfsClient.isConnected()) {
			return sfsClient.getMySelf();
		} else {
			return UtilSmartfox.getUser();
		}
	}

	public void connect() {
		sfsClient = SFSController.getSFSClient();
		// Listeners are registered right after the client is taken, so events raised by that
		// client reach dispatch.
		addAllEventListener();
	}

	public boolean isConnected() {
		return (sfsClient == null ? false : sfsClient.isConnected());
	}

	public void send(IRequest request) {
		sfsClient.send(request);
	}

	public void sendLogin(String userName, String passWord, String zoneName,
			String sID, String domain, String Version) {
		ISFSObject object = new SFSObject();
		// Login extras go in the parameter object: a platform tag, the session id under sidAuthen,
		// the domain, the version and a mobile flag.
		object.putUtfString("u_data", "android");
		object.putUtfString("sidAuthen", sID);
		object.putUtfString("domain", domain);
		object.putUtfString("version", Version);
		object.putBool("mobile", true);
		sfsClient.send(new LoginRequest(userName, passWord, zoneName, object));
	}

	public void sendLogin(String userName, String passWord, String zoneName) {
		ISFSObject object = new SFSObject();
		object.putUtfString("u_data", "android");
		sfsClient.send(new LoginRequest(userName, passWord, zoneName));
	}

	public void senLogout() {
		sfsClient.send(new LogoutRequest());
	}

	public void joinRoom(String roomName, String tablePass)
			throws SFSException {
		ISFSObject sfso = new SFSObject();
		ByteArray wrapped = new ByteArray();
		// The room name and optional password are written as consecutive UTF strings into one byte
		// array under key d. With a null password only the name is sent.
		wrapped.writeUTF(roomName);
		if (tablePass != null) {
			wrapped.writeUTF(tablePass);
		}
		sfso.putByteArray("d", wrapped.getBytes());
		sfsClient.send(new ExtensionRequest("client_joinroom", sfso));
	}

	public void sendJoinRoom(String roomName) {
		if (sfsClient != null) {
			// A null client sends nothing, and exceptions from building or sending are dropped.
			try {
				ISFSObject resObj = new SFSObject();
				ByteArray wrapped = new ByteArray();
				wrapped.writeUTF(roomName);
				resObj.putByteArray("d", wrapped.getBytes());
				sfsClient.send(new ExtensionRequest("client_joinroom", resObj));
			} catch (Exception e) {

			}
		}
	}

	public void sendLeaveRoom() {
		if (sfsClient != null) {
			if (sfsClient.isConnected()) {
				sfsClient.send(new LeaveRoomRequest());
			} else {
				sfsClient.removeAllEventListeners();
				sfsClient.disconnect();
				SFSController.setSFSClient();
			}
		}
	}

	public void sendPublicMessage(String message, ISFSObject object) {
		// The message goes to the room the client joined last.
		sfsClient
				.send(new PublicMessageRequest(message, object, sfsClient
						.getLastJoinedRoom()));
	}

	public void sendExtensionRequest(String cmd, ISFSObject packet) {
		try {
			sfsClient.send(new ExtensionRequest(cmd, packet));
		} catch (Exception ex) {
		}
	}

	private void connectServer(final String IPServer, final int Port) {
		// The client is copied into a final local, so the new thread connects that instance even
		// if sfsClient changes later.
		final SmartFox sfs = sfsClient;
		new Thread(new Runnable() {

			@Override
			public void run() {
				sfs.connect(IPServer, Port);
			}
		}).start();
	}

	public void addAllEventListener() {
		if (sfsClient != null) {
			// Clearing first stops repeated calls from subscribing this handler twice to the same
			// event.
			sfsClient.removeAllEventListeners();
			sfsClient.addEventListener("connection", this);
			sfsClient.addEventListener("connectionLost", this);
			sfsClient.addEventListener("login", this);
			sfsClient.addEventListener("logout", this);
			sfsClient.addEventListener("loginError", this);
			sfsClient.addEventListener("userVariablesUpdate", this);
			sfsClient.addEventListener("userCountChange", this);
			sfsClient.addEventListener("connectionAttemptHttp", this);

			sfsClient.addEventListener("roomJoin", this);
			sfsClient.addEventListener("publicMessage", this);
			sfsClient.addEventListener("roomJoinError", this);
			sfsClient.addEventListener("extensionResponse", this);
		}
	}

	@Override
	public void dispatch(BaseEvent event) throws SFSException {
		Debug.printPacket(event);
		SFSEventMgr.getInstance().onMessage(event);
	}

	public void disconnect() {
		if (sfsClient != null) {
			// Leaving the room first sends a LeaveRoomRequest while still connected. Clearing
			// sfsClient afterwards makes isConnected false and makes getMySelf return the fallback
			// user.
			sendLeaveRoom();
			sfsClient.disconnect();
			sfsClient = null;
		}
	}

	public void sendLeaveZone() {
		if (sfsClient != null) {
			// Disconnects but keeps both the client reference and its listeners.
			sfsClient.disconnect();
		}
	}

	public void onDestroy() {
		if (sfsClient != null) {
			// Listeners are removed before disconnecting, and unlike disconnect the reference is
			// kept.
			sfsClient.removeAllEventListeners();
			sfsClient.disconnect();
		}
	}
}
