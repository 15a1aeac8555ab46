// Stand-in for the SmartFoxServer 2X client API: an ordered list of SFS objects.
package com.smartfoxserver.v2.entities.data;

public interface ISFSArray {
	int size();

	ISFSObject getSFSObject(int index);

	void addSFSObject(ISFSObject value);
}
