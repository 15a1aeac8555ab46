/*
 * Wraps one SmartFox client and acts as its only event listener, passing every event to
 * SFSEventMgr after logging it. In standalone mode it creates its own client and connects to a
 * fixed server. Otherwise it borrows a shared client from SFSController and only attaches
 * listeners. The send methods build login, logout, room, chat and extension requests for that
 * client, and most of them do not check it for null, so connect must run first. disconnect leaves
 * the room, closes the connection and drops the client; onDestroy removes listeners and closes the
 * connection but keeps the reference.
 */
package com.dortarex.couptt.smartfox;

import com.dortarex.couptt.GlobalVar;
import com.dortarex.couptt.constant.Constant;
import com.dortarex.couptt.debug.Debug;
import com.dortarex.gamebai.util.SFSController;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.IRequest;
import sfs2x.client.requests.LeaveRoomRequest;
import sfs2x.client.requests.LoginRequest;
import sfs2x.client.requests.LogoutRequest;
import sfs2x.client.requests.PublicMessageRequest;

public class SFSHandler implements IEventListener {

	private SmartFox sfsClient = null;

	private static SFSHandler instance = null;

	public static SFSHandler getInstance() {
		if (instance == null) {
			instance = new SFSHandler();
		}
		return instance;
	}

	public void connect() {
		if (GlobalVar.boardActivity.isStandalone) {
			// Asks the JVM to prefer IPv4 addresses when it resolves the server host.
			System.setProperty("java.net.preferIPv6Addresses", "false");

			// The old client is detached before being closed, so its closing events do not reach
			// this handler.
			if (sfsClient != null) {
				sfsClient.removeAllEventListeners();
				disconnect();
			}
			sfsClient = new SmartFox(true);
			addAllEventListener();

			// Returns at once; the outcome arrives later as a "connection" event.
			connectServer(Constant.SERVER_IP, Constant.SERVER_PORT);

		} else {
			sfsClient = SFSController.getSFSClient();
			addAllEventListener();
		}
	}

	public boolean isConnected() {
		if (sfsClient == null)
			return false;
		return sfsClient.isConnected();
	}

	public void send(IRequest request) {
		sfsClient.send(request);
	}

	/**
	 * Sends extra login data as an SFSObject: a platform tag, session id, domain, version and a
	 * mobile flag.
	 */
	public void sendLogin(String userName, String passWord, String zoneName,
			String sID, String domain, String Version) {
		ISFSObject object = new SFSObject();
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

	/**
	 * Joining goes through the server extension command "client_joinroom" with the room name, not
	 * through a built-in join request.
	 */
	public void sendJoinRoom(String roomName) {
		if (sfsClient != null) {
			ISFSObject resObj = new SFSObject();
			resObj.putUtfString("roomName", roomName);
			sfsClient.send(new ExtensionRequest("client_joinroom", resObj));
		}
	}

	public void sendLeaveRoom() {
		if (sfsClient != null) {
			// Only a connected client can send a leave request; a disconnected one is detached and
			// closed, and then SFSController.setSFSClient is called.
			if (sfsClient.isConnected()) {
				sfsClient.send(new LeaveRoomRequest());
			} else {
				sfsClient.removeAllEventListeners();
				sfsClient.disconnect();
				SFSController.setSFSClient();
			}
		}
	}

	/**
	 * The message goes to the room joined most recently.
	 */
	public void sendPublicMessage(String message, ISFSObject object) {
		sfsClient.send(new PublicMessageRequest(message, object, sfsClient
				.getLastJoinedRoom()));
	}

	public void sendExtensionRequest(String cmd, ISFSObject packet) {
		sfsClient.send(new ExtensionRequest(cmd, packet));
	}

	private void connectServer(final String IPServer, final int Port) {
		// Keeps the client current at call time, so a later reassignment of sfsClient does not
		// change which client this thread connects.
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
			// Clearing first means repeated calls never register this handler twice for the same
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
		// Every registered event type reaches SFSEventMgr through this one path.
		Debug.printPacket(event);
		SFSEventMgr.getInstance().onMessage(event);
	}

	public void disconnect() {
		if (sfsClient != null) {
			// If the client is no longer connected, sendLeaveRoom has already detached and closed
			// it.
			sendLeaveRoom();
			sfsClient.disconnect();
			sfsClient = null;
		}
	}

	public void sendLeaveZone() {
		if (sfsClient != null) {
			// Unlike disconnect, this keeps the client and its listeners.
			sfsClient.disconnect();
		}
	}

	public void onDestroy() {
		if (sfsClient != null) {
			// The reference is kept, so isConnected afterwards asks the closed client.
			sfsClient.removeAllEventListeners();
			sfsClient.disconnect();
		}
	}
}
