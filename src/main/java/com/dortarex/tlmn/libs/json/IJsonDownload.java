/*
 * Callbacks reporting a JSON download as an object, an array, or failure.
 */
package com.dortarex.tlmn.libs.json;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IJsonDownload {
	void loadSuccess(JSONObject response);
	
	void loadSuccess(JSONArray response);
	
	void loadFail();
}
