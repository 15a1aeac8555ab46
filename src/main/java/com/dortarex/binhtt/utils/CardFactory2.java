/*
 * Groups a 13-card hand into a suggested arrangement and tests the first three cards and two
 * five-card groups for three straights or three flushes. initSmartSort copies the hand into the
 * static cardList and clears earlier results. smartSort then runs two passes, and each pass takes
 * the strongest group it can find out of cardList. Every finder sorts cardList in place and
 * removes the cards it returns, so the second pass sees only what the first pass left.
 * processArrCard tops both groups up to five cards and passes the combined ids to
 * displaySmartSort. All state lives in static fields shared by every call.
 */
package com.dortarex.binhtt.utils;

import android.util.Log;

import com.dortarex.binhtt.customsprites.Card;
import com.dortarex.binhtt.customsprites.CardSprite;
import com.dortarex.gameboard.BinhMB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CardFactory2 {

	/**
	 * Working copy of the hand, shrinking as finders remove matches; after both passes it holds
	 * the leftover cards that processArrCard deals out.
	 */
	public static List<CardSprite> cardList;
	private static BinhMB context;
	/**
	 * Ids of the groups picked in passes one and two; null until LogCons fills them, and chi1 ends
	 * up as the full id list passed to displaySmartSort.
	 */
	private static List<Integer> chi1, chi2;
	/**
	 * Pass number: 1 picks the first group, then LogCons raises it to 2, which picks the second
	 * group and finishes.
	 */
	public static int index = 1;

	/**
	 * Orders by id ascending, not by the value field, so every finder using it scans cards in id
	 * order.
	 */
	private static Comparator<CardSprite> COMPAREBYVALUE = new Comparator<CardSprite>() {
		public int compare(CardSprite o1, CardSprite o2) {
			return o1.getIdCard() - o2.getIdCard();

		}
	};

	private static Comparator<CardSprite> COMPAREBYVALUEBIG = new Comparator<CardSprite>() {
		public int compare(CardSprite o1, CardSprite o2) {
			return o2.getIdCard() - o1.getIdCard();

		}
	};
	/**
	 * Sorts by color first, then by ascending value, so each color's cards sit together; the flush
	 * and straight-flush finders rely on this layout.
	 */
	private static Comparator<CardSprite> COMPAREBYCHAT = new Comparator<CardSprite>() {
		public int compare(CardSprite c1, CardSprite c2) {
			if (c1.color < c2.color) {
				return -1;
			} else if (c1.color > c2.color) {
				return 1;
			} else {
				if (c1.color == c2.color) {
					if (c1.value < c2.value) {
						return -1;
					} else if (c1.value > c2.value) {
						return 1;
					}
				}
			}
			return 0;
		}
	};
	private static Comparator<Integer> COMPARATOR_VALUE = new Comparator<Integer>() {
		public int compare(Integer o1, Integer o2) {
			return o1 - o2;
		}
	};

	/**
	 * Example: id 5 gives chat 1 and so (5-0)/4 = 1, so row is 2; id 48 gives chat 0 and so 49/4 =
	 * 12, which switchNumber wraps to row 0.
	 */
	public static Card getCardById(int idCard) {
		int chat = idCard % 4;
		int so = (idCard - (chat - 1)) / 4;
		int row = switchNumber(so);
		return new Card(chat, row);
	}

	private static int switchNumber(int number) {
		switch (number) {

		case 12:
			number = 0;
			break;
		default:
			number += 1;
			break;
		}
		return number;
	}

	/**
	 * Returns true when the lists differ, meaning different sizes or a different id at any
	 * position; false only for the same ids in the same order.
	 */
	public static boolean compareCards(List<Card> listECard,
			List<CardSprite> list) {

		if (listECard.size() == list.size()) {
			for (int i = 0; i < listECard.size(); i++) {

				Card eCard = listECard.get(i);
				CardSprite sCard = list.get(i);

				if (eCard.idCard != sCard.getIdCard()) {
					return true;
				}
			}
			return false;
		} else {
			return true;
		}
	}

	// Returns 31 for three straights, 32 for three flushes, 0 otherwise
	public static int check3Sanh3Thung(List<CardSprite> listCards) {
		int kq = 0;
		// Needs at least 13 cards, or subList throws IndexOutOfBoundsException; the 3-, 5- and
		// 5-card views share storage with listCards.
		List<CardSprite> chi1 = listCards.subList(0, 3);
		List<CardSprite> chi2 = listCards.subList(3, 8);
		List<CardSprite> chi3 = listCards.subList(8, 13);

		Log.e("check3Sanh3Thung", "check3Sanh3Thung");
		Log.e("chi1", chi1 + "");
		Log.e("chi2", chi2 + "");
		Log.e("chi3", chi3 + "");

		// check3Card ranks flush above straight, so a first group that is both only triggers the
		// flush check on the other two groups.
		int resultChi1 = check3Card(chi1);
		switch (resultChi1) {
		case 0:
			kq = 0;
			break;
		case 1:
			boolean isSanh = isSanh(chi2, chi3);
			if (isSanh) {
				kq = 31;
			} else {
				kq = 0;
			}
			break;
		case 2:
			boolean isThung = isThung(chi2, chi3);
			if (isThung) {
				kq = 32;
			} else {
				kq = 0;
			}
			break;
		default:
			break;
		}
		return kq;
	}

	/**
	 * Example values 12, 0, 1: the ace also adds -1, the sorted list is -1, 0, 1, 12, and the
	 * longest run is two steps, so count is 2 and the result is 1 unless all three share a color.
	 */
	private static int check3Card(List<CardSprite> listCard) {
		boolean is3CardLientiep = false;
		boolean is3CardCungChat = false;

		List<Integer> listCardValue = new ArrayList<Integer>();
		for (CardSprite card : listCard) {
			listCardValue.add(card.value);
			// An ace (value 12) is also entered as -1 so it can sit below 0 at the low end of a
			// run.
			if (card.value == 12) {
				listCardValue.add(-1);
			}
		}

		Collections.sort(listCardValue, COMPARATOR_VALUE);

		int count = 0;
		int run = 0;
		// run counts consecutive +1 steps and resets on a repeat or a gap; three consecutive
		// values make two steps.
		for (int i = 1; i < listCardValue.size(); i++) {
			if (listCardValue.get(i - 1) + 1 == listCardValue.get(i)) {
				run++;
				count = Math.max(count, run);
			} else {
				run = 0;
			}
		}
		is3CardLientiep = (count == 2);
		is3CardCungChat = (listCard.get(0).color == listCard.get(1).color && listCard
				.get(1).color == listCard.get(2).color);

		int kq = 0;
		if (is3CardCungChat) {
			kq = 2;
		} else if (is3CardLientiep) {
			kq = 1;
		}
		return kq;

	}

	/**
	 * Each group must be one color, but the two groups may have different colors.
	 */
	private static boolean isThung(List<CardSprite> chi2, List<CardSprite> chi3) {
		int color = chi2.get(0).color;
		for (CardSprite card : chi2) {
			if (card.color != color) {
				return false;
			}
		}
		color = chi3.get(0).color;
		for (CardSprite card : chi3) {
			if (card.color != color) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Uses the same run counting as check3Card, but each five-card group needs four steps, meaning
	 * five consecutive values, with the ace allowed as -1.
	 */
	private static boolean isSanh(List<CardSprite> chi2, List<CardSprite> chi3) {
		List<Integer> listChi2Value = new ArrayList<Integer>();
		for (CardSprite card : chi2) {
			listChi2Value.add(card.value);
			if (card.value == 12) {
				listChi2Value.add(-1);
			}
		}
		Collections.sort(listChi2Value, COMPARATOR_VALUE);
		List<Integer> listChi3Value = new ArrayList<Integer>();
		for (CardSprite card : chi3) {
			listChi3Value.add(card.value);
			if (card.value == 12) {
				listChi3Value.add(-1);
			}
		}
		Collections.sort(listChi3Value, COMPARATOR_VALUE);
		int count = 0;
		int run = 0;
		for (int i = 1; i < listChi2Value.size(); i++) {
			if (listChi2Value.get(i - 1) + 1 == listChi2Value.get(i)) {
				run++;
				count = Math.max(count, run);
			} else {
				run = 0;
			}
		}
		int count2 = 0;
		run = 0;
		for (int i = 1; i < listChi3Value.size(); i++) {
			if (listChi3Value.get(i - 1) + 1 == listChi3Value.get(i)) {
				run++;
				count2 = Math.max(count2, run);
			} else {
				run = 0;
			}
		}

		return (count == 4 && count2 == 4);
	}

	/**
	 * Must run before smartSort; cloneList builds a new list, so the caller's list is not emptied
	 * by the finders.
	 */
	public static void initSmartSort(BinhMB con, int i, List<CardSprite> c) {
		index = i;
		context = con;
		cardList = null;
		cardList = cloneList(c);
		chi1 = null;
		chi2 = null;

	}

	/**
	 * Tries finders strongest first and stops at the first non-null result; a finder that fails
	 * returns every card it took, though cardList may be reordered.
	 */
	public static void smartSort() {
		if (index != 1) {
			LogConabcs("log", cardList);
		}
		List<CardSprite> sub = findThungPhaSanh(cardList);
		if (sub != null) {
			LogCons("Thung pha sanh", sub);
		} else {
			sub = findTuQuy(cardList);
			if (sub != null) {
				LogCons("Tu quy", sub);
			} else {
				sub = findCuLu(cardList);
				if (sub != null) {
					LogCons("cu lu", sub);
				} else {
					sub = findThung(cardList);
					if (sub != null) {
						LogCons("Thung", sub);
					} else {
						sub = findSanh(cardList);
						if (sub != null) {
							LogCons("sanh", sub);
						} else {
							sub = findXamChi(cardList);
							if (sub != null) {
								LogCons("Xam chi", sub);
							} else {
								sub = find2Doi(cardList);
								if (sub != null) {
									LogCons("2doi", sub);
								} else {
									// No group was found; an empty list is recorded, so this group
									// gets only leftover cards.
									LogCons("bairoi",
											new ArrayList<CardSprite>());

								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Besides logging, this drives the sequence: in pass 1 it raises index and calls smartSort
	 * again, and in pass 2 it finishes through processArrCard.
	 */
	private static void LogCons(String name, List<CardSprite> cards) {
		for (CardSprite card : cards) {
			Log.e(name + index, "id: " + card.getIdCard() + ", value: "
					+ card.value + ", color" + card.color);
		}
		if (index == 1) {
			chi1 = getListId(cards);
		} else if (index == 2) {
			chi2 = getListId(cards);

		}
		if (index >= 2) {
			processArrCard();
		} else {
			index += 1;
			smartSort();
		}
	}

	/**
	 * Example from 13 cards: pass 1 takes 4 and pass 2 takes 3, leaving 6; one id tops up chi1,
	 * two top up chi2, and the last three are appended after chi2's ids in chi1.
	 */
	private static void processArrCard() {
		// Ascending id order gives the fillers the lowest cards; when pass 2 found nothing,
		// descending order fills from the highest ids instead.
		if (chi2.size() == 0) {
			Collections.sort(cardList, COMPAREBYVALUEBIG);
		} else {
			Collections.sort(cardList, COMPAREBYVALUE);
		}

		// The size check leaves a full group untouched; remove(0) keeps the next filler at index
		// 0.
		for (int i = 0; i < 5; i++) {
			if (chi1.size() < 5) {
				chi1.add(cardList.get(0).getIdCard());
				cardList.remove(0);
			}
		}
		for (int i = 0; i < 5; i++) {
			if (chi2.size() < 5) {
				chi2.add(cardList.get(0).getIdCard());
				cardList.remove(0);
			}
		}
		if (cardList.size() == 3) {
			chi1.addAll(chi2);
			for (int i = 0; i < 3; i++) {
				chi1.add(cardList.get(i).getIdCard());

			}
		}
		context.displaySmartSort(chi1);
	}

	private static List<Integer> getListId(List<CardSprite> cards) {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < cards.size(); i++) {
			list.add(cards.get(i).getIdCard());
		}
		return list;
	}

	private static void LogConabcs(String name, List<CardSprite> cards) {
		for (CardSprite card : cards) {
			Log.e(name + index, "id: " + card.getIdCard() + ", value: "
					+ card.value + ", color" + card.color);
		}
	}

	/**
	 * Scans windows from the end of the color-sorted list, so the last color holding a run is
	 * found first, and within that color the highest run.
	 */
	public static List<CardSprite> findThungPhaSanh(List<CardSprite> cards) {
		int len = 0;
		try {
			len = cards.size();
		} catch (Exception e) {

		}

		// Like the other five-card finders, this searches only when at least five cards remain and
		// returns null otherwise.
		if (len >= 5) {
			Collections.sort(cards, COMPAREBYCHAT);
			for (int i = len; i >= 5; i--) {
				List<CardSprite> subCards = cards.subList(i - 5, i);
				if (checkThungPhaSanh(subCards)) {
					List<CardSprite> list = cloneList(subCards);
					// Clearing the subList view removes those cards from cards itself; the clone
					// taken just before is what gets returned.
					subCards.clear();
					return list;
				}
			}
		}

		return null;
	}

	public static List<CardSprite> findTuQuy(List<CardSprite> cards) {
		int len = 0;
		try {
			len = cards.size();
		} catch (Exception e) {

		}

		// Requires five cards although the window is four; windows of four adjacent cards in id
		// order are scanned from the highest ids down.
		if (len >= 5) {
			Collections.sort(cards, COMPAREBYVALUE);
			for (int i = len; i >= 4; i--) {
				List<CardSprite> subCards = cards.subList(i - 4, i);
				if (checkTuQuy(subCards)) {
					List<CardSprite> list = cloneList(subCards);
					subCards.clear();
					return list;
				}
			}
		}

		return null;
	}

	/**
	 * Takes a triple out first, then a pair of a different value; without a pair, the triple is
	 * appended back to cards and null is returned.
	 */
	public static List<CardSprite> findCuLu(List<CardSprite> cards) {
		int len = 0;
		try {
			len = cards.size();
		} catch (Exception e) {

		}
		List<CardSprite> list = null;
		if (len >= 5) {
			list = findXamChi(cards);
			if (list == null) {
				return null;
			} else {
				List<CardSprite> arrDoi = findDoiDiff(cards, list.get(0).value);
				if (list != null && arrDoi != null) {
					list.addAll(arrDoi);
				} else if (arrDoi == null) {
					cards.addAll(list);
					 list = null;
				}
			}
		}
		return list;
	}

	public static List<CardSprite> findThung(List<CardSprite> cards) {
		int len = 0;
		try {
			len = cards.size();
		} catch (Exception e) {

		}

		// Windows run from the front, so the first hit is the five lowest-valued cards of the
		// first color that has at least five.
		if (len >= 5) {
			Collections.sort(cards, COMPAREBYCHAT);
			for (int i = 0; i <= len - 5; i++) {
				List<CardSprite> subCards = cards.subList(i, i + 5);
				if (checkThung(subCards)) {
					List<CardSprite> list = cloneList(subCards);
					subCards.clear();
					return list;
				}
			}
		}

		return null;
	}

	/**
	 * Example: a card of value 7 needs values 6, 5, 4 and 3 among the remaining cards; those four
	 * ids plus its own make five.
	 */
	public static List<CardSprite> findSanh(List<CardSprite> cards) {
		int len = 0;
		try {
			len = cards.size();
		} catch (Exception e) {

		}
		if (len >= 5) {
			Collections.sort(cards, COMPAREBYVALUE);
			for (int i = len - 1; i >= 0; i--) {
				CardSprite card = cards.get(i);
				int tempId = -1;
				List<Integer> listId = new ArrayList<Integer>();
				for (int j = 1; j < 5; j++) {
					tempId = findCardValue(cards, card.value - j);
					if (tempId >= 0) {
						listId.add(tempId);
					}
				}
				if (listId.size() == 4) {
					listId.add(card.getIdCard());
				}
				// the ace (value 12) can also start a straight
				if (listId.size() == 3 && card.value == 3) {
					tempId = findCardValue(cards, 12);
					if (tempId > 0) {
						listId.add(tempId);
						listId.add(card.getIdCard());
					}
				}
				if (listId.size() == 5) {// tim thay
					List<CardSprite> listCard = new ArrayList<CardSprite>();
					for (Integer idcard : listId) {
						// Each card is cloned before the original is removed, so cards shrinks by
						// five and the caller gets copies.
						CardSprite cTemp = findCardId(cards, idcard);
						CardSprite c = (CardSprite) cTemp.clone();
						listCard.add(c);
						cards.remove(cTemp);
					}
					return listCard;// tra ve list tho
				}
			}
		}
		return null;
	}

	/**
	 * Returns the id of the first card with that value in list order, or -1 if none.
	 */
	private static int findCardValue(List<CardSprite> cards, int value) {
		for (CardSprite card : cards) {
			if (card.value == value) {
				return card.getIdCard();
			}

		}
		return -1;
	}

	private static CardSprite findCardId(List<CardSprite> cards, int id) {
		for (CardSprite card : cards) {
			if (card.getIdCard() == id) {
				return card;
			}
		}
		return null;
	}

	public static List<CardSprite> findXamChi(List<CardSprite> cards) {
		int len = 0;
		try {
			len = cards.size();
		} catch (Exception e) {

		}
		if (len >= 3) {
			Collections.sort(cards, COMPAREBYVALUE);
			for (int i = len; i >= 3; i--) {
				List<CardSprite> subCards = cards.subList(i - 3, i);
				if (checkXamChi(subCards)) {
					List<CardSprite> list = cloneList(subCards);
					subCards.clear();
					return list;
				}
			}
		}

		return null;
	}

	/**
	 * Each findDoi call removes a pair; if the second call fails, the first pair is appended back
	 * and null is returned.
	 */
	public static List<CardSprite> find2Doi(List<CardSprite> cards) {
		int len = 0;
		try {
			len = cards.size();
		} catch (Exception e) {

		}
		List<CardSprite> list = null;
		if (len >= 5) {
			list = findDoi(cards);
			if (list == null) {
				Log.e("tim doi thu nhat eo thay", "tim doi thu nhat eo thay");
				return null;
			} else {
				List<CardSprite> arrDoi1 = findDoi(cards);
				if (list != null && arrDoi1 != null) {
					list.addAll(arrDoi1);
				} else {
					Log.e("tim doi thu 2 eo thay", "tim doi thu 2 eo thay");
					cards.addAll(list);
					return null;
				}
			}
		} else {
			Log.e("len deo fai bang 5", "len deo fai bang 5, len == " + len);
		}
		return list;
	}

	/**
	 * Scans two-card windows from the highest ids, so the pair met last in id order is taken
	 * first; returns null for a null list or when no pair exists.
	 */
	public static List<CardSprite> findDoi(List<CardSprite> cards) {
		List<CardSprite> list = null;
		if (cards != null) {
			Log.e("size", cards.size() + "");
			int len = cards.size();

			Collections.sort(cards, COMPAREBYVALUE);
			for (int i = len; i >= 2; i--) {
				List<CardSprite> subCards = cards.subList(i - 2, i);
				if (checkDoi(subCards)) {
					list = cloneList(subCards);
					subCards.clear();
					Log.e("tim doi", "tim doi, co 1 doi");
					return list;
				}
			}
		}

		return list;
	}

	/**
	 * Scans from the lowest ids and skips windows that start on value vDiff, so the returned pair
	 * never has that value.
	 */
	public static List<CardSprite> findDoiDiff(List<CardSprite> cards,
			int vDiff) {
		Collections.sort(cards, COMPAREBYVALUE);
		for (int i = 0; i <= cards.size() - 2; i++) {
			if (cards.get(i).value != vDiff) {
				List<CardSprite> subCards = cards.subList(i, i + 2);
				if (checkDoi(subCards)) {
					List<CardSprite> list = cloneList(subCards);
					subCards.clear();
					return list;
				}
			}
		}
		return null;
	}

	/**
	 * All cards must share the first card's value; a one-card list passes.
	 */
	private static boolean checkDoi(List<CardSprite> cards) {
		int value = cards.get(0).value;
		for (int i = 1; i < cards.size(); i++) {
			CardSprite card = cards.get(i);
			if (card.value != value) {
				return false;
			}
		}

		return true;
	}

	private static boolean checkXamChi(List<CardSprite> cards) {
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

	/**
	 * Value must rise by exactly one per card, so the window must already be ascending within one
	 * color.
	 */
	private static boolean checkThungPhaSanh(List<CardSprite> cards) {
		int color = cards.get(0).color;
		int value = cards.get(0).value;

		for (int i = 1; i < cards.size(); i++) {
			CardSprite card = cards.get(i);
			if (card.color != color) {
				return false;
			}
			value += 1;
			if (card.value != value) {
				return false;
			}
		}

		return true;
	}

	/**
	 * The returned list holds item.clone() results, so changing its membership leaves the input
	 * list unchanged.
	 */
	public static List<CardSprite> cloneList(List<CardSprite> list) {
		List<CardSprite> clone = new ArrayList<CardSprite>(list.size());
		for (CardSprite item : list)
			clone.add((CardSprite) item.clone());
		return clone;
	}

}
