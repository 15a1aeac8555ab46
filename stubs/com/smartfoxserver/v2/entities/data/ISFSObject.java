// Stand-in for the SmartFoxServer 2X client API: a map of typed values (a missing key reads as null).
package com.smartfoxserver.v2.entities.data;

import java.util.Collection;

public interface ISFSObject {
	boolean containsKey(String key);

	Integer getInt(String key);

	Long getLong(String key);

	Double getDouble(String key);

	Boolean getBool(String key);

	String getUtfString(String key);

	byte[] getByteArray(String key);

	Collection<Integer> getIntArray(String key);

	ISFSObject getSFSObject(String key);

	ISFSArray getSFSArray(String key);

	void putInt(String key, int value);

	void putBool(String key, boolean value);

	void putUtfString(String key, String value);

	void putByteArray(String key, byte[] value);

	void putIntArray(String key, Collection<Integer> value);

	String getDump();
}
