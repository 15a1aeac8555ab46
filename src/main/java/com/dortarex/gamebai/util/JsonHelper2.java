/*
 * Fetches text over HTTP and turns JSON replies into app objects. getLoginFBInfo and postPayment
 * each send a URL-encoded form by POST after a GET to the same address, sharing one HttpContext,
 * and return the reply body as text or an empty string. loadUserInfo passes the login body into a
 * LoginFBInfo. loadContent does a plain GET for any address. getRankFromString and
 * getHistoryFromString parse JSON array text through getJSONfromString, which wraps it under a
 * "data" key. Errors are mostly caught and logged inside, so callers usually get null, an empty
 * string or a short list rather than an exception.
 */
package com.dortarex.gamebai.util;

import android.util.Log;

import com.dortarex.gamebai.entity.HistoryItem;
import com.dortarex.gamebai.entity.News;
import com.dortarex.gamebai.entity.PlayerRank;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.simple.parser.JSONParser;

public class JsonHelper2 {
	static JSONParser jParser = new JSONParser();
	static JSONArray listNews = null;

	/**
	 * Reads "code" as a string and parses it to an int, always reads "message", and reads the
	 * "data" object only when the code is 200. For example,
	 * {"code":"200","message":"ok","data":{"sid":"s","username":"an","uid":"42"}} gives
	 * LoginFBInfo(200, "ok", 42, "an", "s"). Any other code keeps uid -1 and an empty name and
	 * sid. Any failure, including the empty string getLoginFBInfo returns on error, ends in the
	 * catch and yields null.
	 */
	public static LoginFBInfo loadUserInfo(String tokenKey) {
		LoginFBInfo objInfo = null;
		int status = -1;
		String err = "";
		String sid = "";
		String name = "";
		int uid = -1;
		try {
			String data = getLoginFBInfo(tokenKey);
			Log.e("data", "" + data.length());
			JSONObject obj = new JSONObject(data);
			status = Integer.parseInt(obj.getString("code"));
			Log.e("status", "" + status);
			err = obj.getString("message");
			if (status == 200) {
				JSONObject jUser = obj.getJSONObject("data");
				sid = jUser.getString("sid");
				name = jUser.getString("username");
				uid = Integer.parseInt(jUser.getString("uid"));
				Log.e("sid", "" + sid.length());
				Log.e("name", "" + name);
				Log.e("uid", "" + uid);
			}
			objInfo = new LoginFBInfo(status, err, uid, name, sid);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return objInfo;
	}

	/**
	 * Returns the POST reply body as text, or an empty string if building the form or either
	 * request fails. The GET reply is overwritten by the POST reply, and only the POST reply is
	 * read.
	 */
	public static String getLoginFBInfo(String tokenKey) {
		HttpContext localContext = new BasicHttpContext();
		DefaultHttpClient httpclient = ConnUtils.getThreadSafeClient();
		HttpPost httppost = new HttpPost("https://ids.portal.example/facebook/fblogin");
		HttpGet httpget = new HttpGet("https://ids.portal.example/facebook/fblogin");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("token", tokenKey));
		nameValuePairs.add(new BasicNameValuePair("app", "YOUR_APP_ID"));
		HttpResponse response;
		String s = "";
		try {
			// The form carries the token and a fixed app value, URL-encoded as UTF-8.
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs,"UTF-8");
			httppost.setEntity(formEntity);// đưa danh sach đó vao httppost
			// GET first, then POST with the same context
			response = httpclient.execute(httpget, localContext);
			response = httpclient.execute(httppost, localContext);// duyệt để post dl lên sever
			HttpEntity locHttpEntity = response.getEntity();
			// EntityUtils.toString decodes with the charset the entity declares, falling back to
			// ISO-8859-1 when it declares none.
			s = EntityUtils.toString(locHttpEntity);
		}
		catch (Exception uee) {
			uee.printStackTrace();
		}
		return s;
	}

	/**
	 * Returns the body for any status: a 200 reply is returned quietly, and any other status is
	 * logged and still returned. Lines are joined with no separator because readLine drops line
	 * endings, so "a\nb" comes back as "ab".
	 */
	public static String loadContent(String url) {
		StringBuilder builder = new StringBuilder();
		HttpClient client = ConnUtils.getThreadSafeClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				// The reader buffer holds only 8 characters, which affects how often it reads but
				// not the result.
				BufferedReader reader = new BufferedReader(new InputStreamReader(content, "utf-8"), 8);
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			}
			else {
				Log.e("statusCode", "" + statusCode);
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content, "utf-8"), 8);
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				Log.e("builder.toString()", "" + builder.toString());
				Log.e(ParseException.class.toString(), "Failed to download file");
			}
		}
		catch (ClientProtocolException e) {
			// ClientProtocolException is a subclass of IOException, so it must be caught before
			// it. Here the builder is not cleared.
			Log.e("error", "parse json");

		}
		catch (IOException e) {
			// An I/O failure mid-read discards any partial body, so the caller gets an empty
			// string.
			builder.setLength(0);
			Log.e("error", "download failed", e);
		}

		return builder.toString();

	}

	/**
	 * Uses the same GET-then-POST flow as getLoginFBInfo. uid is sent as its decimal text (42
	 * becomes "42") alongside aid, order_data and signature. Returns the POST body, or an empty
	 * string on any failure.
	 */
	public static String postPayment(int uid, String orderData, String signature, String aid) {
		HttpContext localContext = new BasicHttpContext();
		DefaultHttpClient httpclient = ConnUtils.getThreadSafeClient();
		HttpPost httppost = new HttpPost("https://tcoin.portal.example/cashin/googleplay");
		HttpGet httpget = new HttpGet("https://tcoin.portal.example/cashin/googleplay");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("uid", uid + ""));
		nameValuePairs.add(new BasicNameValuePair("aid", aid));
		nameValuePairs.add(new BasicNameValuePair("order_data", orderData));
		nameValuePairs.add(new BasicNameValuePair("signature", signature));
		HttpResponse response;
		String s = "";
		try {
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs,"UTF-8");
			httppost.setEntity(formEntity);// đưa danh sach đó vao httppost
			// GET first, then POST with the same context
			response = httpclient.execute(httpget, localContext);
			response = httpclient.execute(httppost, localContext);// duyệt để post dl lên sever
			HttpEntity locHttpEntity = response.getEntity();
			s = EntityUtils.toString(locHttpEntity);
		}
		catch (Exception uee) {
			uee.printStackTrace();
		}
		return s;
	}

	// wrap the string as {"data": ...}
	private static JSONObject getJSONfromString(String str) {
		// Wrapping lets JSONObject parse a top-level array or value, so "[1,2]" becomes
		// {"data":[1,2]}. On a parse error the result is null, and the callers' getJSONArray then
		// throws NullPointerException into their own catch. A null argument throws at trim and is
		// not caught here.
		String str2 = "{\"data\":" + str.trim() + "}";
		JSONObject jArray = null;
		try {
			jArray = new JSONObject(str2);

		}
		catch (JSONException e) {
			Log.e("log_tag", "Error parsing data ");
		}
		return jArray;
	}

	/**
	 * The argument is parsed directly as JSON array text, not fetched. money is read as a string
	 * and parsed as a double, and exp is parsed as an int. A bad entry stops the loop, and the
	 * ranks built before it are still returned.
	 */
	public static List<PlayerRank> getRankFromString(String url) {
		List<PlayerRank> listTemp = new ArrayList<PlayerRank>();
		try {
			JSONArray entries = getJSONfromString(url).getJSONArray("data");
			for (int i = 0; i < entries.length(); i++) {
				JSONObject e = entries.getJSONObject(i);
				String username = e.getString("username");
				String exp = e.getString("exp");
				String money = e.getString("money");
				// The rank is the array position plus one, so the first element gets rank 1.
				PlayerRank player = new PlayerRank((i + 1), username, Double.parseDouble(money), Integer.parseInt(exp));
				listTemp.add(player);
			}

		}
		catch (Exception e) {
			Log.e("msg", "error parse");
		}

		return listTemp;
	}

	/**
	 * Follows the same pattern as getRankFromString. Each element's date and action become a
	 * HistoryItem numbered i + 1, and a parse failure returns the items read so far.
	 */
	public static List<HistoryItem> getHistoryFromString(String url) {
		List<HistoryItem> listTemp = new ArrayList<HistoryItem>();
		try {
			JSONArray entries = getJSONfromString(url).getJSONArray("data");
			for (int i = 0; i < entries.length(); i++) {
				JSONObject e = entries.getJSONObject(i);
				String time = e.getString("date");
				String des = e.getString("action");
				Log.e("time", "" + time);
				Log.e("des", "" + des);
				HistoryItem item = new HistoryItem((i + 1), time, des);
				listTemp.add(item);
			}

		}
		catch (Exception e) {
			Log.e("msg", "error parse");
		}
		return listTemp;
	}

	public static List<News> getNewsData(String jsonUrl) {
		List<News> newsList = new ArrayList<>();

		try {
			// fixed sample entries; jsonUrl is not used
			for (int i = 0; i < 8; i++) {
				// Each of the eight entries gets the same fixed title and content.
				News entry = new News();
				String title = "giam gia 30 %";
				// setTitleNews is called at the end of this line, after the content string.
				String content = "Cục trưởng C67 yêu cầu PC67 Công an các địa phương tổ chức thực hiện nghiêm túc việc tăng cường phối hợp với cơ quan báo, đài để tuyên truyền pháp luật, các hoạt động đảm bảo trật tự, an toàn giao thông của CSGT; tranh thủ sự giúp đỡ của nhân dân tham gia xây dựng lực lượng CSGT.";                 entry.setTitleNews(title);
				entry.setContentNew(content);
				newsList.add(entry);
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return newsList;
	}

}
