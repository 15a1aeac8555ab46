/*
 * Holds one SmartFox client and one observer in a lazily created singleton. registerNotifyObserver
 * stores both and subscribes this handler to seven client event types. dispatch then forwards
 * every received event to that observer. The send, login, logout, leave and disconnect helpers
 * wrap calls on the client, so a client must be registered before they are used.
 */
package com.dortarex.binhtt.smartfox;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.LeaveRoomRequest;
import sfs2x.client.requests.LoginRequest;
import sfs2x.client.requests.LogoutRequest;

public class SmartfoxHandler implements IEventListener {
	public interface MWNotificationObserver {
		 void onDispatch(BaseEvent event) throws SFSException;
	}
	private MWNotificationObserver obServer;
	private static SmartfoxHandler instance;
	private SmartFox sfsClient;
	public SmartFox getSfsClient() {
		return sfsClient;
	}
	public static SmartfoxHandler getInstance() {
		if (instance == null)
			instance = new SmartfoxHandler();
		return instance;
	}
	private SmartfoxHandler() {
	}
	/**
	 * Replaces any previous observer and client. A null client is stored, but no listeners are
	 * attached.
	 */
	public void registerNotifyObserver(MWNotificationObserver obServer,SmartFox sfsClient) {
		this.obServer = obServer;
		this.sfsClient = sfsClient;
		if(sfsClient!=null)
		  registerEvent();
	}
	/**
	 * Clearing all listeners first prevents duplicate subscriptions when this runs again, but it
	 * also drops listeners attached elsewhere to this client.
	 */
	private void registerEvent() {
		if(sfsClient!=null){
			sfsClient.removeAllEventListeners();
			getSfsClient().addEventListener("userVariablesUpdate", this);
			getSfsClient().addEventListener("connectionLost", this);
			getSfsClient().addEventListener("extensionResponse", this);
			getSfsClient().addEventListener("publicMessage", this);
			getSfsClient().addEventListener("roomJoin", this);
			getSfsClient().addEventListener("roomJoinError", this);
			getSfsClient().addEventListener("adminMessage", this);
		}
	}
	public boolean isConnected() {
		if (sfsClient != null)
			return sfsClient.isConnected();
		else
			return false;
	}
	public void sendRequest(String cmd, ISFSObject res_obj) {
		sfsClient.send(new ExtensionRequest(cmd, res_obj));
	}
	public void sendLeaveRoom() {
		sfsClient.send(new LeaveRoomRequest());
	}	
	public void loginToZone(String username, String zone,ISFSObject params) {
		// Sends empty strings for user name and password, so only the zone and params reach the
		// server.
		sfsClient.send(new LoginRequest("", "", zone,params));
	}
	public void logoutToZone() {
		sfsClient.send(new LogoutRequest());
	}
	/**
	 * Listeners are removed before disconnecting, so this handler stops forwarding this client's
	 * events.
	 */
	public void disconnectZone() {
		getSfsClient().removeAllEventListeners();
		sfsClient.disconnect();
	}
	public void removeListener() {
		sfsClient.removeAllEventListeners();
	}
	public String getNameZone() {
		return sfsClient.getCurrentZone();
	}
	/**
	 * When no observer is set, events are dropped.
	 */
	@Override
	public void dispatch(BaseEvent event) throws SFSException {
		if(obServer!=null)
			obServer.onDispatch(event);
	}
}
