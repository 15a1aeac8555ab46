/*
 * Decodes game data that arrives as SmartFoxServer byte arrays or as JSON text into player, card,
 * comparison and summary objects, and fetches text over HTTP. The ByteArray readers take fields
 * strictly in order from the current read position. Each one must therefore read exactly the
 * fields the sender wrote, in the same order and width, or every later field in the buffer is
 * misread. The player readers run until the buffer is exhausted. The other readers read
 * playerCount records and, when a read fails, stop early and keep what they have already built.
 */
package com.dortarex.binhtt.utils;

import android.util.Log;

import com.dortarex.binhtt.entitys.BinhPlayerData;
import com.dortarex.binhtt.entitys.DataCompare;
import com.dortarex.binhtt.entitys.Player;
import com.dortarex.gamebai.entity.Description;
import com.dortarex.gamebai.util.ConnUtils;
import com.dortarex.gamebai.util.Constant;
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
	private static JSONObject getJSONfromString(String data){
		 String json = "{\"data\":"+ data + "}";
		 JSONObject jArray = null;
		 try {
			 jArray = new JSONObject(json);
         } catch (JSONException e) {
                 e.printStackTrace();
         }
		return jArray;
	}
	/**
	 * Downloads url with the shared client and returns the body with its lines joined and the line
	 * breaks dropped, so "a\nb" comes back as "ab". A non-200 status or a protocol error gives an
	 * empty string, and an I/O error gives whatever was read before it.
	 */
	public static String parserJson(String url) {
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
	    		BufferedReader reader = new BufferedReader(new InputStreamReader(content));
	    		String line;
	    		try {
	    			while ((line = reader.readLine()) != null) {
	    				builder.append(line);
	    			}
	    		} finally {
	    			reader.close();
	    		}
		    } else {
		    	Log.e(ParseException.class.toString(), "Failed to download file");
		    	HttpEntity entity = response.getEntity();
		    	if (entity != null) {
		    		// Consuming the entity on a failed status releases the connection back to the
		    		// shared client.
		    		entity.consumeContent();
		    	}
		    }
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return builder.toString();
	}

	/**
	 * Reads player records until the buffer is exhausted. Each record is int, int, UTF, double,
	 * short, int, bool, short, short, UTF, UTF, plus one more double only when
	 * Constant.checkOnTour is set. Only the fields passed to Player are kept. A buffer that ends
	 * inside a record throws SFSException out of this method, and the list built so far is lost.
	 */
	public static List<Player> getPlayerFromString(ByteArray wrapped) throws SFSException{
		List<Player> listTemp = new ArrayList<Player>();
		while(wrapped.getPosition() < wrapped.getLength()){
			int ttId = wrapped.readInt();
			int sfsId = wrapped.readInt();
			String name =  wrapped.readUTF();
			double money =  wrapped.readDouble();
			int index =  wrapped.readShort();
			wrapped.readInt(); // room id
			wrapped.readBool(); // playing flag
			int uType = wrapped.readShort();
			wrapped.readShort(); // game count
			wrapped.readUTF(); // group name
			wrapped.readUTF(); // phone
			double moneyTour = 0;
    		// This flag must match the buffer's layout, because reading or skipping the extra
    		// double shifts every following record by eight bytes.
    		if (Constant.checkOnTour) {
    			moneyTour =  wrapped.readDouble();
    		}
			String ava = "http://a0.avatars.example/"+ttId +".ava";
			
			Player player = new Player (index, sfsId, name, uType, money, ava, moneyTour);
			listTemp.add(player);
		}
		return listTemp;
	}
	
	/**
	 * Uses the same record layout as getPlayerFromString, except that the record whose sfsId
	 * equals IdReconnect is followed by 13 card ints, which are stored on that player.
	 */
	public static List<Player> getPlayerFromStringResume(ByteArray wrapped,int IdReconnect) throws SFSException{
		List<Player> listTemp = new ArrayList<Player>();
		while(wrapped.getPosition() < wrapped.getLength()){
			int ttId = wrapped.readInt();
			int sfsId = wrapped.readInt();
			String name =  wrapped.readUTF();
			double money =  wrapped.readDouble();
			int index =  wrapped.readShort();
			wrapped.readInt(); // room id
			wrapped.readBool(); // playing flag
			int uType = wrapped.readShort();
			wrapped.readShort(); // game count
			wrapped.readUTF(); // group name
			wrapped.readUTF(); // phone
			double moneyTour = 0;
    		if (Constant.checkOnTour) {
    			moneyTour =  wrapped.readDouble();
    		}
			String ava = "http://a0.avatars.example/"+ttId +".ava";
			
			Player player = new Player (index, sfsId, name, uType, money, ava, moneyTour);
			listTemp.add(player);
			// the reconnecting player also carries its 13 cards
			Log.e("sfsId ", ""+sfsId);
			Log.e("IdReconnect ", ""+IdReconnect);
			// A failed card read breaks out of the loop and keeps the cards read so far, so this
			// player can end up with fewer than 13.
			if (sfsId==IdReconnect) {
				 List<Integer> listCard = new ArrayList<Integer>();
					for(int j = 0 ; j < 13 ; j ++){
						try {
							listCard.add(wrapped.readInt());
						} catch (SFSException e2) {
							e2.printStackTrace();
							break;
						}
					}
					Log.e("listCard == ", listCard+"");
					player.setListIdCardResume(listCard);
			}
		}
		return listTemp;
	}
	
	/**
	 * Reads up to 13 card ints from the current position. A failed read ends the list early, so a
	 * short buffer yields a shorter list rather than an exception.
	 */
	public static List<Integer> getCardList(ByteArray wrapped){
		 List<Integer> listCard = new ArrayList<Integer>();
		for(int j = 0 ; j < 13 ; j ++){
			try {
				listCard.add(wrapped.readInt());
			} catch (SFSException e2) {
				e2.printStackTrace();
				break;
			}
		}
		Log.e("listCard", listCard+"");
		return listCard;
	}
	
	/**
	 * Reads playerCount records, each made of an sfs id, a skipped int, 13 card ints and a short
	 * type. Type 1 is followed by one int and type 2 by three ints; any other type carries nothing
	 * more. On a failed read the partial record is dropped and the players already read are
	 * returned.
	 */
	public static List<BinhPlayerData> getDataPlayerFromString(ByteArray wrapped, int playerCount){
		List<BinhPlayerData> dataPl = new ArrayList<BinhPlayerData>();
		for(int i = 0 ; i <playerCount ; i ++){
			 int sfsID = 0;
			try {
				 sfsID = wrapped.readInt();
				 wrapped.readInt(); // index
				 List<Integer> listCard = new ArrayList<Integer>();
				 for(int j = 0 ; j < 13 ; j ++){
					 listCard.add(wrapped.readInt());
				 }
				 int cardTypeList = wrapped.readShort();
				 int maubinh = 0;
				 // Type 1 fills maubinh and leaves listTypeCard empty, and type 2 does the
				 // reverse. For example, type 0 gives maubinh 0 and an empty list.
				 if(cardTypeList == 1){
					 maubinh = wrapped.readInt();
				 }
				 List<Integer> listTypeCard = new ArrayList<Integer>();
				 if(cardTypeList == 2){
					 for(int j = 0 ; j < 3 ; j ++){
						 listTypeCard.add(wrapped.readInt());
					 }
				 }
				 BinhPlayerData plData = new BinhPlayerData(sfsID, cardTypeList, maubinh, listTypeCard, listCard);
				 dataPl.add(plData);
			} catch (SFSException e) {
				e.printStackTrace();
				break;
			}			 
		}
		return dataPl;
	}
	
	/**
	 * Parses a JSON array of objects with idx1, idx2 and a comma-separated soChi string; for
	 * example, "1,-1,0" becomes [1, -1, 0]. A JSONException keeps the entries parsed before it. A
	 * soChi piece that is not an integer throws NumberFormatException, which is not caught here.
	 */
	public static List<DataCompare> getDataCompareFromString(String data){
		List<DataCompare> listCompare = new ArrayList<DataCompare>();
		try {
			
			JSONArray arrayCompare = new JSONArray(data);
				for (int i =0 ; i< arrayCompare.length(); i++){
					JSONObject obj = arrayCompare.getJSONObject(i);
					DataCompare pl = new DataCompare();
					pl.setId1(obj.getInt("idx1"));
					pl.setId2(obj.getInt("idx2"));
					List<Integer> listChiResult = new ArrayList<Integer>();
					String[] arrStr = obj.getString("soChi").split(",");
					for (int j = 0 ; j< arrStr.length; j++){
						listChiResult.add(Integer.parseInt(arrStr[j]));
					}
					pl.setListResult(listChiResult);
					listCompare.add(pl);
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listCompare;
	}
	
	/**
	 * Reads playerCount summary records, each made of an id, a skipped int, an int amount widened
	 * to double, and a UTF text. A failed read returns the records completed before it.
	 */
	public static List<Description> getDataSummary(ByteArray wrapped, int playerCount){
		List<Description> listDesc = new ArrayList<Description>();
		for(int i = 0 ; i <playerCount ; i ++){
			 int idSFS =0;
			try {
				 idSFS = wrapped.readInt();
				 wrapped.readInt(); // room
				 double money = wrapped.readInt();
				 String des = wrapped.readUTF();
				 Description description = new Description(idSFS, des, money);
				 listDesc.add(description);
			} catch (SFSException e) {
				e.printStackTrace();
				break;
			}			 
		}
		return listDesc;
	}

	
}
