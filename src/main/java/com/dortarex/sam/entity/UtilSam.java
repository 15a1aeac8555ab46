/*
 * Static helpers for a card table. Rank codes 20 to 32 mark hands that count as instant wins.
 * Several routines reorder player and card vectors in place: rotating or swapping the local user
 * to the front, or insertion-sorting by index, id or value. Small mappings turn a level into an
 * image key, a star count and a rank bucket. The player-ordering helpers read the local user's id
 * from SFSHandler, so they need an active session. isTour and isMod read settings cached in
 * CacheJson under GlobalVar.baseGame.
 */
package com.dortarex.sam.entity;

import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.tlmn.GlobalVar;
import com.dortarex.tlmn.smartfox.SFSHandler;

import java.util.Vector;

public class UtilSam {
	public static final int TT_TUQUYBA = 20;
	public static final int TT_TUQUYHAI = 21;
	public static final int TT_HAITUQUY = 22;
	public static final int TT_SAUDOI = 23;
	public static final int TT_BADOITHONGCOBABICH = 24;
	public static final int TT_BONDOITHONGCOBABICH = 25;
	public static final int TT_NAMDOITHONG = 26;
	public static final int TT_SAUDOITHONG = 27;
	public static final int TT_DONGHOA = 28;
	public static final int TT_SANHRONG = 29;
	public static final int TT_SANHRONGDONGHOA = 30;
	public static final int TT_RONGDENMATDO = 31;
	public static final int TT_RONGDOMATDEN = 32;
	
	/**
	 * Returns true for each constant from 20 through 32 and false for anything else; getRank uses
	 * this to put those codes in bucket 4.
	 */
	public static boolean isQuickWin(int rank){
		switch (rank) {
		case TT_TUQUYBA:
		case TT_TUQUYHAI:
		case TT_HAITUQUY:
		case TT_SAUDOI:
		case TT_BADOITHONGCOBABICH:
		case TT_BONDOITHONGCOBABICH:
		case TT_NAMDOITHONG:
		case TT_SAUDOITHONG:
		case TT_DONGHOA:
		case TT_SANHRONG:
		case TT_SANHRONGDONGHOA:
		case TT_RONGDENMATDO:
		case TT_RONGDOMATDEN:{
			return true;
		}
		default: return false;
		}
	}
	
	/**
	 * Rotates the list so the local user comes first while keeping the seating order around the
	 * table, e.g. [A,B,Me,C] becomes [Me,C,A,B]. If the user is absent or already first, start
	 * stays 0 and the list is left unchanged.
	 */
	public static void sortPlayersTruthStandard(Vector<PlayerSam> list){
		int mySfsId = SFSHandler.getInstance().getMySelf().getId();
		int start = 0;
		for(int i=0; i<list.size(); i++){
			if(list.get(i).idSFS == mySfsId){
				start = i;
				break;
			}
		}
		if(start>0){
			Vector<PlayerSam> newList = new Vector<PlayerSam>();
			for(int i=start; i<list.size(); i++){
				newList.add(list.get(i));
			}
			for(int i=0; i<start; i++){
				newList.add(list.get(i));
			}
			// Writes back into the same Vector instead of returning newList, so callers holding
			// the original reference see the new order.
			for(int i=0; i<list.size(); i++){
				list.set(i, newList.get(i));
			}
		}
	}
	
	/**
	 * Stable insertion sort ascending by index; players with equal indexes keep their relative
	 * order because swapping only happens on a strict less-than.
	 */
	public static void sortPlayersByIndex(Vector<PlayerSam> list){
		for (int i = 1; i < list.size(); i++) {
	        for(int j = i ; (j > 0) && (list.get(j).index < list.get(j - 1).index); j--){
	        	swap(list,j,j-1);
	        }
	    }
	}
	
	/**
	 * Membership is judged by idSFS alone, so a different PlayerSam instance with the same id
	 * counts as present.
	 */
	public static boolean in_array(Vector<PlayerSam> list, PlayerSam item){
		for(int i=0;i<list.size();i++){
			if(list.get(i).idSFS == item.idSFS){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Sorts by the current index, then renumbers 0..n-1 so gaps close (indexes 2,5,7 become 0,1,2)
	 * and marks only the first player as owner; an empty list is left untouched.
	 */
	public static void fixIndexPlayers(Vector<PlayerSam> list){
		sortPlayersByIndex(list);
		for(int i=0;i<list.size();i++){
			list.get(i).index = i;
			if(i == 0){
				list.get(i).isOwner = true;
			}else{
				list.get(i).isOwner = false;
			}
		}
	}
	
	public static void swap(Vector<PlayerSam> a, int i, int j) {
		PlayerSam T = a.get(i);
	    a.set(i,a.get(j));
	    a.set(j,T);
	}
	
	public static void swap2(Vector<CardSam> a, int i, int j) {
		CardSam T = a.get(i);
	    a.set(i,a.get(j));
	    a.set(j,T);
	}
	
	/**
	 * Stable insertion sort ascending by card id; sortCardListByValue below does the same using
	 * getValue().
	 */
	public static void sortCardListByIndex(Vector<CardSam> list){
		for (int i = 1; i < list.size(); i++) {
	        for(int j = i ; (j > 0) && (list.get(j).id < list.get(j - 1).id); j--){
	        	swap2(list,j,j-1);
	        }
	    }
	}
	
	public static void sortCardListByValue(Vector<CardSam> list){
		for (int i = 1; i < list.size(); i++) {
	        for(int j = i ; (j > 0) && (list.get(j).getValue() < list.get(j - 1).getValue()); j--){
	        	swap2(list,j,j-1);
	        }
	    }
	}
	
	/**
	 * Returns the argument unchanged, as does convertValueToIndex, so the two are inverses of each
	 * other.
	 */
	public static int convertIndexToValue(int id){
		return id;
	}
	
	public static int convertValueToIndex(int value){
		return value;
	}
	
	/**
	 * Splits 1-based ids into groups of four: ids 1 to 4 give column 0, and getRow gives the
	 * position inside the group, e.g. id 6 gives column 1, row 1. Id 0 gives column 0, because
	 * -1/4 truncates to 0, and row -1.
	 */
	public static int getColumn(int id){
		int c = (id - 1)/4;
		return c;
	}
	
	public static int getRow(int id){
		int r = (id - 1)%4;
		return r;
	}
	
	/**
	 * Unlike sortPlayersTruthStandard, this only swaps the local user's view with slot 0, so other
	 * entries can move: [A,B,Me,C] becomes [Me,B,A,C].
	 */
	public static void sortPlayersViewTruthStandard(Vector<PlayViewSam> list){
		int mySfsId = SFSHandler.getInstance().getMySelf().getId();
		int start = 0;
		for(int i=0; i<list.size(); i++){
			if(list.get(i).player.idSFS == mySfsId){
				start = i;
				break;
			}
		}
		if(start>0){
			PlayViewSam obj = list.get(start);
			list.set(start, list.get(0));
			list.set(0, obj);
		}
	}
	
	/**
	 * Bands of ten levels, 1-10, 11-20, 21-30 and 31-40, each get their own key; 0, negatives and
	 * levels above 40 fall through to "tlmn_trang".
	 */
	public static String getImageStar(int level){
		if(level > 0 && level <=10){
			return "tlmn_xanh";
		}else if(level > 10 && level <=20){
			return "tlmn_do";
		}else if(level > 20 && level <=30){
			return "tlmn_tim";
		}else if(level > 30 && level <=40){
			return "tlmn_vang";
		}else {
			return "tlmn_trang";
		}
	}
	
	/**
	 * Stars cycle 1 to 5 every ten levels, two levels per star: level 13 gives 2, level 20 gives
	 * 5, level 21 gives 1. Level 0 or below and anything above 48 reach the final else and give 5.
	 */
	public static int getCountStar(int level){
		int count = 1;
		if(level > 0 && level <=2){
			count = 1;
		}else if(level > 2 && level <=4){
			count = 2;
		}else if(level > 4 && level <=6){
			count = 3;
		}else if(level > 6 && level <=8){
			count = 4;
		}else if(level > 8 && level <=10){
			count = 5;
		}else if(level > 10 && level <=12){
			count = 1;
		}else if(level > 12 && level <=14){
			count = 2;
		}else if(level > 14 && level <=16){
			count = 3;
		}else if(level > 16 && level <=18){
			count = 4;
		}else if(level > 18 && level <=20){
			count = 5;
		}else if(level > 20 && level <=22){
			count = 1;
		}else if(level > 22 && level <=24){
			count = 2;
		}else if(level > 24 && level <=26){
			count = 3;
		}else if(level > 26 && level <=28){
			count = 4;
		}else if(level > 28 && level <=30){
			count = 5;
		}else if(level > 30 && level <=32){
			count = 1;
		}else if(level > 32 && level <=34){
			count = 2;
		}else if(level > 34 && level <=36){
			count = 3;
		}else if(level > 36 && level <=38){
			count = 4;
		}else if(level > 38 && level <=40){
			count = 5;
		}else if(level > 40 && level <=42){
			count = 1;
		}else if(level > 42 && level <=44){
			count = 2;
		}else if(level > 44 && level <=46){
			count = 3;
		}else if(level > 46 && level <=48){
			count = 4;
		}else {
			count = 5;
		}
		return count;
	}
	
	/**
	 * Quick-win codes 20 to 32 give 4, 52 gives 0, 53 gives 1, 54 gives 2, and every other value
	 * gives 3.
	 */
	public static int getRank(int level){
		int count = 0;
		if(isQuickWin(level)){
			count = 4;
		}else if(level == 52){
			count = 0;
		}else if(level == 53){
			count = 1;
		}else if(level == 54){
			count = 2;
		}else {
			count = 3;
		}
		
		return count;
	}
	
	/**
	 * Case-insensitive; only "sam_nhat" and "sam_bet" return true. A null name throws
	 * NullPointerException because equalsIgnoreCase is called on it.
	 */
	public static boolean isEffectTarget(String name){
		if(name.equalsIgnoreCase("sam_nhat")){
			return true;
		}else 
		if(name.equalsIgnoreCase("sam_bet")){
			return true;
		}else 
		if(name.equalsIgnoreCase("sam_bet")){
			return true;
		}else 
		if(name.equalsIgnoreCase("sam_bet")){
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * True only for "sam_nhat" in any case, so every name accepted here is also accepted by
	 * isEffectTarget.
	 */
	public static boolean isWin(String name){
		if(name.equalsIgnoreCase("sam_nhat")){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException if the cached "idZone" is missing or not
	 * numeric.
	 */
	public static boolean isTour(){
		if(Integer.parseInt(CacheJson.getItem(GlobalVar.baseGame, "idZone")) == 3){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean isMod(){
		if(CacheJson.getItem(GlobalVar.baseGame, "check_mod").equalsIgnoreCase("true")){
			return true;
		}else {
			return false;
		}
	}
}
