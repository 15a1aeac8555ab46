// Stand-in for the SmartFoxServer 2X client API: SFSObject keeps each value under its key with the type it was put as.
package com.smartfoxserver.v2.entities.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values sit in an insertion-ordered map, so getDump lists keys in the order they were put. Each
 * getter casts, so reading a key as another type than it was put as throws ClassCastException.
 * putIntArray stores a copy of the collection.
 */
public class SFSObject implements ISFSObject {
	private final Map<String, Object> data = new LinkedHashMap<>();

	public boolean containsKey(String key) {
		return data.containsKey(key);
	}

	public Integer getInt(String key) {
		return (Integer) data.get(key);
	}

	public Long getLong(String key) {
		return (Long) data.get(key);
	}

	public Double getDouble(String key) {
		return (Double) data.get(key);
	}

	public Boolean getBool(String key) {
		return (Boolean) data.get(key);
	}

	public String getUtfString(String key) {
		return (String) data.get(key);
	}

	public byte[] getByteArray(String key) {
		return (byte[]) data.get(key);
	}

	@SuppressWarnings("unchecked")
	public Collection<Integer> getIntArray(String key) {
		return (Collection<Integer>) data.get(key);
	}

	public ISFSObject getSFSObject(String key) {
		return (ISFSObject) data.get(key);
	}

	public ISFSArray getSFSArray(String key) {
		return (ISFSArray) data.get(key);
	}

	public void putInt(String key, int value) {
		data.put(key, value);
	}

	public void putLong(String key, long value) {
		data.put(key, value);
	}

	public void putDouble(String key, double value) {
		data.put(key, value);
	}

	public void putBool(String key, boolean value) {
		data.put(key, value);
	}

	public void putUtfString(String key, String value) {
		data.put(key, value);
	}

	public void putByteArray(String key, byte[] value) {
		data.put(key, value);
	}

	public void putIntArray(String key, Collection<Integer> value) {
		data.put(key, new ArrayList<>(value));
	}

	public void putSFSObject(String key, ISFSObject value) {
		data.put(key, value);
	}

	public void putSFSArray(String key, ISFSArray value) {
		data.put(key, value);
	}

	public String getDump() {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, Object> e : data.entrySet()) {
			Object v = e.getValue();
			sb.append(' ').append(e.getKey()).append(": ")
					.append(v instanceof byte[] ? Arrays.toString((byte[]) v)
							: v instanceof ISFSObject ? ((ISFSObject) v).getDump() : v)
					.append(';');
		}
		return sb.append(" }").toString();
	}

	@Override
	public String toString() {
		return getDump();
	}
}
