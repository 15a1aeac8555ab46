/*
 * Parses the server's player and result data into Player and Description objects from two sources:
 * SmartFox ByteArray buffers read field by field in a fixed order, and JSON array text that
 * getJSONfromString wraps into an object under the key data. The binary readers loop until the
 * read position reaches the buffer length, so each record layout must match the sender exactly, or
 * every later field shifts. The JSON readers split comma- or dash-separated card lists into
 * integer lists and return whatever players were built before any JSONException. parserJson
 * separately fetches a URL body as a string.
 */
package com.dortarex.tala.util;

import android.util.Log;

import com.dortarex.gamebai.entity.Description;
import com.dortarex.gamebai.util.StringHelper;
import com.dortarex.tala.entity.Player;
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
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sfs2x.client.util.ByteArray;

public class JsonHelper {
	/**
	 * Wraps the text as the value of "data" so a top-level JSON array can be parsed as a
	 * JSONObject. Returns an empty JSONObject when parsing fails.
	 */
	private static JSONObject getJSONfromString(String data) {
		String text = "{\"data\":" + data + "}";
		JSONObject jArray = new JSONObject();
		try {
			jArray = new JSONObject(text);
		} catch (JSONException e) {
			Log.e("log_tag", "Error parsing data " + e.toString());
		}
		return jArray;
	}

	/**
	 * Runs a blocking HTTP GET and joins the body lines without their line breaks; a status other
	 * than 200 gives an empty string, and an I/O failure gives a partial or empty string rather
	 * than an exception.
	 */
	public static String parserJson(String url) {
		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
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
				Log.e(ParseException.class.toString(), "Failed to download file");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Shutting down the connection manager in finally releases the client's connections on
			// every path, including after errors.
			client.getConnectionManager().shutdown();
		}
		return builder.toString();
	}

	/**
	 * Reads consecutive player records until the buffer is exhausted; the layout is int ttId, int
	 * sfsId, UTF name, double money, short index, int level, bool isMobile, short uType, then
	 * three ignored fields.
	 */
	@SuppressWarnings("deprecation")
	public static List<Player> getPlayerFromString(ByteArray bat,
			boolean isPlaying) throws SFSException {
		List<Player> listTemp = new ArrayList<Player>();
		while (bat.getPosition() < bat.getLength()) {
			int ttId = bat.readInt();
			int sfsId = bat.readInt();
			String name = bat.readUTF();
			double money = bat.readDouble();
			int index = bat.readShort();
			int level = bat.readInt();
			boolean isMobile = bat.readBool();
			int uType = bat.readShort();
			// title type, avatar flag and ip are not used here
			bat.readShort();
			bat.readUTF();
			bat.readUTF();
			Log.e("ttId", ttId + "");
			Log.e("sfsId", sfsId + "");
			Log.e("name", name + "");
			Log.e("money", money + "");
			Log.e("index", index + "");
			Log.e("level", level + "");
			Log.e("isMobile", isMobile + "");
			double moneyTour = 0;

			// The moneyTour double is present only when
			// com.dortarex.gamebai.util.Constant.checkOnTourTala is true; if that flag disagrees
			// with the sender, every later read is misaligned.
			if (com.dortarex.gamebai.util.Constant.checkOnTourTala) {
				Log.e("TAG", "checkOnTourTala");
				moneyTour = bat.readDouble();
			}

			List<Integer> listCardDanh = new ArrayList<Integer>();
			List<Integer> listCardAn = new ArrayList<Integer>();
			// When isPlaying is set, two short-prefixed int lists follow, cards danh and then
			// cards an; an exception here is swallowed, leaving the lists with whatever was read.
			if (isPlaying) {
				try {
					Log.e("TAG", "isPlaying");
					int sizeCardDanh = bat.readShort();
					for (int k = 0; k < sizeCardDanh; k++) {
						int cardDanh = bat.readInt();
						listCardDanh.add(cardDanh);
					}
					int sizeCardAn = bat.readShort();
					for (int k = 0; k < sizeCardAn; k++) {
						listCardAn.add(bat.readInt());
					}
				} catch (Exception e) {
				}

			}
			// The avatar address is built only from ttId; level and isMobile are read and logged
			// but not passed to Player.
			String avatar = "http://a0.avatars.example/" + ttId + ".ava";
			Player tmp = new Player(index, sfsId, name, uType, money, avatar,
					moneyTour, listCardAn, listCardDanh);
			listTemp.add(tmp);
		}
		return listTemp;
	}

	/**
	 * Uses the same leading layout as getPlayerFromString, except that the three trailing fields
	 * are read and logged, and both card lists are always read because isPlaying is fixed to true.
	 */
	public static List<Player> getPlayerResumeFromString(ByteArray bat)
			throws SFSException {
		List<Player> listTemp = new ArrayList<Player>();
		while (bat.getPosition() < bat.getLength()) {
			int ttId = bat.readInt();
			Log.e("ttId", ttId + "");
			int sfsId = bat.readInt();
			Log.e("sfsId", sfsId + "");
			String name = bat.readUTF();
			Log.e("name", name + "");
			double money = bat.readDouble();
			Log.e("money", money + "");
			int index = bat.readShort();
			Log.e("index", index + "");
			int level = bat.readInt();
			Log.e("level", level + "");
			boolean isMobile = bat.readBool();
			Log.e("isMobile", isMobile + "");
			int uType = bat.readShort();
			Log.e("uType", uType + "");
			int utype_danhhieu = bat.readShort();
			Log.e("utype_danhhieu", utype_danhhieu + "");
			String gAvatar = bat.readUTF();
			Log.e("gAvatar", gAvatar + "");
			String ip = bat.readUTF();
			Log.e("ip", ip + "");
			double moneyTour = 0;
			if (com.dortarex.gamebai.util.Constant.checkOnTourTala) {
				moneyTour = bat.readDouble();
			}

			boolean isPlaying = true;

			List<Integer> listCardDanh = new ArrayList<Integer>();
			List<Integer> listCardAn = new ArrayList<Integer>();
			if (isPlaying) {

				int sizeCardDanh = bat.readShort();
				if (sizeCardDanh != 0) {
					for (int k = 0; k < sizeCardDanh; k++) {
						int cardDanh = bat.readInt();
						listCardDanh.add(cardDanh);
					}
				}
				int sizeCardAn = bat.readShort();
				if (sizeCardAn != 0) {
					for (int k = 0; k < sizeCardAn; k++) {
						listCardAn.add(bat.readInt());
					}
				}

			}
			// -10 stays as the status for every record whose sfsId is not the own player's.
			int statusResume = -10;
			List<Integer> listCardOnhand = new ArrayList<Integer>();

			// only the own player carries resume status and cards on hand
			if (sfsId == com.dortarex.tala.util.Constant.sfsId) {
				// The first short of the own player's block is skipped; then come the status and a
				// short-counted list of on-hand card ints.
				bat.readShort();
				statusResume = bat.readShort();
				int numCardOnHand = bat.readShort();
				for (int i = 0; i < numCardOnHand; i++) {
					listCardOnhand.add(bat.readInt());
				}
			}

			String avatar = "http://a0.avatars.example/" + ttId + ".ava";
			Player tmp = new Player(index, sfsId, name, uType, money, avatar,
					moneyTour, listCardAn, listCardDanh, statusResume);
			Log.e("listCardOnhand reco = ", listCardOnhand + "");
			// Other players get an empty on-hand list, not null.
			tmp.setListCardOnHand(listCardOnhand);
			listTemp.add(tmp);
		}
		return listTemp;
	}

	/*********************************************************************************
	 * Parser From String
	 *******************************************************************************/

	public static List<Player> cardEnd(String data) {
		// Expects a JSON array whose entries hold sfsId as a string and cardEnd as comma-separated
		// ints; "3,17,40" becomes [3, 17, 40], and a bad number stops that entry's list at the
		// values parsed so far.
		List<Player> listTemp = new ArrayList<Player>();
		try {
			// PARSE DATA

			JSONObject json = getJSONfromString(data);
			JSONArray entries;

			// GET DATA

			entries = json.getJSONArray("data");

			for (int i = 0; i < entries.length(); i++) {
				JSONObject e = entries.getJSONObject(i);
				String cardEnd = e.getString("cardEnd");
				Log.e("JSON cardend ", cardEnd);
				// sfsId is parsed from the string twice, once for logging and once for the Player.
				int sfsId = Integer.parseInt(e.getString("sfsId"));
				Log.e("JSOn SFSid", sfsId + "");
				Player tmp = null;
				tmp = new Player(Integer.parseInt(e.getString("sfsId")));

				List<Integer> list = new ArrayList<Integer>();
				try {

					String cardEndSplit[] = cardEnd.split(",");
					Log.e("String[] cardEndSplit = ", cardEndSplit + "");
					for (int k = 0; k < cardEndSplit.length; k++) {
						list.add(Integer.parseInt(cardEndSplit[k]));

					}
				} catch (Exception err) {
					err.printStackTrace();
				}
				Log.e("JSON List == ", list + "");
				// Adding the player before setting its list makes no difference, because the
				// stored reference is the same object.
				listTemp.add(tmp);
				tmp.setListCardEnd(list);
			}

			return listTemp;

		} catch (JSONException e) {

			e.printStackTrace();
		}
		return listTemp; // return list send

	}

	/**
	 * Reads result records: int id, UTF username, an ignored short, double money, UTF description,
	 * short points, then a short count of remaining card ints.
	 */
	public static List<Description> Data(ByteArray bat) throws SFSException {
		List<Description> listTemp = new ArrayList<Description>();
		while (bat.getPosition() < bat.getLength()) {
			int idSFS = bat.readInt();
			String username = bat.readUTF();
			bat.readShort();
			double money = bat.readDouble();
			String des = bat.readUTF();
			String point = (int) bat.readShort() + "";
			int sizeCardRemain = bat.readShort();
			List<Integer> list = new ArrayList<Integer>();
			for (int i = 0; i < sizeCardRemain; i++) {
				list.add(bat.readInt());
			}
			// The points are put before the description, so points 12 and text x give "12 Điểm,
			// x"; the same points text is parsed back into the int passed to Description.
			des = point + " Điểm,   " + des;
			Description tmp = new Description(idSFS, des, money,
					Integer.parseInt(point), list);

			tmp.setUserName(username);
			listTemp.add(tmp);
		}
		return listTemp;
	}

	/**
	 * Builds a ranking list in which position i in the array becomes rank i + 1; exp and money
	 * arrive as strings, and a NumberFormatException from parsing them is not caught here.
	 */
	public static List<Player> Ranks(String data) {
		List<Player> listTemp = new ArrayList<Player>();
		try {
			// PARSE DATA

			JSONObject json = getJSONfromString(data);
			JSONArray entries;

			// GET DATA

			entries = json.getJSONArray("data");

			for (int i = 0; i < entries.length(); i++) {
				JSONObject e = entries.getJSONObject(i);
				int tamtayId = e.getInt("tamtayId");
				String avatar = StringHelper.joinAvatarByID(tamtayId);
				String username = e.getString("username");
				String exp = e.getString("exp");
				String money = e.getString("money");
				Log.e("avatar", avatar);
				Log.e("exp", exp);
				Log.e("money", money);
				Player tmp = null;
				tmp = new Player(i + 1, username, avatar, Integer.parseInt(exp),
						Double.parseDouble(money));

				listTemp.add(tmp);
			}

			return listTemp;

		} catch (JSONException e) {
			Log.e("msg", e.getMessage());
		}
		return listTemp; // return list send

	}

	/**
	 * Rebuilds players from reconnect JSON; each entry needs index, sfsId, name, utype, money,
	 * money_tour and tamtayId, with cardDanh and cardAn as comma-separated ints.
	 */
	public static List<Player> getPlayerReconnect(String data) {
		List<Player> listTemp = new ArrayList<Player>();
		try {
			// PARSE DATA

			JSONObject json = getJSONfromString(data);
			JSONArray entries;

			// GET DATA

			entries = json.getJSONArray("data");

			for (int i = 0; i < entries.length(); i++) {
				JSONObject e = entries.getJSONObject(i);
				String cardDanh = e.getString("cardDanh");// card danh
				String cardAn = e.getString("cardAn");

				Log.e("card danh ", cardDanh);
				Log.e("cardAn", cardAn);

				List<Integer> listCardDanh = new ArrayList<Integer>();
				List<Integer> listCardAn = new ArrayList<Integer>();
				try {

					// Each split loop keeps the ints added before an exception ends it, whether at
					// the end of the array or at a non-number; an empty string splits to one empty
					// token, so it yields an empty list.
					String cardDanhSplit[] = cardDanh.split(",");
					for (int k = 0; k <= cardDanhSplit.length; k++) {
						listCardDanh.add(Integer.parseInt(cardDanhSplit[k]));
					}
				} catch (Exception w) {

				}

				try {
					String cardAnSplit[] = cardAn.split(",");
					for (int k = 0; k <= cardAnSplit.length; k++) {
						listCardAn.add(Integer.parseInt(cardAnSplit[k]));
					}
				} catch (Exception w) {

				}
				int tamtayId = e.getInt("tamtayId");
				String avatar = StringHelper.joinAvatarByID(tamtayId);
				// The numeric fields are sent as strings and parsed here; a parse failure throws
				// NumberFormatException, which the JSONException handler does not catch.
				Player player = new Player(Integer.parseInt(e.getString("index")),
						Integer.parseInt(e.getString("sfsId")),
						e.getString("name"),
						Integer.parseInt(e.getString("utype")),
						Double.parseDouble(e.getString("money")),
						avatar,
						Double.parseDouble(e
								.getString("money_tour")));
				player.setListCardDanh(listCardDanh);
				player.setListCardAn(listCardAn);
				listTemp.add(player);
			}

			return listTemp;

		} catch (JSONException e) {
			Log.e("msg", e.getMessage());
		}
		return listTemp; // return list send

	}

	/**
	 * Works like getPlayerReconnect, but also reads the cards on hand from cardList and takes the
	 * eaten cards from phom, which is split on dashes instead of commas, so "5-9-13" gives [5, 9,
	 * 13].
	 */
	public static List<Player> getDataOwner(String data) {
		List<Player> listTemp = new ArrayList<Player>();
		try {
			// PARSE DATA

			JSONObject json = getJSONfromString(data);
			JSONArray entries;

			// GET DATA

			entries = json.getJSONArray("data");

			for (int i = 0; i < entries.length(); i++) {
				JSONObject e = entries.getJSONObject(i);

				String cardDanh = e.getString("cardDanh");// card danh
				String cardAn = e.getString("phom");// card an
				String cardOnHand = e.getString("cardList");// card tren tay

				List<Integer> listCardDanh = new ArrayList<Integer>();
				List<Integer> listCardAn = new ArrayList<Integer>();
				List<Integer> listCardOnHand = new ArrayList<Integer>();

				try {

					String cardDanhSplit[] = cardDanh.split(",");

					for (int k = 0; k <= cardDanhSplit.length; k++) {
						listCardDanh.add(Integer.parseInt(cardDanhSplit[k]));
					}
				} catch (Exception w) {

				}

				try {
					String listAnSplit[] = cardAn.split("-");

					for (int k = 0; k <= listAnSplit.length; k++) {

						listCardAn.add(Integer.parseInt(listAnSplit[k]));
					}

				} catch (Exception s) {

				}
				try {
					String cardOnHandSplit[] = cardOnHand.split(",");
					for (int k = 0; k <= cardOnHandSplit.length; k++) {
						listCardOnHand
								.add(Integer.parseInt(cardOnHandSplit[k]));
					}
				} catch (Exception w) {

				}

				int tamtayId = e.getInt("tamtayId");
				String avatar = StringHelper.joinAvatarByID(tamtayId);
				Player player = new Player(Integer.parseInt(e.getString("index")),
						Integer.parseInt(e.getString("sfsId")),
						e.getString("name"),
						Integer.parseInt(e.getString("utype")),
						Double.parseDouble(e.getString("money")),
						avatar,
						Double.parseDouble(e
								.getString("money_tour")));
				listTemp.add(player);
				player.setListCardDanh(listCardDanh);
				player.setListCardAn(listCardAn);
				player.setListCardOnHand(listCardOnHand);

			}

			return listTemp;

		} catch (JSONException e) {
			Log.e("msg", e.getMessage());
		}
		return listTemp; // return list send

	}

	/**
	 * Copies an int JSON array into a list; on a JSONException the list holds the values read
	 * before the failing index.
	 */
	private static List<Integer> getArrayFromJson(JSONArray jsonArray) {
		List<Integer> list = new ArrayList<Integer>();

		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				list.add(jsonArray.getInt(i));
			}
		} catch (JSONException e) {
			Log.e("msg", e.getMessage());
		}
		return list;
	}

	/**
	 * Converts an array of int arrays row by row, so [[1,2],[3]] becomes [[1, 2], [3]]; a failing
	 * row is not added and reading stops, so only the complete earlier rows are returned.
	 */
	private static List<List<Integer>> getArrayFrom(JSONArray jArray) {
		List<List<Integer>> list = new ArrayList<List<Integer>>();
		try {
			for (int i = 0; i < jArray.length(); i++) {
				JSONArray jChild = jArray.getJSONArray(i);
				List<Integer> row = new ArrayList<Integer>();
				for (int j = 0; j < jChild.length(); j++) {
					row.add(jChild.getInt(j));
				}
				list.add(row);
			}
		} catch (JSONException e) {
			Log.e("msg", e.getMessage());
		}
		return list;
	}

}
