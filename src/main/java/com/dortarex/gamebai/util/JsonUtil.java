/*
 * Downloads configuration, version and in-app purchase data with HTTP GET and turns the JSON into
 * Config, InfoIAP and MessageRequest objects. getDatafromUrl fetches a body as text, decoding it
 * with the charset named in the reply's Content-Type, or UTF-8 when none is named; the public
 * methods then parse that text. getConfigs first calls getVer, which stores the version, package
 * name and link through CacheJson. It then downloads the config list, stores the raw text under
 * "key_data_config", and builds one Config per array entry using the private list readers. Errors
 * are caught and printed, so callers get null, 0 or a partial list instead of an exception.
 */
package com.dortarex.gamebai.util;

import android.content.Context;
import android.util.Log;

import com.dortarex.gamebai.entity.Config;
import com.dortarex.gamebai.entity.InfoIAP;
import com.dortarex.gamebai.entity.MessageRequest;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class JsonUtil.
 */
public class JsonUtil {

	/** The cache duration three hours. */
	private static final int CACHE_DURATION_THREE_HOURS = 10800000; // 3 hours
	
	/** The cache duration five day. */
	private static final int CACHE_DURATION_FIVE_DAY = 432000000; // 5 day

	/**
	 * Gets the datafrom url.
	 * 
	 * @param url
	 *            the url
	 * @return the datafrom url
	 */
	private static String getDatafromUrl(String url) {

		// Returns the joined body lines of a 200 reply, with line endings dropped by readLine. Any
		// other status is logged and gives an empty string, and an exception gives whatever text
		// was read before it.
		StringBuilder builder = new StringBuilder();
		HttpClient client = ConnUtils.getThreadSafeClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
                // With no charset parameter in the header, UTF-8 is used.
                String charset = getContentCharSet(entity);
                if(charset == null){
                    charset = "UTF-8";
                }
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						content, charset));
				try {
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				} finally {
					// Closing in finally releases the stream even when readLine throws partway
					// through.
					reader.close();
				}
			} else {
				Log.e(ParseException.class.toString(),
						"Failed to download file");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return builder.toString();
	}
    
    /**
     * Looks only at the first element of the Content-Type header, so "text/html;
     * charset=ISO-8859-1" yields "ISO-8859-1". With no header or no charset parameter it returns
     * null. The null-entity exception is unchecked, so in getDatafromUrl it lands in the generic
     * catch.
     */
    private static String getContentCharSet(final HttpEntity entity) throws ParseException {
        if (entity == null) {
            throw new IllegalArgumentException("HTTP entity may not be null");
        }
        String charset = null;
        if (entity.getContentType() != null) {
            HeaderElement values[] = entity.getContentType().getElements();
            if (values.length > 0) {
                NameValuePair param = values[0].getParameterByName("charset");
                if (param != null) {
                    charset = param.getValue();
                }
            }
        }
        return charset;
    }
    
	/**
	 * Gets the jsonfrom string.
	 * 
	 * @param str
	 *            the str
	 * @return the jsonfrom string
	 */
	private static JSONObject getJSONfromString(String str) {
		// When the text does not start with '[', its first character is dropped before wrapping,
		// so "x[1]" becomes {"data":[1]}. An empty string throws StringIndexOutOfBoundsException
		// here, which this method does not catch.
		if (str.charAt(0) != '[') {
			str = str.substring(1);
		}
		String str2 = "{\"data\":" + str.trim() + "}";
		JSONObject jArray = null;
		try {
			jArray = new JSONObject(str2);

		} catch (JSONException e) {
			// On a JSON error the method returns null, and the caller's getJSONArray then throws
			// NullPointerException.
			Log.e("log_tag", "Error parsing data " + e.toString());
		}
		return jArray;
	}
	
	/**
	 * Gets the request.
	 * 
	 * @param str
	 *            the str
	 * @return the request
	 */
	public static MessageRequest getRequest(String str) {

		// Expects string fields "err" and "status", where status holds integer text;
		// {"err":"ok","status":"1"} gives a MessageRequest with status 1. Any parse failure
		// returns null.
		MessageRequest msgRe = null;
		try {

			JSONObject json = new JSONObject(str);
			msgRe = new MessageRequest(json.getString("err"),
					Integer.parseInt(json.getString("status")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msgRe;
	}

	/**
	 * Gets the verstion from server
	 * 
	 * @param link
	 *            the link
	 * @return double the version, 0 on error
	 */
	public static double getVer(Context ctx, String link) {

		// Returns 0 on any failure, including a body that is not a JSON object or lacks any of the
		// arrays nver, npck and nlink.
		double d = 0;
		try {
			int count;
			String data = getDatafromUrl(link);

			JSONObject json = new JSONObject(data);
			
			JSONArray verArr = json.getJSONArray("nver");
			JSONArray pakageNameArr = json.getJSONArray("npck");
			JSONArray pakageChanArr = json.getJSONArray("nlink");
			
			String pakageName = null;
			String pakageChan = null;
			for (count = 0; count < verArr.length(); count++) {
				// Only index 1 of the arrays is used, so {"nver":[1.0,2.5],...} yields version
				// 2.5. With fewer than two entries, d stays 0 and the package name and link stay
				// null. If npck or nlink is shorter than nver, the read throws and the method
				// returns 0.
				if(count == 1) {
					d = verArr.getDouble(count);
					Log.e("ver lay dc = ", d+"");
					pakageName = pakageNameArr.getString(count);
					pakageChan = pakageChanArr.getString(count);						
				}
			}					

			// The version is cached as text, so 2.5 is stored as "2.5" and 0 as "0.0".
			CacheJson.setitem(ctx, "app_version", d + "");
			CacheJson.setitem(ctx, "app_package_name", pakageName);
			CacheJson.setitem(ctx, "app_package_chan", pakageChan);

		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}

		return d;

	}

	/**
	 * Gets the IAP list from the server.
	 * 
	 * @param linkque
	 *            the link
	 * @return the IAP list
	 */
	public static List<InfoIAP> getListIAP(Context ctx, String linkque) {

		List<InfoIAP> listIAP = null;
		try {
			// The body goes to the String overload. Null comes back only if the download throws
			// before its own catch, as HttpGet does on a malformed address.
			String response = getDatafromUrl(linkque);
			listIAP = getListIAP(response);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return listIAP;

	}
	
	
	/**
	 * Parses the argument directly as a JSON array of objects with string fields item_id, usd,
	 * money and bonus, where bonus must be integer text. The first bad entry ends the loop, so the
	 * list keeps only the entries before it. A body that is not an array gives an empty list.
	 */
	public static List<InfoIAP> getListIAP(String url) {
		List<InfoIAP> listIAP = new ArrayList<InfoIAP>();
		try {			
			JSONArray jsonIAP = new JSONArray(url);
			for (int i = 0; i < jsonIAP.length(); i++) {
				JSONObject json = jsonIAP.getJSONObject(i);
				String item_id = json.getString("item_id");
				String usd = json.getString("usd");
				String money = json.getString("money");
				int bonus = Integer.parseInt(json.getString("bonus"));
				InfoIAP iap = new InfoIAP(item_id, usd, money, bonus);
				
				listIAP.add(iap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listIAP;
	}

	// get config data from server
	public static List<Config> getConfigs(Context ctx, String link) {

		// get version from server
		getVer(ctx,
				"http://static.portal.example/clientadroind/version.txt");
		// The version fetch above runs on every call, before the config download.
		List<Config> listConfigs = null;
		try {
			String data;
			// config is always reloaded from the server
			boolean isReloadDataConfig = true;
			Log.e("luu config het han ", isReloadDataConfig + "");

			if (isReloadDataConfig) {
				Log.e("abc", "load config from internet!!");
				data = getDatafromUrl(link);
				// lưu dữ liệu vo cache
				CacheJson.setitem(ctx,
						"key_data_config", data);
			} else {
				Log.e("abc", "load config from cache!!");
				// lấy config dc lưu trog cache
				data = CacheJson.getItem(ctx,
						"key_data_config");
				Log.e("data == ", data);
			}

			// The list exists from here on, so a parse failure below returns an empty or partial
			// list rather than null.
			listConfigs = new ArrayList<Config>();

			JSONArray entries = getJSONfromString(data)
					.getJSONArray("data");

			for (int i = 0; i < entries.length(); i++) {
				JSONObject e = entries.getJSONObject(i);
				Config config = new Config();
				// Each entry is parsed in its own try block. An entry that lacks a field, or holds
				// non-numeric text where an int is needed, is skipped, and the loop moves on.
				try {
									
					config.setAddMoney(Integer.parseInt(e.getString("showMoneyADD")));
					config.setManCount(Integer.parseInt(e.getString("man_count")));
					config.setLobbyZone(e.getString("lobbyzone"));
					config.setIdGame(e.getString("id"));
					config.setName(e.getString("name"));
					config.setSfsSyntax(e.getString("syntax"));
					config.setSmsNum(e.getString("number"));
					config.setSmsNum9029(e.getString("number9029"));
					// zone and host give lists of strings, while port, money and lv give lists of
					// integers, all read from arrays of {"value": ...} objects.
					config.setListZones(getListZone(e, "zone"));
					config.setListHosts(getListZone(e, "host"));
					config.setListPorts(getListPort(e, "port"));
					config.setListMoneys(getListPort(e, "money"));
					config.setListLevel(getListPort(e, "lv"));
					config.setConfigs(getListSyntax9029(e, "syntax9029"));
					listConfigs.add(config);
					
				} catch (Exception e1) {}
			}
		   
		} catch (Exception e) {
			e.printStackTrace();
		}

		return listConfigs;

	}
	
	/**
	 * Reads an array of objects with provi and syntax into Config objects that carry only those
	 * two fields; [{"provi":"p1","syntax":"s1"}] gives one Config with provi p1. A missing key
	 * throws to the caller.
	 */
	private static List<Config> getListSyntax9029(JSONObject e, String key) throws  Exception{
		List<Config> listConfig = new ArrayList<Config>();
		JSONArray jsonArray = ((JSONArray) e.getJSONArray(key));		
		for (int i = 0; i < jsonArray.length(); i++) {
			Config con = new Config();
			String provi = ((JSONArray) jsonArray).getJSONObject(i).getString("provi");
			String  syntax9029 = ((JSONArray) jsonArray).getJSONObject(i).getString("syntax");
			con.setProvi(provi);
			con.setSfsSyntax9029(syntax9029);			
			listConfig.add(con);
		}
		return listConfig;
	}
	
	

	/**
	 * Collects the "value" string of each object in the array under key, in array order. A missing
	 * key or a non-object element throws to the caller.
	 */
	private static List<String> getListZone(JSONObject e, String key)
			throws Exception {
		List<String> listZone = new ArrayList<String>();
		JSONArray jsonArray = ((JSONArray) e.getJSONArray(key));
		for (int i = 0; i < jsonArray.length(); i++) {
			String value = ((JSONArray) jsonArray).getJSONObject(i).getString(
					"value");
			listZone.add(value);
		}
		return listZone;
	}

	/**
	 * Works like getListZone, but parses each value as an int, so {"value":"100"} adds 100.
	 * Non-numeric text throws NumberFormatException to the caller.
	 */
	private static List<Integer> getListPort(JSONObject e, String key)
			throws Exception {
		List<Integer> listZone = new ArrayList<Integer>();
		JSONArray jsonArray = ((JSONArray) e.getJSONArray(key));
		for (int i = 0; i < jsonArray.length(); i++) {
			String value = ((JSONArray) jsonArray).getJSONObject(i).getString(
					"value");
			listZone.add(Integer.parseInt(value));
		}
		return listZone;
	}

}
