package com.dortarex.gamebai.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * @Description String helper
 */
public class StringHelper {
	/**
	 * Trim username to at most 11 chars
	 * @param name
	 * @return
	 */
	public static String trimUserName(String name){
		// Longer names keep only the first 11 chars, so "abcdefghijklm" becomes "abcdefghijk".
		if(name.length() > 11)
		{
			String result = name.substring(0, 11);
			return  result;
		}
		
		return name;
		
	}
	/**
	 * Format money (12,000,000)
	 * @param money
	 * @return
	 */
	public static String formatMoney(double money){
		// No decimals are kept, and the separators follow the default locale: 12000000 gives
		// "12,000,000".
		NumberFormat nf = new DecimalFormat("#,###,###,###");
		String valueOutput = nf.format(money);
		return  valueOutput;
		
	}
	
	/**
	 * Get table id from room and table name (RoomA1b1 - bAn b1 RoomA1)
	 * @param nameTable
	 * @return
	 */
	public static int parseNameTable(String nameTable){
		// Takes the text between the first and second "b": "RoomA1b1" gives 1. A name with no "b"
		// throws.
		String charsAfterDelimiter = nameTable.split("b")[1];
		return Integer.parseInt(charsAfterDelimiter);
	}
	
	/**
	 * Get id room (RoomA1b1 - ban RoomA1)
	 * @param nameTable
	 * @return
	 */
	public static int parseNameToIDRoom(String nameTable)
	{
		//RoomA10b10
		int index = nameTable.indexOf("b");                                        // 7
		// Keeps only the digits before the first "b", so "RoomA10b10" gives 10. Without a "b" the
		// index is -1 and substring throws.
		String idRoomString  = nameTable.substring(0, index).replaceAll("\\D+", "");     // RoomA10
		int idRoom = Integer.parseInt(idRoomString);
		return idRoom;
	}
	
	/**
	 * Get id table (RoomA1b1 - ban b1)
	 * @param nameTable
	 * @return
	 */
	public static int parseNameToIDTable(String nameTable)
	{
		//RoomA10b10
		int index = nameTable.indexOf("b");                                        // 7
		// Keeps the digits from the first "b" on, so "b10" gives 10.
		String idTableString  = nameTable.substring(index).replaceAll("\\D+", "");     // b10
		int idTable = Integer.parseInt(idTableString);
		return idTable;
	}
	
	/**
	 * Join avatar url from idTTAvatar
	 * @param tamtayId
	 * @return
	 */
	public static String joinAvatarByID(int tamtayId){
		return "http://a0.avatars.example/" + tamtayId + ".ava";
	}
	/**
	 * Join avatar url from idTTAvatar
	 * @param tamtayId
	 * @return
	 */
	public static String joinAvatarByID(String tamtayId){
		return "http://a0.avatars.example/" + tamtayId + ".ava";
	}
	
}
