// Stand-in for the SmartFoxServer 2X client API: an extension command with its parameters.
package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;

public class ExtensionRequest implements IRequest {
	private final String command;
	private final ISFSObject params;

	public ExtensionRequest(String command, ISFSObject params) {
		this.command = command;
		this.params = params;
	}

	public String getCommand() {
		return command;
	}

	public ISFSObject getParams() {
		return params;
	}
}
