// Stand-in for the SmartFoxServer 2X client API: a chat message to a room, with extra data.
package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import sfs2x.client.entities.Room;

public class PublicMessageRequest implements IRequest {
	private final String message;
	private final ISFSObject params;

	public PublicMessageRequest(String message, ISFSObject params, Room room) {
		this.message = message;
		this.params = params;
	}

	public String getMessage() {
		return message;
	}

	public ISFSObject getParams() {
		return params;
	}
}
