// Stand-in for the SmartFoxServer 2X client API: SFSArray keeps its objects in the order they were added.
package com.smartfoxserver.v2.entities.data;

import java.util.ArrayList;
import java.util.List;

public class SFSArray implements ISFSArray {
	private final List<ISFSObject> items = new ArrayList<>();

	public int size() {
		return items.size();
	}

	public ISFSObject getSFSObject(int index) {
		return items.get(index);
	}

	public void addSFSObject(ISFSObject value) {
		items.add(value);
	}

	@Override
	public String toString() {
		return items.toString();
	}
}
