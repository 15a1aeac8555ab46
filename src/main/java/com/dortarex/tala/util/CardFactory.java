/*
 * Static helpers that turn a numeric card id into a Card, tell whether a Card list and a
 * CardSprite list differ position by position, and sort CardSprite lists in place by one of two
 * integer keys.
 */
package com.dortarex.tala.util;

import com.dortarex.tala.customsprite.Card;
import com.dortarex.tala.customsprite.CardSprite;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CardFactory {

	/**
	 * Splits number into chat = number % 4 and soNutru = (number - (chat - 1)) / 4; for example 10
	 * gives chat 2 and soNutru 9 / 4 = 2, while 8 gives chat 0 and soNutru 9 / 4 = 2.
	 */
	public static Card getCardById(int number) {
		int chat, soNutru;
		chat = number % 4;
		soNutru = (number - (chat - 1)) / 4;
		return new Card(chat, soNutru);
	}

	/**
	 * Returns true when the lists differ, meaning the sizes are unequal or some position has
	 * unequal idCard values; it returns false only for equal sizes with every id matching.
	 */
	public static boolean compareCards(List<Card> listECard, List<CardSprite> listCardSprite) {
		if (listECard.size() == listCardSprite.size()) {
			for (int i = 0; i < listECard.size(); i++) {
				Card eCard = listECard.get(i);
				CardSprite cardSprite = listCardSprite.get(i);
				if (eCard.idCard != cardSprite.getIdCard()) {
					return true;
				}
				
			}
			
			return false;
		}
		return true;
	}
	
	public static List<CardSprite> sortCard(List<CardSprite> list, boolean isSortByChat) {
		if (list == null) {
			return null;
		}
		// Both branches sort the given list in place and return that same list.
		return isSortByChat ? sortCardByChat(list) : sortCardByValue(list);

		
	}
	public static List<CardSprite> sortCardByChat(List<CardSprite> list) {
		Collections.sort(list, compareByChat);
		return list;
	}
	public static List<CardSprite> sortCardByValue(List<CardSprite> list) {
		Collections.sort(list, compareByIdCard);
		return list;
	}
	private static Comparator<CardSprite> compareByChat = new Comparator<CardSprite>() {

		@Override
		public int compare(CardSprite lhs, CardSprite rhs) {
			return lhs.getValueCard() - rhs.getValueCard();
		}
	};
	
	private static Comparator<CardSprite> compareByIdCard = new Comparator<CardSprite>() {

		@Override
		public int compare(CardSprite lhs, CardSprite rhs) {
			return lhs.getIdCard() - rhs.getIdCard();
		}
	};
}
