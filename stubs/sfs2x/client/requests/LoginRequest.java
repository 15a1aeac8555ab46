// Stand-in for the SmartFoxServer 2X client API: a login into a zone, with optional parameters.
package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;

public class LoginRequest implements IRequest {
	private final String userName;
	private final String zoneName;
	private final ISFSObject params;

	public LoginRequest(String userName, String password, String zoneName) {
		this(userName, password, zoneName, null);
	}

	public LoginRequest(String userName, String password, String zoneName, ISFSObject params) {
		this.userName = userName;
		this.zoneName = zoneName;
		this.params = params;
	}

	public String getUserName() {
		return userName;
	}

	public String getZoneName() {
		return zoneName;
	}

	public ISFSObject getParams() {
		return params;
	}
}
