// Stand-in for the SmartFoxServer 2X client API: a named user variable holding an SFS object.
package sfs2x.client.entities.variables;

import com.smartfoxserver.v2.entities.data.ISFSObject;

public interface UserVariable {
	String getName();

	ISFSObject getSFSObjectValue();
}
