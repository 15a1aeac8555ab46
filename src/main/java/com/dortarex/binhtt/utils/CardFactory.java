/*
 * Builds Card objects from integer ids, and checks and arranges a 13-card hand of CardSprite
 * objects. check3Sanh3Thung splits a hand into groups of 3, 5 and 5 and reports whether every
 * group is a consecutive run or every group is one color. The smart-sort path shares static state,
 * so initSmartSort must run first to set the working copy, start index and BinhMB. smartSort then
 * pulls the first combination it finds out of that copy and runs again for a second one.
 * processArrCard tops both picks up with leftover cards and hands the ids to displaySmartSort.
 * Each combination finder sorts the list it gets in place and removes the cards it returns.
 */
package com.dortarex.binhtt.utils;

import android.util.Log;

import com.dortarex.binhtt.customsprites.Card;
import com.dortarex.binhtt.customsprites.CardSprite;
import com.dortarex.gameboard.BinhMB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CardFactory {
	
	/**
	 * Splits the id into a remainder mod 4 (chat) and a bucket, then maps the bucket through
	 * switchNumber to the row; ids 4k to 4k+3 share bucket k, e.g. 6 gives chat 2, bucket (6-1)/4
	 * = 1, row 2.
	 */
	public static Card getCardById(int idCard){
		// eg: 49
		int chat = idCard % 4; // = 1
		int so = (idCard - (chat - 1))/4; // = 12 
		int row = switchNumber(so);
		
		Card card = new Card(chat, row);
		card.idCard = idCard;
		return card;
	}
	
	/**
	 * Bucket 12 becomes row 0 and every other bucket moves up by one, so 0 gives 1 and 11 gives
	 * 12.
	 */
	private static int switchNumber(int number){
		int row = 0;
		switch (number) {
		case 12:
			row = 0;
			break;
		default:
			row = number + 1;
			break;
		}
		return row;
	}
	
	/**
	 *  Compare 2 list
	 * @param listECard
	 * @param list
	 * @return true when difference, and false when simlar
	 */
	public static boolean compareCards(List<Card> listECard, List<CardSprite> list){
		// Order matters: a size mismatch or any position with different ids counts as different,
		// so the same cards in another order also return true.
		if (listECard.size() != list.size()){
			return true;
		}else{
			for (int i=0;i<listECard.size();i++){
				Card eCard = listECard.get(i);
				CardSprite sCard = list.get(i);
				if (eCard.idCard != sCard.getIdCard()){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * @param listCards
	 * @return 0: khong co , 31: sanh sanh 3 , 32: thung thung 3
	 */
	public static int check3Sanh3Thung(List<CardSprite> listCards){
		// Needs at least 13 cards laid out as a 3-card group and then two 5-card groups, or
		// subList throws.
		int score = 0;
		
		List<CardSprite> chi1,chi2,chi3;
		chi1 = listCards.subList(0, 3);
		chi2 = listCards.subList(3, 8);
		chi3 = listCards.subList(8, 13);
		
		int resultChi1 = check3Card(chi1);
		// check3Card returns 3 when chi1 is both suited and consecutive, so both paths are tried
		// for such a chi1.
		switch (resultChi1) {
		case 1: // sanh
			boolean isSanh = isSanh(chi2,chi3); // 2 chi 5 cay
			if (isSanh){ // sanh sanh sanh
				score = 31;
			}
			break;
			
		case 2: // thung
			boolean isThung = isThung(chi2, chi3); // 2 chi 5 cay
			if (isThung){ // thung thung thung
				score = 32;
			}
			break;

		case 3: // thung va sanh
			// The one-color check runs first, so a hand that passes both tests scores 32.
			if (isThung(chi2, chi3)){ // thung thung thung
				score = 32;
			} else if (isSanh(chi2, chi3)){ // sanh sanh sanh
				score = 31;
			}
			break;

		default:
			
			break;
		}
		return score;
	}
	
	/**
	 * @param listCard: list co 3 con bai
	 * @return 0: nothing, 1:sanh, 2: thung, 3: thung va sanh
	 */
	private static int check3Card(List<CardSprite> listCard){
		// The result works as a two-bit code: one color adds 2 and a run adds 1.
		boolean is3CardLientiep = false, is3CardCungChat = false;
		//First comparator
		List<Integer> listCardValue = new ArrayList<Integer>();
		for (CardSprite card: listCard){
			listCardValue.add(card.value);
			// A value of 12 also enters as -1 so it can sit below 0; e.g. values 0, 1, 12 become
			// -1, 0, 1, 12, which holds the run -1, 0, 1.
			if (card.value == 12) {
				listCardValue.add(-1);
			}
		}
		 Collections.sort(listCardValue, COMPARATOR_VALUE);
		
		int count = 0;
		// Counting number of 2 lien tiep
		for (int i=1;i<listCardValue.size();i++){
			// count grows on each +1 step and resets on a break only while below 2, so a finished
			// run survives a later gap; equal values break a run, e.g. 0, 0, 1 ends with count 1.
			if (listCardValue.get(i-1) + 1 == listCardValue.get(i)){
				count++;
			} else if (count < 2) {
				count = 0;
			}
		}
		if (count == 2)
			is3CardLientiep = true;
		
		//Second comparator
		if (listCard.get(0).color == listCard.get(1).color && listCard.get(1).color == listCard.get(2).color){
			is3CardCungChat = true;
		}

		// return
		return is3CardCungChat ? (is3CardLientiep ? 3 : 2) : (is3CardLientiep ? 1 : 0);
	}
	
	// Return true when isThung
	private static boolean isThung(List<CardSprite> chi2, List<CardSprite> chi3){
		// Each 5-card group must be one color on its own, but the two groups may differ; both
		// lists must be non-empty.
		int color = chi2.get(0).color;
		for (CardSprite card: chi2){
			if(card.color != color)
				return false;
		}
		color = chi3.get(0).color;
		for (CardSprite card: chi3){
			if(card.color != color)
				return false;
		}
		return true;
	}
	
	// Return true when sanh
	private static boolean isSanh(List<CardSprite> chi2, List<CardSprite> chi3){
		// As in check3Card, a 12 also enters as -1; e.g. 12, 0, 1, 2, 3 sorts to -1, 0, 1, 2, 3,
		// 12 and reaches count 4.
		List<Integer> listChi2Value = new ArrayList<Integer>();
		for (CardSprite card: chi2){
			   listChi2Value.add(card.value);
			   if (card.value == 12)
				   listChi2Value.add(-1);
		}
		Collections.sort(listChi2Value, COMPARATOR_VALUE);
		int count = 0;
		List<Integer> listChi3Value = new ArrayList<Integer>();
		for (CardSprite card: chi3){
			   listChi3Value.add(card.value);
			   if (card.value == 12)
				   listChi3Value.add(-1);
		}
		Collections.sort(listChi3Value, COMPARATOR_VALUE);
		
		// First comparator
		for (int i=1;i<listChi2Value.size();i++){
			// Each group needs four +1 steps, and the reset only applies below 4, so a finished
			// run of five is kept.
			if (listChi2Value.get(i-1) + 1 == listChi2Value.get(i)){
				count++;
			} else if (count < 4) {
				count = 0;
			}
		}
		// Second one
		int count2 = 0;
		for (int i=1;i<listChi3Value.size();i++){
			if (listChi3Value.get(i-1) + 1 == listChi3Value.get(i)){
				count2++;
			} else if (count2 < 4) {
				count2 = 0;
			}
		}
		
		return count == 4 && count2 == 4;
	}
	
	//all ids
	public static List<CardSprite> cardList;
	/**
	 * Card ids picked for the first and second hand; null until LogCons stores them.
	 */
	private static List<Integer> chi1, chi2;
	/**
	 * The hand smartSort is picking now; LogCons stops recursing once it reaches 2.
	 */
	public static int index = 1;
	private static BinhMB context;
	// Init arrCard for smartSort
	public static void initSmartSort(BinhMB con, int i, List<CardSprite> c) {
		// The new list lets finders remove cards without changing the caller's list, and chi1 and
		// chi2 go back to null so a previous sort's picks are dropped.
		index = i;
		context = con;
	    cardList = cloneList(c);
	    chi1 = null;
	    chi2 = null;
	}
	
	public static void smartSort() {
		// Tries the finders in a fixed order and passes the first hit to LogCons, and with no hit
		// it passes an empty list. A failing finder only reorders cardList (findCuLu puts its
		// three cards back), so the next finder sees the same cards.
		if (index != 1) LogConabcs("log", cardList);
	    List<CardSprite> arr = null;
	    if ((arr = findThungPhaSanh(cardList)) != null){
	    	LogCons("Thung pha sanh", arr);
	    }
	    else
	        if ((arr = findTuQuy(cardList)) != null){
	        	LogCons("Tu quy", arr);
	        }
	        else
	            if ((arr = findCuLu(cardList)) != null){
	            	LogCons("cu lu", arr);
	            }
	            else
	                if ((arr = findThung(cardList)) != null){
	                	LogCons("Thung", arr);
	                }
	                else
	                    if ((arr = findSanh(cardList)) != null){
	                    	LogCons("sanh", arr);
	                    }
	                    else
	                        if ((arr = findXamChi(cardList)) != null){
	                        	LogCons("Xam chi", arr);
	                        }
	                        else
	                            if ((arr = find2Doi(cardList)) != null){
	                            	LogCons("2doi", arr);
	                            }
	                            else
	                                LogCons("bairoi", new ArrayList<CardSprite>());
	}
	// log category
	private static void LogCons(String name, List<CardSprite> cards){
		for (CardSprite card: cards){
		    // Stores the ids for the current hand, then either recurses for the second hand or, at
		    // index 2 or more, finishes; starting at index 1 is what sets chi1 before
		    // processArrCard reads it.
		    Log.e(name + index, "id: " + card.getIdCard() + ", value: " + card.value + ", color" + card.color);
		}
		if (index == 1)
		    chi1 = getListId(cards);
		else if (index == 2)
		    chi2 = getListId(cards);
		
		if (index >= 2) {
		    processArrCard();
		}
		else {
		    index++;
		    smartSort();
		}
	}
	
	private static void processArrCard() {
		
		// init comparator
		if (chi2.size() == 0) {
		    Collections.sort(cardList,COMPAREBYVALUEBIG);
		}
		else {
		    Collections.sort(cardList, COMPAREBYVALUE);
		}
		if (chi1.size() < 5) {
			for (int i = 0; i< 5;i ++) {
			    if (chi1.size() < 5) {
			        chi1.add(cardList.get(0).getIdCard());
			        cardList.remove(0);
			    }
			    else {
			        break;
			    }
			}
		}
		if (chi2.size() < 5) {
			for (int i = 0; i< 5;i ++) {
			    if (chi2.size() < 5) {
			        chi2.add(cardList.get(0).getIdCard());
			        cardList.remove(0);
			    }
			    else {
			        break;
			    }
			}
		}
		// E.g. a four-card first pick and a two-card second pick leave 7 cards: one goes to chi1,
		// three to chi2, and the last 3 follow, so chi1 carries 13 ids. Otherwise only chi1's own
		// ids are passed on.
		if (cardList.size() == 3) {
		    chi1.addAll(chi2);
		    for (int i = 0; i < 3; i++) {
		        chi1.add(cardList.get(i).getIdCard());
		    }
		}
		context.displaySmartSort(chi1);
	}
	private static List<Integer> getListId(List<CardSprite> cards){
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0;i < cards.size(); i++){
			list.add(cards.get(i).getIdCard());
		}
		return list;
	}
	/**
	 * Logs with the same tag scheme as LogCons but stores nothing and leaves index unchanged.
	 */
	private static void LogConabcs(String name, List<CardSprite> cards) {
		for (CardSprite card: cards){
		    Log.e(name + index, "id: " + card.getIdCard() + ", value: " + card.value + ", color" + card.color);
		}
	}
	
	private static List<CardSprite> findThungPhaSanh(List<CardSprite> cards){
		// After sorting by color then value, five-card windows are tried from the end toward the
		// start.
		Collections.sort(cards, COMPAREBYCHAT);
		int len = cards.size();
		for (int i=len;i>=5;i--){
			List<CardSprite> arrTemp = cards.subList(i-5 , i);
			if(checkThungPhaSanh(arrTemp)){
				// Cloned before clear(), because clearing the view removes the same cards from
				// cards.
				List<CardSprite> newList = CardFactory.cloneList(arrTemp);
				arrTemp.clear();
				return newList;
			}
		}
		return null;
	}
	
	
	
	
	private static List<CardSprite> findTuQuy(List<CardSprite> cards){
		// COMPAREBYVALUE orders by id, so a window matches only where equal values sit side by
		// side in id order.
		Collections.sort(cards,COMPAREBYVALUE);
		int len = cards.size();
		for (int i=len;i>=4;i--){
			List<CardSprite> arrTemp = cards.subList(i-4, i);
			if(checkTuQuy(arrTemp)){
				List<CardSprite> newList = CardFactory.cloneList(arrTemp);
				arrTemp.clear();
				return newList;						
			}
		}
		return null;
	}
	
	
	private static List<CardSprite> findCuLu(List<CardSprite> cards){
		// The pair must have a value other than the three; with no such pair the three cards are
		// appended back to cards for later finders.
		List<CardSprite> arrXamchi = findXamChi(cards);
		List<CardSprite> arrDoi;
		
		if (arrXamchi == null) return null;
		arrDoi = findDoiDiff(cards, arrXamchi.get(0).value);
		if (arrXamchi != null && arrDoi != null) {
		    arrXamchi.addAll(arrDoi);
		}
		else if (arrDoi == null) {
			cards.addAll(arrXamchi);
		    return null;
		}
		return arrXamchi;
	}
	
	
	private static List<CardSprite> findThung(List<CardSprite> cards){
		Collections.sort(cards,COMPAREBYCHAT);
		int len = cards.size();
		// Unlike the other finders this scans from the start, so the lowest one-color window in
		// color-then-value order is taken.
		for (int i=0;i<=len-5;i++){
			List<CardSprite> arrTemp = cards.subList(i, i+5);
			if(checkThung(arrTemp)){
				List<CardSprite> newList = CardFactory.cloneList(arrTemp);
				arrTemp.clear();
				return newList;
			}
		}
		return null;
	}
	
	
	/**
	 * For each card from the highest id down, looks for the four values below it. A card of value
	 * 3 with 2, 1 and 0 also takes value 12 as the low end. Ids found (not -1) count.
	 */
	private static List<CardSprite> findSanh(List<CardSprite> cards){
		// Sorted by id, so the outer scan runs from the highest id down, and findCardValue returns
		// the lowest-id card of each value.
		Collections.sort(cards, COMPAREBYVALUE);
		int len = cards.size();
		for (int i = len -1; i >=0; i--) {
		    CardSprite card = cards.get(i);
		    List<Integer> listId = new ArrayList<Integer>();
		    for (int j = 1; j < 5; j++) {
		        int tempId = findCardValue(cards, card.value - j);
		        if (tempId >= 0) {
		            listId.add(tempId);
		        }
		    }
		    if (listId.size() == 4){
		        // E.g. a card of value 7 collects ids for 6, 5, 4 and 3, then appends its own, so
		        // the top card comes last.
		        listId.add(card.getIdCard());
		    }
		    // Three hits here means 2, 1 and 0 were found, since value -1 never matches.
		    if (listId.size() == 3 && card.value == 3) {
		        int tempId = findCardValue(cards, 12);
		        if (tempId > 0) {
		            listId.add(tempId);
		            listId.add(card.getIdCard());
		        }
		    }
		    if (listId.size() == 5) {
		        List<CardSprite> listCard = new ArrayList<CardSprite>();
		        for (Integer idcard : listId){
		        	// Each chosen card is cloned into the result and its original removed from
		        	// cards.
		        	CardSprite cTemp = findCardId(cards, idcard);
		        	CardSprite c = (CardSprite) cTemp.clone();
		        	listCard.add(c);
		        	cards.remove(cTemp);
		        }
		        return listCard;
		    }
		}
		return null;
	}
		
		private static int findCardValue(List<CardSprite> cards, int value){
			// Returns the id of the first card in list order with this value, or -1.
			for(CardSprite card: cards){
				if(card.value == value){
					return card.getIdCard();
				}
			}
			return -1;
		}
	    
	    private static CardSprite findCardId(List<CardSprite> cards, int id){
	    	// Returns the first card with this id, or null.
	    	Iterator<CardSprite> iterator = cards.iterator();
	    	while (iterator.hasNext()){
	    		CardSprite card = iterator.next();
				if(card.getIdCard() == id){
					return card;
				}
			}
	    	return null;
	    }
	    
		
		
	
	
	private static List<CardSprite> findXamChi(List<CardSprite> cards){
		Collections.sort(cards, COMPAREBYVALUE);
		// Three-card windows are scanned from the highest id down.
		int len = cards.size();
//		Xam sau
		for (int i=len;i>=3;i--){
			List<CardSprite> arrTemp = cards.subList(i-3, i);
			if(checkXamChi(arrTemp)){
				List<CardSprite> newList = CardFactory.cloneList(arrTemp);
				arrTemp.clear();
				return newList;						
			}
		}
		return null;
	}
	
	
	private static List<CardSprite> find2Doi(List<CardSprite> cards){
		// The first pair is already removed when the second search runs, so the pairs differ; with
		// no second pair only the first two cards are returned, and they stay out of cards.
		List<CardSprite> arrDoi = findDoi(cards);
		List<CardSprite> arrDoiSecond;
		if (arrDoi == null) return null;
		arrDoiSecond = findDoi(cards);
		if (arrDoi != null &&arrDoiSecond!=null) {
		    arrDoi.addAll(arrDoiSecond);
		}
		return arrDoi;
	}
	
	private static List<CardSprite> findDoi(List<CardSprite> cards){
		Collections.sort(cards, COMPAREBYVALUE);
		int len = cards.size();
		for (int i=len;i>=2;i--){
			List<CardSprite> arrTemp = cards.subList(i-2, i);
			if(checkDoi(arrTemp)){
				List<CardSprite> newList = CardFactory.cloneList(arrTemp);
				arrTemp.clear();
				return newList;						
			}
		}
		return null;
	}
	
	private static List<CardSprite> findDoiDiff(List<CardSprite> cards, int vDiff){
		// Scans from the lowest id up and skips windows whose first card has value vDiff.
		Collections.sort(cards, COMPAREBYVALUE);
		for (int i=0;i<=cards.size()-2;i++){
			if (cards.get(i).value != vDiff) {
				List<CardSprite> arrTemp = cards.subList(i, i+2);
				if(checkDoi(arrTemp)){
					List<CardSprite> newList = CardFactory.cloneList(arrTemp);
					arrTemp.clear();
					return newList;						
				}
			}
		}
		return null;
	}
	
	/**
	 * compare here
	 */
	 private static Comparator<CardSprite> COMPAREBYVALUE = new Comparator<CardSprite>() {
		    @Override
		    public int compare(CardSprite o1, CardSprite o2) {
		        // Orders by ascending id, not by the value field.
		        return o1.getIdCard() - o2.getIdCard();
		    }
	 };
	 private static Comparator<CardSprite> COMPAREBYVALUEBIG = new Comparator<CardSprite>() {
		    @Override
		    public int compare(CardSprite o1, CardSprite o2) {
		        // Descending id; with an empty second pick, higher ids fill the hands first.
		        return o2.getIdCard() - o1.getIdCard();
		    }
	 };
	 private static Comparator<CardSprite> COMPAREBYCHAT = new Comparator<CardSprite>() {
		    @Override
		    public int compare(CardSprite o1, CardSprite o2) {
		    	// Groups by color with values ascending inside each color, the order
		    	// checkThungPhaSanh needs to see a rising run.
		    	if(o1.color < o2.color)
		    		return -1;
		    	else if(o1.color > o2.color)
		    		return 1;
		    	else if(o1.color == o2.color)
		    	{
		    		if(o1.value < o2.value)
		    			return -1;
		    		else if(o1.value > o2.value)
		    			return 1;
		    		else 
		    			return 0;
		    	}
		    	else
		    		return 0;
		    }
	 };
	// This is a comparator that compares its two parameter value
		private static Comparator<Integer> COMPARATOR_VALUE = new Comparator<Integer>() {

			@Override
			public int compare(Integer o1, Integer o2) {
				// Ascending order for the value lists in check3Card and isSanh.
				return o1 - o2;
			}
	}; 
	 
	public static List<CardSprite> cloneList(List<CardSprite> list){
		// Removals from the new list leave the source list untouched.
		List<CardSprite> newList = new ArrayList<CardSprite>(list.size());
		CardSprite temp;
		for(CardSprite item:list){
			temp = (CardSprite) item.clone();
			newList.add(temp);
		}
		return newList;
	}
	
	// check field
	private static boolean checkDoi(List<CardSprite> cards){
		// Caller sets the window size: 2 here, 3 in checkXamChi, 4 in checkTuQuy.
		int value = cards.get(0).value;
		 for (int i = 1; i < cards.size(); i++) {
			 CardSprite card = cards.get(i);
		        if (card.value != value) {
		            return false;
		        }
		    }
		    return true;
	}
	private static boolean checkXamChi(List<CardSprite> cards){
		int value = cards.get(0).value;
		 for (int i = 1; i < cards.size(); i++) {
			 CardSprite card = cards.get(i);
		        if (card.value != value) {
		            return false;
		        }
		    }
		    return true;
	}
	private static boolean checkThung(List<CardSprite> cards) {
		// True when every card shares the first card's color.
		int color = cards.get(0).color;
		for (CardSprite card : cards) {
			if (card.color != color) {
				return false;
			}
		}
		return true;
	}
	
	private static boolean checkTuQuy(List<CardSprite> cards) {
		int value = cards.get(0).value;
		for (int i = 1; i < cards.size(); i++) {
			CardSprite card = cards.get(i);
			if (card.value != value) {
				return false;
			}
		}
		return true;
	}
	
	private static boolean checkThungPhaSanh(List<CardSprite> cards) {
		// Expects ascending values: each card must match the first card's color and sit exactly
		// one above the previous, e.g. 3, 4, 5, 6, 7; 12 followed by 0 fails here.
		int color = cards.get(0).color;
		int value = cards.get(0).value;
		for (int i = 1; i < cards.size(); i++) {
			CardSprite card = cards.get(i);
			if (card.color != color) {
				return false;
			}
			value = value + 1;
			if(card.value != value){
				return false;
			}
		}
		return true;
	}

}
