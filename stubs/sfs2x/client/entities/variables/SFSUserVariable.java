// Stand-in for the SmartFoxServer 2X client API: a user variable with an SFS object value, for tests playing the server.
package sfs2x.client.entities.variables;

import com.smartfoxserver.v2.entities.data.ISFSObject;

public class SFSUserVariable implements UserVariable {
	private final String name;
	private final ISFSObject value;

	public SFSUserVariable(String name, ISFSObject value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public ISFSObject getSFSObjectValue() {
		return value;
	}
}
