/*
 * Decides whether a set of card ids may be played against the set last played, and suggests cards
 * from a hand that would beat it. The singleton keeps the ids to beat in prevIdList.
 * getStatusCardList sorts a set into single, pair, triple, four, hall or pine, and
 * checkCanPlayingById compares the new set's kind and top value with the previous set.
 * getCardPlayingSmart starts from one tapped card, uses the helper builders to make a candidate of
 * the same kind as prevIdList, and usually falls back to the tapped card alone. Several checks
 * sort the vectors they receive in place, including prevIdList.
 */
package com.dortarex.sam.logic;

import android.util.Log;

import com.dortarex.sam.entity.CardSam;
import com.dortarex.sam.entity.UtilSam;

import java.util.Vector;

public class LogicSam {
	private static LogicSam instance = null;
	/**
	 * Ids of the set to beat. Empty means the next play leads freely, so any recognised shape is
	 * accepted. getCardPlayingSmart needs it non-empty.
	 */
	public Vector<Integer> prevIdList = new Vector<Integer>();
	public int idTurn = -1;

	public static LogicSam getInstance() {
		if (instance == null)
			instance = new LogicSam();
		return instance;
	}

	/**
	 * Stores the caller's vector itself, so in-place sorts by checkValidWithSameStatus, checkHall
	 * or checkPine reorder the caller's list as well.
	 */
	public void setIdList(Vector<Integer> idList) {
		this.prevIdList = idList;
	}

	/**
	 * An empty list makes checkCanPlayingById accept any set whose status is not ERROR.
	 */
	public void resetTurn() {
		prevIdList = new Vector<Integer>();
	}

	/**
	 * The tapped card must be in cardList, because getCardListValidate indexes from its position,
	 * and a missing card gives -1 and an out-of-range get. prevIdList must not be empty, or
	 * reading its last element fails.
	 */
	public Vector<CardSam> getCardPlayingSmart(Vector<CardSam> cardList,
			CardSam card) {
		Vector<CardSam> result = new Vector<CardSam>();
		// Classifying first matters because the hall and pine checks can sort prevIdList in place,
		// so maxValue is read from the reordered list.
		int status = getStatusCardList(prevIdList);
		int size = prevIdList.size();
		int maxValue = UtilSam.convertIndexToValue(prevIdList.get(size - 1));

		Vector<CardSam> result1;
		switch (status) {
		case STATUS_CARD_LIST_HALL:
			result = getHallMax(cardList, card);
			// The run must keep prevIdList's length and reach maxValue, or only the tapped card is
			// offered.
			result = getCardListValidate(result, card, maxValue, size);
			if (result.size() == size)
				return result;
			else {
				result1 = new Vector<CardSam>();
				result1.add(card);
				return result1;
			}

		case STATUS_CARD_LIST_NORMAL: {
			// A single sharp can be beaten by a four of the tapped card's column or by a pine of
			// at least three pairs.
			if (checkCardSharp(prevIdList.get(0))) {
				result = getSameNumCardMax(cardList, card);
				if (result.size() == 4)
					return result;
				else {
					result = getPineMax(cardList, card);
					int count = result.size() / 2;
					if (count < 3) {
						result = new Vector<CardSam>();
						result.add(card);
						return result;
					} else
						return result;
				}
			}
			return result;
		}

		case STATUS_CARD_LIST_DOUBLE: {
			result = getSameNumCardMax(cardList, card);
			// Against a pair whose first id is sharp, a four wins, then a pine of at least four
			// pairs. With neither, break leads to the same-number search after the switch.
			if (checkCardSharp(prevIdList.get(0))) {
				if (result.size() == 4) {
					return result;
				}
				result = getPineMax(cardList, card);
				int count = result.size() / 2;
				if (count >= 4) {
					return result;
				}
				break;
			} else {
				result = getCardListValidate(result, card, maxValue, size);
				return result;
			}
		}

		case STATUS_CARD_LIST_PINE: {
			result1 = getPineMax(cardList, card);
			// Asks for as many pairs as the previous pine had, with the anchoring pair above
			// maxValue.
			result1 = getPines(result1, card, maxValue, prevIdList.size() / 2);
			if (result1.size() == prevIdList.size())
				return result1;
			else {
				int count1 = prevIdList.size() / 2;
				// Only a three-pair pine can be beaten by a four.
				if (count1 == 3) {
					result1 = getSameNumCardMax(cardList, card);
					if (result1.size() == 4)
						return result1;
				}
				Vector<CardSam> result2 = new Vector<CardSam>();
				result2.add(card);
				return result2;
			}

		}

		case STATUS_CARD_LIST_TRIPLE:
			break;

		case STATUS_CARD_LIST_FOUR: {
			result = getSameNumCardMax(cardList, card);
			result = getCardListValidate(result, card, maxValue, size);
			if (result.size() == prevIdList.size())
				return result;
			else {
				result = getPineMax(cardList, card);
				// A four falls to a four-pair pine of any value, so Integer.MIN_VALUE lets every
				// pair qualify.
				return getPines(result, card, Integer.MIN_VALUE, 4);
			}
		}

		// ERROR status: offer the tapped card alone.
		default: {
			result = new Vector<CardSam>();
			result.add(card);
			return result;
		}
		}

		// a triple, or a pair that cannot be beaten by a chop: same-number cards
		result = getSameNumCardMax(cardList, card);
		result = getCardListValidate(result, card, maxValue, size);
		return result;
	}

	/**
	 * Cuts a window of size cards around the first card, at or after the tapped one, whose value
	 * is above maxValue. It takes cards leftwards first, then rightwards to fill up. With no such
	 * card the window is anchored at the tapped card. Example: values 3,5,7,9, tapped 5, maxValue
	 * 6, size 2: the scan stops at 7, the window becomes 5,7, and 7 is not below 6, so it is
	 * returned.
	 */
	private Vector<CardSam> getCardListValidate(Vector<CardSam> cardList,
			CardSam card, int maxValue, int size) {
		Vector<CardSam> result = new Vector<CardSam>();
		int index = getIndexByCard(cardList, card);
		int i = index;
		for (; i < cardList.size(); i++) {
			if (cardList.get(i).getValue() > maxValue) {
				index = i;
				break;
			}
		}

		int count = 0;
		for (i = index; i >= 0; i--) {
			result.add(0, cardList.get(i));
			count++;
			if (count == size) {
				break;
			}
		}
		if (count < size) {
			for (i = index + 1; i < cardList.size(); i++) {
				result.add(cardList.get(i));
				count++;
				if (count == size) {
					break;
				}
			}
		}
		// A window whose last card is below maxValue is replaced by the tapped card alone; an
		// equal value passes this test.
		int maxIncity = result.get(result.size() - 1).getValue();
		if (maxIncity < maxValue) {
			result = new Vector<CardSam>();
			result.add(card);
		}
		return result;
	}

	/**
	 * Picks count consecutive pairs from a list laid out as pairs. It anchors at the first pair
	 * after the tapped card's pair whose second card beats maxValue, walks back pair by pair, then
	 * forward if short. The first if skips the tapped card's partner so next lands on a pair's
	 * first card. A one-card list, which getPineMax returns for an unpaired card, leaves the scan
	 * empty and yields the tapped card alone.
	 */
	private Vector<CardSam> getPines(Vector<CardSam> cardList, CardSam card,
			int maxValue, int count) {
		Vector<CardSam> result = new Vector<CardSam>();
		int index = getIndexByCard(cardList, card);
		int next = index + 1;
		if (next < cardList.size() && UtilSam.getColumn(cardList.get(next).id) == UtilSam
				.getColumn(card.id))
			next++;
		// index now marks the beating pair's second card; -1 means no pair beat maxValue.
		index = -1;
		for (int i = next; i < cardList.size(); i += 2) {
			int mValue = cardList.get(i + 1).getValue();
			if (mValue > maxValue) {
				index = i + 1;
				break;
			}
		}

		if (index != -1) {
			int count2 = 0;
			for (int i = index; i >= 0; i -= 2) {
				result.add(0, cardList.get(i));
				result.add(0, cardList.get(i - 1));
				count2++;
				if (count2 == count) {
					break;
				}
			}
			if (count2 < count) {
				for (int i = index + 1; i < cardList.size(); i += 2) {
					result.add(cardList.get(i));
					result.add(cardList.get(i + 1));
					count2++;
					if (count2 == count)
						break;
				}
			}
			if (count == count2)
				return result;
			else {
				Vector<CardSam> result2 = new Vector<CardSam>();
				result2.add(card);
				return result2;
			}

		} else {
			Vector<CardSam> result2 = new Vector<CardSam>();
			result2.add(card);
			return result2;
		}
	}

	/**
	 * Collects every hand card in the tapped card's column, in hand order, so a size of 4 means a
	 * four.
	 */
	private Vector<CardSam> getSameNumCardMax(Vector<CardSam> cardList,
			CardSam card) {
		int column = UtilSam.getColumn(card.id);
		return getSameNumCardMax(cardList, column);
	}

	private Vector<CardSam> getSameNumCardMax(Vector<CardSam> cardList,
			int column) {
		Vector<CardSam> autoCardList = new Vector<CardSam>();
		for (int i = 0; i < cardList.size(); i++) {
			if (UtilSam.getColumn(cardList.get(i).id) == column) {
				autoCardList.add(cardList.get(i));
			}
		}
		return autoCardList;
	}

	/**
	 * Builds a run through the tapped card. Leftwards it prepends each card one column below the
	 * run start; rightwards it appends each card one column above the run end. Either walk stops
	 * at the first sharp. Example: hand columns 2,3,3,4, tapped the first 3: left adds the 2, the
	 * second 3 is skipped, right adds the 4, giving 2,3,4.
	 */
	private Vector<CardSam> getHallMax(Vector<CardSam> cardList, CardSam card) {
		Vector<CardSam> autoCardList = new Vector<CardSam>();
		autoCardList.add(card);
		if (checkCardSharp(card.id))
			return autoCardList;
		int column = UtilSam.getColumn(card.id);
		int index = getIndexByCard(cardList, card);
		for (int i = index - 1; i >= 0; i--) {
			if (checkCardSharp(cardList.get(i).id))
				break;
			int column2 = UtilSam.getColumn(cardList.get(i).id);
			if (column2 + 1 == column) {
				autoCardList.add(0, cardList.get(i));
				column = column2;
			}
		}
		column = UtilSam.getColumn(card.id);
		for (int i = index + 1; i < cardList.size(); i++) {
			if (checkCardSharp(cardList.get(i).id))
				break;
			int column2 = UtilSam.getColumn(cardList.get(i).id);
			if (column2 - 1 == column) {
				autoCardList.add(cardList.get(i));
				column = column2;
			} else if (column2 == column) {
				// On a repeated column the last run card is swapped for a higher-valued duplicate,
				// unless it is the tapped card, which always stays in.
				CardSam card2 = autoCardList.get(autoCardList.size() - 1);
				if (!card2.equals(card)) {
					if (card2.getValue() < cardList.get(i).getValue()) {
						autoCardList.set(autoCardList.size() - 1, cardList
								.get(i));
					}
				}
			}
		}
		return autoCardList;
	}

	/**
	 * Gathers consecutive pairs around the tapped card's column: its own pair, then pairs of
	 * higher columns while each has one, then pairs of lower columns until the first gap. Lower
	 * pairs are appended after the higher ones, so the list is not in column order. A sharp or
	 * unpaired tapped card yields only itself.
	 */
	private Vector<CardSam> getPineMax(Vector<CardSam> cardList, CardSam card) {
		Vector<CardSam> autoCardList = new Vector<CardSam>();
		if (checkCardSharp(card.id)) {
			autoCardList.add(card);
			return autoCardList;
		}
		int column = UtilSam.getColumn(card.id);
		Vector<CardSam> result = getDoubleMax(cardList, card, column);
		if (result.size() == 2) {
			pushArrayIntoArray(autoCardList, result);
			int i;
			// The bound of 12 keeps column 12 out of any pine built here.
			for (i = column + 1; i < 12; i++) {
				result = getDoubleMax(cardList, null, i);
				if (result.size() != 2)
					break;
				else
					pushArrayIntoArray(autoCardList, result);
			}

			for (i = column - 1; i >= 0; i--) {
				result = getDoubleMax(cardList, null, i);
				if (result.size() != 2)
					return autoCardList;
				else
					pushArrayIntoArray(autoCardList, result);
			}
		} else
			autoCardList.add(card);
		return autoCardList;
	}

	private void pushArrayIntoArray(Vector<CardSam> cardList,
			Vector<CardSam> pushList) {
		for (int i = 0; i < pushList.size(); i++)
			cardList.add(pushList.get(i));
	}

	/**
	 * Takes the last two hand cards of the column. When card is given and is not already the
	 * second, it replaces the first, so the tapped card is always in the pair. Example: column
	 * cards x,y,z with card x gives y,z, then x,z.
	 */
	private Vector<CardSam> getDoubleMax(Vector<CardSam> cardList,
			CardSam card, int column) {
		Vector<CardSam> cardList2 = getSameNumCardMax(cardList, column);
		Vector<CardSam> result;
		if (cardList2.size() < 2)
			result = new Vector<CardSam>();
		else {
			result = new Vector<CardSam>();
			int size = cardList2.size();
			result.add(cardList2.get(size - 2));
			result.add(cardList2.get(size - 1));
			if (card != null) {
				if (!result.get(1).equals(card)) {
					result.set(0, card);
				}
			}
		}
		return result;
	}

	/**
	 * Matches with equals and returns -1 when the card is absent.
	 */
	private int getIndexByCard(Vector<CardSam> cardList, CardSam card) {
		for (int i = 0; i < cardList.size(); i++) {
			if (cardList.get(i).equals(card)) {
				return i;
			}
		}
		return -1;
	}

	public boolean checkCanPlayingByCard(Vector<CardSam> cardList) {
		Vector<Integer> idList = getIdByCardList(cardList);
		return checkCanPlayingById(idList);
	}

	private Vector<Integer> getIdByCardList(Vector<CardSam> cardList) {
		Vector<Integer> idList = new Vector<Integer>();
		for (int i = 0; i < cardList.size(); i++) {
			idList.add(cardList.get(i).id);
		}
		return idList;
	}

	/**
	 * Status codes from getStatusCardList. ERROR marks a set that fits none of the shapes.
	 */
	public static final int STATUS_CARD_LIST_ERROR = -1;
	public static final int STATUS_CARD_LIST_NORMAL = 0;
	public static final int STATUS_CARD_LIST_DOUBLE = 1;
	public static final int STATUS_CARD_LIST_TRIPLE = 2;
	public static final int STATUS_CARD_LIST_FOUR = 3;
	public static final int STATUS_CARD_LIST_HALL = 4;
	public static final int STATUS_CARD_LIST_PINE = 5;

	/**
	 * With no previous set, any recognised shape may lead. The same shape needs the same size and
	 * a strictly higher top value. Across shapes only chops pass: a single sharp falls to a four
	 * or a pine of three or more pairs; a pair whose first id is sharp falls to a four or a pine
	 * of at least four pairs; a four falls to a pine of at least four pairs; a three-pair pine
	 * falls to a four.
	 */
	public boolean checkCanPlayingById(Vector<Integer> idList) {
		if (prevIdList.size() == 0) {
			if (getStatusCardList(idList) == STATUS_CARD_LIST_ERROR)
				return false;
			return true;
		}
		int statusPrev = getStatusCardList(prevIdList);
		int status = getStatusCardList(idList);

		if (statusPrev == status)
			return checkValidWithSameStatus(prevIdList, idList);
		else {
			switch (statusPrev) {
			case STATUS_CARD_LIST_ERROR:
				break;
			case STATUS_CARD_LIST_NORMAL: {
				if (checkCardSharp(prevIdList.get(0))) {
					switch (status) {
					case STATUS_CARD_LIST_FOUR:
						return true;
					case STATUS_CARD_LIST_PINE: {
						int count = countPine(idList);
						return count >= 3 ? true : false;
					}
					}
				}
				break;
			}
			case STATUS_CARD_LIST_DOUBLE: {
				if (checkCardSharp(prevIdList.get(0))) {
					switch (status) {
					case STATUS_CARD_LIST_FOUR:
						return true;
					case STATUS_CARD_LIST_PINE: {
						int count = countPine(idList);
						return count >= 4 ? true : false;
					}
					}
				}
				break;
			}
			case STATUS_CARD_LIST_FOUR:
				switch (status) {
				case STATUS_CARD_LIST_PINE: {
					int count = countPine(idList);
					return count >= 4 ? true : false;
				}
				}
				break;
			case STATUS_CARD_LIST_PINE: {
				int countPrevPine = countPine(prevIdList);
				return countPrevPine == 3 && status == STATUS_CARD_LIST_FOUR;
			}
			}
			return false;
		}
	}

	/**
	 * Expects a list sorted by value and returns the id standing for its top. With exactly one
	 * column-12 card, the top comes from cards outside columns 11 and 12, so a run of columns
	 * 0,1,12 is ranked by its other cards. Otherwise the last id is the top.
	 */
	private int getIndexByValueMaxInArray(Vector<Integer> idList) {
		if (idList.size() == 1) {
			return idList.get(0);
		}
		int countSharp = 0;
		for (int i = 0; i < idList.size(); i++) {
			int column = UtilSam.getColumn(idList.get(i));
			if (column == 12)
				countSharp++;
		}
		if (countSharp == 1) {
			int max = -1;
			for (int i = 0; i < idList.size(); i++) {
				int column = UtilSam.getColumn(idList.get(i));
				if (column != 11 && column != 12) {
					int value = UtilSam.convertIndexToValue(idList.get(i));
					if (value > max)
						max = value;
				}
			}
			return UtilSam.convertValueToIndex(max);
		}

		return idList.get(idList.size() - 1);
	}

	/**
	 * Sorting both lists reorders prevIdList in place; sets of different length never beat each
	 * other.
	 */
	private boolean checkValidWithSameStatus(Vector<Integer> prevIdList,
			Vector<Integer> idList) {
		boolean compareCard;
		if (prevIdList.size() == idList.size()) {
			sortValue(prevIdList);
			sortValue(idList);

			int prevId = getIndexByValueMaxInArray(prevIdList);
			int id = getIndexByValueMaxInArray(idList);

			compareCard = compareCard(prevId, id);
		} else {
			compareCard = false;
		}

		return compareCard;

	}

	/**
	 * Classifies by size using the fall-through. A two-card non-pair passes the triple, four, hall
	 * and pine checks, all of which reject two cards, and ends as ERROR. Sizes 3 and 4 try triple
	 * or four, then hall, then pine, which needs six cards. Larger sets are hall, else pine, else
	 * ERROR, and an empty list is ERROR.
	 */
	public int getStatusCardList(Vector<Integer> idList) {
		int status = STATUS_CARD_LIST_ERROR;
		boolean isTriple;
		boolean isFour;
		// each case falls through to the next check when it does not match
		switch (idList.size()) {
		case 1:
			status = STATUS_CARD_LIST_NORMAL;
			break;
		case 2:
			if (checkDouble(idList)) {
				status = STATUS_CARD_LIST_DOUBLE;
				break;
			}
		case 3:
			isTriple = checkTriple(idList);
			if (isTriple) {
				status = STATUS_CARD_LIST_TRIPLE;
				break;
			} else {
				if (checkHall(idList)) {
					status = STATUS_CARD_LIST_HALL;
					break;
				}
			}
		case 4:
			isFour = checkFour(idList);
			if (isFour) {
				status = STATUS_CARD_LIST_FOUR;
				break;
			} else {
				if (checkHall(idList)) {
					status = STATUS_CARD_LIST_HALL;
					break;
				}
			}
		default:
			boolean isHall = checkHall(idList);
			if (!isHall) {
				if (checkValidPine(idList)) {
					status = STATUS_CARD_LIST_PINE;
				}
			} else
				status = STATUS_CARD_LIST_HALL;
		}
		return status;
	}

	/**
	 * Tests the raw id, whereas checkHall and getIndexByValueMaxInArray test for column 12.
	 */
	private boolean checkCardSharp(int id) {
		if (id >= 49 && id <= 52)
			return true;
		return false;
	}

	/**
	 * Only a strictly higher value beats; equal values do not.
	 */
	private boolean compareCard(int prevId, int id) {
		int prevValue = UtilSam.convertIndexToValue(prevId);
		int value = UtilSam.convertIndexToValue(id);
		if (value > prevValue)
			return true;
		else
			return false;
	}

	/**
	 * True only for exactly count ids that all share the first id's column.
	 */
	private boolean checkSameNumCard(Vector<Integer> idList, int count) {
		int sameNum = -1;
		int size = idList.size();
		if (size == count) {
			for (int i = 0; i < size; i++) {
				int id = idList.get(i);
				int num = UtilSam.getColumn(id);
				if (sameNum == -1)
					sameNum = num;
				else {
					if (sameNum != num)
						return false;
				}
			}
			return true;
		} else
			return false;
	}

	private boolean checkDouble(Vector<Integer> idList) {
		return checkSameNumCard(idList, 2);
	}

	private boolean checkTriple(Vector<Integer> idList) {
		return checkSameNumCard(idList, 3);
	}

	private boolean checkFour(Vector<Integer> idList) {
		return checkSameNumCard(idList, 4);
	}

	/**
	 * A hall of exactly twelve cards.
	 */
	public boolean checkHallDragon(Vector<Integer> idList) {
		boolean isHall = checkHall(idList);
		return (isHall && idList.size() == 12 ? true : false);
	}

	/**
	 * Sorts by raw id in place, then requires each column to be one above the previous, so a
	 * repeated column fails. Any column-12 card hands the list to checkHallContainSharp.
	 */
	private boolean checkHall(Vector<Integer> idList) {
		if (idList.size() < 3)
			return false;
		sortIndex(idList);
		for (int i = 0; i < idList.size(); i++) {
			if (UtilSam.getColumn(idList.get(i)) == 12) {
				return checkHallContainSharp(idList);
			}
		}

		int prevIndex = UtilSam.getColumn(idList.get(0));

		for (int i = 1; i < idList.size(); i++) {
			int index = UtilSam.getColumn(idList.get(i));
			int a = index - 1;
			if (a != prevIndex)
				return false;
			prevIndex = index;
		}
		return true;
	}

	/**
	 * Accepts two shapes starting at column 0 and ending in column 12. The first is a run from 0
	 * then a 12, for example 0,1,2,12. The second is a run from 0 then 11 and 12, for example
	 * 0,1,11,12. Each match also writes an error-level log entry.
	 */
	protected boolean checkHallContainSharp(Vector<Integer> idList) {
		if (UtilSam.getColumn(idList.get(0)) == 0
				&& UtilSam.getColumn(idList.get(idList.size() - 1)) == 12
				&& UtilSam.getColumn(idList.get(1)) == 1
				&& checkColumnRun(idList, 0, idList.size() - 2)) {
			Log.e("vao day", " sanh sanh2 , 3, 4");
			return true;
		} else if (UtilSam.getColumn(idList.get(0)) == 0
				&& UtilSam.getColumn(idList.get(idList.size() - 2)) == 11
				&& UtilSam.getColumn(idList.get(idList.size() - 1)) == 12
				&& checkColumnRun(idList, 0, idList.size() - 3)) {
			Log.e("vao day", " sanh sanh1, 2, 3");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Columns must rise by exactly one from index from through index to; a one-element range
	 * passes.
	 */
	private boolean checkColumnRun(Vector<Integer> idList, int from, int to) {
		for (int i = from + 1; i <= to; i++) {
			if (UtilSam.getColumn(idList.get(i)) != UtilSam.getColumn(idList.get(i - 1)) + 1)
				return false;
		}
		return true;
	}

	/**
	 * Pairs in a valid pine, or 0 when checkPine rejects the list.
	 */
	public int countPine(Vector<Integer> cardList) {
		boolean isPine = checkPine(cardList);
		if (isPine) {
			int size = cardList.size();
			int result = size / 2;
			return result;
		} else
			return 0;
	}

	private boolean checkValidPine(Vector<Integer> idList) {
		int count = countPine(idList);
		return count >= 3 ? true : false;
	}

	/**
	 * Needs an even count of at least six. After an in-place sort by value, each pair must share a
	 * column and each next pair must sit one column higher. Example columns 3,3,4,4,5,5: i=2 sees
	 * 3 then 4, i=4 sees 4 then 5, and the last column 5 matches, so it gives three pairs.
	 */
	private boolean checkPine(Vector<Integer> idList) {
		int size;
		if (idList.size() < 6 || idList.size() % 2 != 0)
			return false;

		sortValue(idList);
		size = idList.size();

		if (size % 2 == 0) {
			int num = UtilSam.getColumn(idList.get(0));
			for (int i = 2; i < size; i += 2) {
				int num1 = UtilSam.getColumn(idList.get(i - 1));
				if (num != num1)
					return false;
				int num2 = UtilSam.getColumn(idList.get(i));
				if (num + 1 != num2)
					return false;
				num = num2;
			}
			if (num != UtilSam.getColumn(idList.get(size - 1)))
				return false;
		}
		return true;
	}

	/**
	 * Insertion sort by converted value, ascending and in place; equal values keep their order.
	 */
	private void sortValue(Vector<Integer> idList) {
		if (idList.size() <= 1) {
			return;
		}
		for (int i = 1; i < idList.size(); i++) {
			for (int j = i; j > 0; j--) {
				int v1 = UtilSam.convertIndexToValue(idList.get(j - 1));
				int v2 = UtilSam.convertIndexToValue(idList.get(j));
				if (v2 < v1) {
					int temp = idList.get(j);
					idList.set(j, idList.get(j - 1));
					idList.set(j - 1, temp);
				} else
					break;
			}
		}
	}

	/**
	 * Insertion sort by raw id, ascending and in place.
	 */
	private void sortIndex(Vector<Integer> idList) {

		for (int i = 1; i < idList.size(); i++) {
			for (int j = i; j > 0; j--) {
				if (idList.get(j) < idList.get(j - 1)) {
					int id = idList.get(j);
					idList.set(j, idList.get(j - 1));
					idList.set(j - 1, id);
				}
			}
		}
	}

	/**
	 * Afterwards the checks and getCardPlayingSmart throw NullPointerException until resetTurn or
	 * setIdList supplies a list.
	 */
	public void onDestroy() {
		prevIdList = null;
	}

}
