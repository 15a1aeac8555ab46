/*
 * Game helpers for seating players, ordering cards and looking up display values. Player lists are
 * reordered around the logged-in user's id from SFSHandler, or insertion-sorted by their index
 * field and renumbered so the first player becomes owner. Card vectors are insertion-sorted in
 * place by id or by value. The remaining methods map quick-win type codes, levels and result image
 * names to ranks, star images and star counts, and read zone and mod flags from the cached game
 * config.
 */
package com.dortarex.tlmn.utils;

import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.tlmn.GlobalVar;
import com.dortarex.tlmn.data.Player;
import com.dortarex.tlmn.entity.Card;
import com.dortarex.tlmn.entity.PlayerView;
import com.dortarex.tlmn.smartfox.SFSHandler;

import java.util.Vector;

public class UtilTLMN {
	/**
	 * Quick-win type codes; isQuickWin and getRank treat exactly the 13 values from 20 to 32 as
	 * quick wins.
	 */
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

	public static boolean isQuickWin(int type){
		switch (type) {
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
		case TT_RONGDOMATDEN:
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * Rotates the vector so the logged-in player comes first while seat order is kept, so
	 * [A,B,C,D] with C as self becomes [C,D,A,B]. The vector is unchanged if self is already first
	 * or is absent.
	 */
	public static void sortPlayersTruthStandard(Vector<Player> players){
		//dua thang dang nhap len dau
		int myId = SFSHandler.getInstance().getMySelf().getId();
		int index = 0;
		for (int i = 0; i < players.size(); i++) {
			if(players.get(i).idSFS==myId ){
				index = i;
				break;
			}
		}
		if(index>0){
			Vector<Player> newPlayers = new Vector<Player>();			
			for (int i = index; i < players.size(); i++) {		
				newPlayers.add(players.get(i));				
			}
			for (int i = 0; i < index; i++) {
				newPlayers.add(players.get(i));
			}	
			 
			// Copies the new order back element by element, so callers holding this same Vector
			// see it.
			for (int i = 0; i < players.size(); i++) {
				players.set(i, newPlayers.get(i));
			}
		}
	}
	
	/**
	 * Stable insertion sort, ascending by index; the inner loop stops at the first element that is
	 * not smaller than its left neighbour.
	 */
	public static void sortPlayersByIndex(Vector<Player> players) {
		 for (int i = 1; i < players.size(); i++) {
			 for (int j = i; j > 0; j--) {		
				 if (players.get(j).index < players.get(j-1).index) {
					 swap(players, j, j-1);

		        }else break;
		    }
		 }
	}
	
	public static boolean in_array(Vector<Player> players, Player player)
	{
		for (int i = 0; i < players.size(); i++) {
			// Matches by idSFS, not by object identity.
			if(players.get(i).idSFS==player.idSFS) return true;
		}
		return false;
	}
	
	/**
	 * Sorts, then renumbers the indexes to 0..n-1 so gaps disappear: indexes 3,0,2 sort to 0,2,3
	 * and are rewritten as 0,1,2. Only the first player is marked owner.
	 */
	public static void fixIndexPlayers(Vector<Player> players){
		sortPlayersByIndex(players);
		for (short i = 0; i < players.size(); i++) { 		
			                
			players.get(i).index = i;
			if(i == 0)players.get(i).isOwner = true;
			else players.get(i).isOwner = false;
		}
	}
	
	public static void swap(final Vector<Player> players,int index, int index2) {
		 Player temp = players.get(index);
		 players.set(index, players.get(index2));
		 players.set(index2, temp);
	}
	public static void swap2(final Vector<Card> cardList,int index, int index2) {
		Card temp = cardList.get(index);
		cardList.set(index, cardList.get(index2));
		cardList.set(index2, temp);
	}
	public static void sortCardListByIndex(Vector<Card> cardList) {
		 for (int i = 1; i < cardList.size(); i++) {
			 for (int j = i; j > 0; j--) {		
				 if (cardList.get(j).id < cardList.get(j-1).id) {
					 	swap2(cardList, j, j-1);	
				 	}else break;
				 }
		 }
	}
	public static void sortCardListByValue(Vector<Card> cardList) {
		 for (int i = 1; i < cardList.size(); i++) {
			 for (int j = i; j > 0; j--) {	
				 if (cardList.get(j).getValue() < cardList.get(j-1).getValue()) {
					 swap2(cardList, j, j-1);

		        }else break;
		    }
		 }
	}
	
	public static int convertIndexToValue(int index){
		return index;
	}
	/**
	 * Expects a 1-based index laid out four per column: index 6 gives column 1, row 1, and index
	 * 52 gives column 12, row 3.
	 */
	public static int getColumn(int index){
		return (index - 1) / 4;
	}
	public static int getRow(int index){
		return (index - 1) % 4;
	}
	
	/**
	 * Unlike sortPlayersTruthStandard, this only swaps the own view with the first one, so
	 * [A,B,C,D] with C as self becomes [C,B,A,D].
	 */
	public static void sortPlayersViewTruthStandard(Vector<PlayerView> playersView){
		//dua thang dang nhap len dau
		int myId = SFSHandler.getInstance().getMySelf().getId();
		int index = 0;
		for (int i = 0; i < playersView.size(); i++) {
			if(playersView.get(i).player.idSFS==myId ){
				index = i;
				break;
			}
		}
		if(index>0){
			PlayerView temp = playersView.get(index);
			playersView.set(index, playersView.get(0));
			playersView.set(0, temp);
		}
	}
	
	/**
	 * Each band of ten levels has its own image; for example, 25 gives tlmn_tim. Levels of 0 or
	 * less, and levels above 40, give tlmn_trang.
	 */
	public static String getImageStar(int level){
		if(level>0 && level<=10)return "tlmn_xanh"; 
		if(level>10 && level<=20)return "tlmn_do"; 
		if(level>20 && level<=30)return "tlmn_tim"; 
		if(level>30 && level<=40)return "tlmn_vang";
		else return "tlmn_trang"; 
	}
	/**
	 * For levels 1 to 50 this equals ((level-1)%10)/2+1, so level 15 gives 3. Any other level
	 * falls through to the final else and gives 5.
	 */
	public static int getCountStar(int level){
		int r =1;
		if(level>0 && level<=2)r = 1; 
		else if(level>2 && level<=4)r = 2; 
		else if(level>4 && level<=6)r = 3; 
		else if(level>6 && level<=8)r = 4; 
		else if(level>8 && level<=10)r = 5;
		
		else if(level>10 && level<=12)r = 1; 
		else if(level>12 && level<=14)r = 2; 
		else if(level>14 && level<=16)r = 3; 
		else if(level>16 && level<=18)r = 4; 
		else if(level>18 && level<=20)r = 5;
		
		else if(level>20 && level<=22)r = 1; 
		else if(level>22 && level<=24)r = 2; 
		else if(level>24 && level<=26)r = 3; 
		else if(level>26 && level<=28)r = 4; 
		else if(level>28 && level<=30)r = 5;
		
		else if(level>30 && level<=32)r = 1; 
		else if(level>32 && level<=34)r = 2; 
		else if(level>34 && level<=36)r = 3; 
		else if(level>36 && level<=38)r = 4; 
		else if(level>38 && level<=40)r = 5;
		
		else if(level>40 && level<=42)r = 1; 
		else if(level>42 && level<=44)r = 2; 
		else if(level>44 && level<=46)r = 3; 
		else if(level>46 && level<=48)r = 4; 
		else r = 5;
		return r;
	}
	
	public static int getRank(int value){
		// Quick-win types return rank 4 before the switch, so only other values reach the 52, 53
		// and 54 cases; any other value ranks 3.
		if(isQuickWin(value))return 4;
		else{
			switch (value) {
			case 52:
				return 0;
			case 53:
				return 1;
			case 54:
				return 2;
			default:
				return 3;
			}
		}
	}
	
	public static boolean isEffectTarget(String imgName){
		if(imgName.equalsIgnoreCase("tlmn_thang"))return true;
		else if(imgName.equalsIgnoreCase("tlmn_bet"))return true;
		else if(imgName.equalsIgnoreCase("tlmn_bet"))return true;
		else if(imgName.equalsIgnoreCase("tlmn_bet"))return true;
		else return false;
	}
	
	public static boolean isWin(String imgName){
		if(imgName.equalsIgnoreCase("tlmn_thang"))return true;
		else return false;
	}
	
	public static boolean isTour(){
		// Throws NumberFormatException if the cached idZone value is not an integer.
		return Integer.parseInt(CacheJson.getItem(GlobalVar.baseGame, "idZone")) == 3;
    }
	
	public static boolean isMod(){
		return CacheJson.getItem(GlobalVar.baseGame, "check_mod").equalsIgnoreCase("true");
    }
}
