/*
 * Turns server data into app objects in three ways: org.json parsing of text for rank and card
 * lists, field-by-field reads of binary SmartFoxServer ByteArray payloads for players and table
 * config, and an HTTP GET that returns the response body as text. The ByteArray readers depend on
 * the exact order in which fields appear in the payload. Most methods log or print failures and
 * return an empty, partial or null result. The two player readers instead declare SFSException to
 * their callers.
 */
package com.dortarex.xito.utils;

import android.util.Log;

import com.dortarex.gamebai.entity.PlayerRank;
import com.dortarex.gamebai.util.ConnUtils;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sfs2x.client.util.ByteArray;

public class JsonHelper {

	/**
	 * Wraps the trimmed text as the value of a data key, so a top-level array or object parses the
	 * same way; for example, [1,2] becomes {"data":[1,2]}. Returns null if parsing fails.
	 */
	private static JSONObject getJSONfromString(String data) {

		String trans = data.trim();

		trans = "{\"data\":" + trans + "}";

		JSONObject jArray = null;

		// try parse the string to a JSON object
		try {
			jArray = new JSONObject(trans);
		} catch (JSONException e) {
			Log.e("log_tag", "Error parsing data ");
		}

		return jArray;
	}

	/**
	 * Reads an array of objects with username, exp and money fields and ranks them by position, so
	 * the first entry gets rank 1. Any failure, including a null from the wrapper, stops parsing
	 * and returns the entries already added.
	 */
	public static List<PlayerRank> getRankFromString(String data) {
		List<PlayerRank> listTemp = new ArrayList<PlayerRank>();
		try {
			JSONObject jobject = getJSONfromString(data);
			JSONArray entries = jobject.getJSONArray("data");

			for (int i = 0; i < entries.length(); i++) {
				JSONObject e = entries.getJSONObject(i);
				String username = e.getString("username");
				String exp = e.getString("exp");
				String money = e.getString("money");
				PlayerRank player = new PlayerRank(i + 1, username, Double
						.parseDouble(money), Integer.parseInt(exp));
				listTemp.add(player);
			}

		} catch (Exception e) {
			Log.e("msg", "error parse");
		}
		return listTemp;

	}

	/**
	 * Joins the body lines with no separator, so a body of a, newline, b returns ab. A non-200
	 * status or an I/O error returns an empty or partly read string.
	 */
	public static String parserJson(String urlJson) {
		StringBuilder builder = new StringBuilder();
		HttpClient client = ConnUtils.getThreadSafeClient();

		HttpGet httpGet = new HttpGet(urlJson);
		try {
			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			} else {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					entity.consumeContent();
				}
				Log.e(ParseException.class.toString(),
						"Failed to download file");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return builder.toString();
	}

	public static List<Player> getPlayerFromString(ByteArray data,
			boolean isPlaying) throws SFSException {
		ByteArray wrapped = data;

		List<Player> listTemp = new ArrayList<Player>();
		short countPlayer = wrapped.readShort();

		// Each player's fields are read in payload order, so one wrong read shifts every later
		// field and every later player.
		for (int i = 0; i < countPlayer; i++) {
			short index = wrapped.readShort();
			Log.e("index ud", "" + index);
			boolean isMobile = wrapped.readBool();
			Log.e("isMobile ud", "" + isMobile);
			int exp = wrapped.readInt();
			Log.e("exp ud", "" + exp);
			int ttId = wrapped.readInt();
			Log.e("ttId ud", "" + ttId);
			int sfsId = wrapped.readInt();
			Log.e("sfsId ud", "" + sfsId);
			String username = wrapped.readUTF();
			Log.e("username ud", "" + username);
			Double money = wrapped.readDouble();
			Log.e("money ud", "" + money);
			String ip = wrapped.readUTF();
			Log.e("ip ud", "" + ip);
			List<Integer> listCard = new ArrayList<Integer>();

			Log.e("xito", " ban dang choi hay ko " +isPlaying);

			// isPlaying must match the payload, because the isBoBai flag and the card list are
			// read only when it is true; a mismatch misaligns every read after it.
			if (isPlaying) {
				boolean isBoBai = wrapped.readBool();
				String cardList = wrapped.readUTF();
				// An empty card list would split to one empty string, so it gives no cards.
				String[] listStrCards = cardList.length() == 0 ? new String[0]
						: cardList.split(",");
				for (int j = 0; j < listStrCards.length; j++) {
					listCard.add(Integer.parseInt(listStrCards[j]));
				}
			}
			short uType = wrapped.readShort();
			Log.e("uType ud", "" + uType);

			String avatar = "http://a0.avatars.example/" + ttId + ".ava";

			Player player = new Player(index, sfsId, username, exp, money,
					avatar);

			// The first player in the payload is marked as owner, and every other player is not.
			if (i == 0) {
				player.setOwner(true);
			} else {
				player.setOwner(false);
			}

			listTemp.add(player);
		}
		return listTemp;

	}

	public static Player getPlayerSitDown(ByteArray data) throws SFSException {
		ByteArray wrapped = data;
		// This is the same record as a list entry, but it starts with an int vitri, has isBoBai
		// before ip, and has no card list.
		int vitri = wrapped.readInt();
		Log.e("vitri", "" + vitri);
		short index = wrapped.readShort();
		Log.e("index", "" + index);
		boolean isMobile = wrapped.readBool();
		Log.e("isMobile", "" + isMobile);
		int exp = wrapped.readInt();
		Log.e("exp", "" + exp);
		int ttId = wrapped.readInt();
		Log.e("ttId", "" + ttId);
		int sfsId = wrapped.readInt();
		Log.e("sfsId", "" + sfsId);
		String username = wrapped.readUTF();
		Log.e("username", "" + username);
		double money = wrapped.readDouble();
		Log.e("money", "" + money);
		boolean isBoBai = wrapped.readBool();
		Log.e("isBoBai", "" + isBoBai);
		String ip = wrapped.readUTF();
		Log.e("ip", "" + ip);
		short uType = wrapped.readShort();
		Log.e("uType", "" + uType);

		String avatar = "http://a0.avatars.example/" + ttId + ".ava";
		Player player = new Player(index, sfsId, username, exp, money, avatar);
		return player;

	}

	/**
	 * Fills the Config from the config package, not the one in this package, from six fields read
	 * in order. Any exception during the reads yields null, so callers must check for it.
	 */
	public static com.dortarex.xito.config.Config getConfig(ByteArray data) throws SFSException {
		com.dortarex.xito.config.Config config = null;
		try {
			config = new com.dortarex.xito.config.Config();
			config.mCuoc = data.readInt();
			config.minCuoc = data.readInt();
			config.maxCuoc = data.readInt();
			config.mIdStart = data.readInt();
			config.isPlaying = data.readBool();
			config.mTime = data.readInt();

		} catch (Exception e) {
			e.printStackTrace();
			config = null;
		}

		return config;
	}

	/**
	 * Returns the cardList string of a JSON object, or null if the key is absent or the text is
	 * not a JSON object.
	 */
	public static String getListCardFromServer(String data) {
		String listCard = null;
		// convert String to JSONObject

		JSONObject jObject;
		try {
			jObject = new JSONObject(data);

			if (jObject.has("cardList")) {
				listCard = jObject.getString("cardList");

			}

		} catch (JSONException e) {
			e.printStackTrace();
			listCard = null;
		}

		return listCard;
	}

	/**
	 * Expects a top-level object whose datagame array holds the cards in its first element; for
	 * example, {"datagame":[{"cardList":"3,14,25"}]} gives [3, 14, 25]. On a JSONException it
	 * returns the cards added so far.
	 */
	public static List<Integer> getCardList(String data) {

		List<Integer> listCard = new ArrayList<Integer>();
		try {
			JSONObject jobject = getJSONfromString(data);
			JSONArray playerList = jobject.getJSONObject("data").getJSONArray(
					"datagame");

			JSONObject pl = playerList.getJSONObject(0);

			String[] myCardArr = pl.getString("cardList").split(",");
			for (int j = 0; j < myCardArr.length; j++) {
				listCard.add(Integer.parseInt(myCardArr[j]));
			}
			return listCard;
		} catch (JSONException e) {
			e.printStackTrace();
			return listCard;
		}

	}

}
