/*
 * Callback for a JSON load that reports success with an array or an object, or failure.
 */
package com.dortarex.couptt.libs.json;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IJsonDownload {
	public void loadSuccess(JSONArray jsonArr);
	public void loadSuccess(JSONObject jsonObj);
	public void loadFail();
}
