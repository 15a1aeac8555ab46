/*
 * Reorders a list of integer card ids so that grouped cards come first, then pairs, then single
 * cards. Cards group when they share idCard / 4 + 1 (getSo), or share idCard % 4 (getChat) with
 * ids 4 apart. sortCard moves cards out of the working list into arrPhom1, arrPhom2 and arrCaId as
 * it finds them, then concatenates those lists with the leftovers. The caller's list serves as the
 * working list and is changed in place. Most steps swallow exceptions, so a failing step stops
 * early and the next step runs on whatever state it left.
 */
package com.dortarex.tala.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SmartSort {

	/**
	 * Sorts the caller's list in place in descending order; sortCard then removes cards from that
	 * same list, and the returned list is a new one.
	 */
	public static List<Integer> sapXepBai(List<Integer> arrCardId, List<Integer> arrCardAn, boolean checkHa) {
		Collections.sort(arrCardId, Collections.reverseOrder());
		List<Integer> arrCardId1 = sortCard(arrCardId, arrCardAn, checkHa);
		return arrCardId1;
	}

	private static List<Integer> sortCard(List<Integer> arrCardId, List<Integer> arrCardAn, boolean checkHa) {
		List<Integer> arrCardTemp = new ArrayList<Integer>();
		List<Integer> arrCaId = new ArrayList<Integer>();
		List<Integer> arrPhom1 = new ArrayList<Integer>();
		List<Integer> arrPhom2 = new ArrayList<Integer>();

		// Each arrCardAn card is inserted at the front in turn, which reverses their order: [10,
		// 20] ends up as 20, 10 ahead of the hand, making them the first seeds tried.
		if (checkHa == false && arrCardAn.size() > 0) {
			for (int i = 0; i < arrCardAn.size(); i++) {
				arrCardId.add(0, arrCardAn.get(i));
			}
		}

		// The group searches remove found cards from arrCardId while this loop walks it, shifting
		// later cards down. The identical second pass gives cards that shifted past the index
		// another try as seeds.
		for (int i = 0; i < arrCardId.size(); i++) {
			try {
				getPhomSo(arrCardId.get(i), arrCardId, arrPhom1, arrPhom2);
				getPhomChat(arrCardId.get(i), arrCardId, arrPhom1, arrPhom2);
			} catch (Exception e) {
			}
		}

		for (int i = 0; i < arrCardId.size(); i++) {
			try {
				getPhomSo(arrCardId.get(i), arrCardId, arrPhom1, arrPhom2);
				getPhomChat(arrCardId.get(i), arrCardId, arrPhom1, arrPhom2);
			} catch (Exception e) {
			}

		}

		// Descending order puts the highest id first and the lowest last, which cayPhom4 relies on
		// for its +4 and -4 checks.
		Collections.sort(arrPhom1, Collections.reverseOrder());
		Collections.sort(arrPhom2, Collections.reverseOrder());

		// cay phom thu 4 cua 2 cay phom
		try {
			// A card that extends a group is appended to it and removed from the hand, and i steps
			// back so the card shifted into slot i is checked. arrPhom2 is tried only with two or
			// more cards because cayPhom4 reads indices 0 and 1; arrPhom1 with fewer makes
			// cayPhom4 throw, and the catch ends this step.
			for (int i = 0; i < arrCardId.size(); i++) {
				if (cayPhom4(arrCardId.get(i), arrPhom1)) {
					Log.e("cay thu 4 cua phom  = ", "" + arrCardId.get(i));
					arrCardId.remove(i);
					i--;
				} else if (arrPhom2.size() >= 2 && cayPhom4(arrCardId.get(i), arrPhom2)) {
					Log.e("cay thu 4 cua phom  = ", "" + arrCardId.get(i));
					arrCardId.remove(i);
					i--;
				}

			}
		} catch (Exception e) {
		}

		// loai bo phom ra khoi bai chia
		try {
			for (int i = 0; i < arrPhom1.size(); i++) {
				for (int j = 0; j < arrCardId.size(); j++) {
					if (arrCardId.get(j) == arrPhom1.get(i)) {
						arrCardId.remove(j);
					}
				}
			}
			for (int i = 0; i < arrPhom2.size(); i++) {
				for (int j = 0; j < arrCardId.size(); j++) {
					if (arrCardId.get(j) == arrPhom2.get(i)) {
						arrCardId.remove(j);
					}
				}
			}
		} catch (Exception e) {
		}

		// xep ca so
		try {
			// The first card with the same getSo as num is paired with it; both go to arrCaId and
			// leave arrCardId. Example: 8 and 9 both give 3.
			for (int i = 0; i < arrCardId.size(); i++) {
				List<Integer> arrCardId2 = new ArrayList<Integer>();
				int num = arrCardId.get(i);
				arrCardId2.add(num);
				for (int j = 0; j < arrCardId.size(); j++) {
					if (getSo(num) == getSo(arrCardId.get(j)) && num != arrCardId.get(j)) {
						arrCaId.add(num);
						arrCaId.add(arrCardId.get(j));
						int temNum = arrCardId.get(j);
						Log.e("ca so tren bai  = ", "" + num);
						Log.e("ca so tren bai2  = ", "" + temNum);
						for (int k = 0; k < arrCardId.size(); k++) {
							if (arrCardId.get(k) == num) {
								arrCardId.remove(k);
							}
						}
						for (int k = 0; k < arrCardId.size(); k++) {
							if (arrCardId.get(k) == temNum) {
								arrCardId.remove(k);
							}
						}

					}
				}
			}
		} catch (Exception e) {
		}
		// xep ca chat

		try {
			for (int i = 0; i < arrCardId.size(); i++) {
				List<Integer> arrCardId2 = new ArrayList<Integer>();
				int num = arrCardId.get(i);
				arrCardId2.add(num);
				for (int j = 0; j < arrCardId.size(); j++) {
					// Pairs here share getChat and are 4 or 8 apart. Example: 5 and 13 both give
					// remainder 1 and differ by 8.
					if (getChat(num) == getChat(arrCardId.get(j)) && (num - 4 == arrCardId.get(j)
							|| num + 4 == arrCardId.get(j) || (num - 8) == arrCardId.get(j) || num + 8 == arrCardId.get(j))
							&& num != arrCardId.get(j)) {
						arrCaId.add(num);
						arrCaId.add(arrCardId.get(j));
						int temNum = arrCardId.get(j);
						Log.e("ca chat tren bai  = ", "" + num);
						Log.e("ca chat tren bai2  = ", "" + temNum);
						for (int k = 0; k < arrCardId.size(); k++) {
							if (arrCardId.get(k) == num) {
								arrCardId.remove(k);
							}
						}
						for (int k = 0; k < arrCardId.size(); k++) {
							if (arrCardId.get(k) == temNum) {
								arrCardId.remove(k);
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}

		try {
			// XOA ca 2 VUA ghep tren bai chia
			for (int i = 0; i < arrCaId.size(); i++) {
				for (int j = 0; j < arrCardId.size(); j++) {
					if (arrCardId.get(j) == arrCaId.get(i)) {
						arrCardId.remove(j);
					}
				}
			}
		} catch (Exception e) {
		}

		// chay lai ca chat lan nua
		try {
			// A remaining card fitting a paired card by getChat and a gap of 4 or 8 is inserted
			// into arrCaId at i + count for even i, or i + 1 + count for odd i, where count is the
			// number of insertions so far. Example: arrCaId [5, 13] with 9 left over becomes [9,
			// 5, 13].
			int count = 0;
			for (int i = 0; i < arrCaId.size(); i++) {
				List<Integer> arrCardId2 = new ArrayList<Integer>();
				int num = arrCaId.get(i);
				arrCardId2.add(num);
				for (int j = 0; j < arrCardId.size(); j++) {
					if (getChat(num) == getChat(arrCardId.get(j)) && (num - 4 == arrCardId.get(j)
							|| num + 4 == arrCardId.get(j) || (num - 8) == arrCardId.get(j) || num + 8 == arrCardId.get(j))
							&& num != arrCardId.get(j)) {
						Log.e("them ca  = ", "" + arrCardId.get(j));
						try {
							if (i % 2 == 0) {
								arrCaId.add(i + count, arrCardId.get(j));
							} else {
								arrCaId.add(i + 1 + count, arrCardId.get(j));
							}
							arrCardId.remove(j);
						} catch (Exception e) {
						}
						count++;
					}
				}
			}
		} catch (Exception e) {
		}

		try {
			// XOA ca 3 VUA ghep tren bai chia
			for (int i = 0; i < arrCaId.size(); i++) {
				for (int j = 0; j < arrCardId.size(); j++) {
					if (arrCardId.get(j) == arrCaId.get(i)) {
						arrCardId.remove(j);
					}
				}
			}
		} catch (Exception e) {
		}

		// sap xep lai
		Collections.sort(arrCardId, Collections.reverseOrder());
		// Final order: arrPhom1, arrPhom2, the pairs with their added cards, then the single cards
		// read from the end of the descending list, so ascending.
		try {
			// ghep
			for (int i = 0; i < arrPhom1.size(); i++) {
				arrCardTemp.add(arrPhom1.get(i));
			}
			for (int i = 0; i < arrPhom2.size(); i++) {
				arrCardTemp.add(arrPhom2.get(i));
			}
			for (int i = 0; i < arrCaId.size(); i++) {
				arrCardTemp.add(arrCaId.get(i));
			}
			for (int i = arrCardId.size() - 1; i >= 0; i--) {
				Log.e("bai le ==", "" + arrCardId.get(i));
				arrCardTemp.add(arrCardId.get(i));
			}
		} catch (Exception e) {
		}

		// check trung bai
		try {
			Log.e("arrCardTemp == ", "" + arrCardTemp);
			// Removes copies of a card found at other positions, keeping its first occurrence;
			// copies arise, for example, when arrCardAn cards were already in the hand.
			for (int i = 0; i < arrCardTemp.size(); i++) {
				int card = arrCardTemp.get(i);
				for (int k = 0; k < arrCardTemp.size(); k++) {
					if (arrCardTemp.get(k) == card && (k != i)) {
						Log.e("i = ", "" + i);
						Log.e("k = ", "" + k);
						arrCardTemp.remove(k);
					}
				}
			}
			return arrCardTemp;
		} catch (Exception e) {

		}

		return arrCardTemp;
	}

	// rank of a card id
	private static int getSo(int idCard) {
		// Example: ids 0 to 3 give 1, and id 17 gives 17 / 4 + 1 = 5.
		int so = idCard / 4 + 1;
		return so;
	}

	// suit of a card id
	private static int getChat(int idCard) {
		// Example: id 17 gives 1; ids 4 apart always give the same value.
		int chat = idCard % 4;
		return chat;
	}

	/**
	 * Needs at least two cards in listCard. A card matching the getSo of entries 0 and 1 is added,
	 * as is one with entry 1's getChat that is 4 above entry 0 or 4 below the last entry. Example:
	 * for [20, 16, 12], both 24 and 8 match and are appended at the end, not sorted in.
	 */
	private static boolean cayPhom4(int idCard, List<Integer> listCard) {
		if (getSo(idCard) == getSo(listCard.get(0)) && getSo(idCard) == getSo(listCard.get(1))) {
			Log.e("cay phom 4 theo so == ", "" + idCard);
			listCard.add(idCard);
			return true;
		} else if (getChat(idCard) == getChat(listCard.get(1)) && (listCard.get(0) + 4 == idCard
				|| listCard.get(listCard.size() - 1) - 4 == idCard)) {
			Log.e("cay phom 4 theo chat == ", "" + idCard);
			listCard.add(idCard);
			return true;
		}
		return false;
	}

	/**
	 * Collects idCard plus hand cards with the same getSo. When the third is found, the three go
	 * to arrPhom1 while it holds fewer than three cards, otherwise to arrPhom2, and leave
	 * arrCardId. A fourth match makes the list four long, so it is not moved. Example: seed 8 with
	 * 9 and 10 gives [8, 9, 10].
	 */
	private static void getPhomSo(int idCard, List<Integer> arrCardId, List<Integer> arrPhom1, List<Integer> arrPhom2) {
		try {
			List<Integer> arrCardId2 = new ArrayList<Integer>();
			int num = idCard;
			arrCardId2.add(num);
			for (int j = 0; j < arrCardId.size(); j++) {
				if (getSo(num) == getSo(arrCardId.get(j)) && num != arrCardId.get(j)) {
					arrCardId2.add(arrCardId.get(j));

					// neu la cay phom
					if (arrCardId2.size() == 3) {
						for (int j2 = 0; j2 < arrCardId2.size(); j2++) {
							if (arrPhom1.size() < 3) {
								Log.e("cay phom 11 = ", "" + arrCardId2.get(j2));
								arrPhom1.add(arrCardId2.get(j2));
							} else {
								Log.e("cay phom 12 = ", "" + arrCardId2.get(j2));
								arrPhom2.add(arrCardId2.get(j2));
							}
							Log.e("cay phom 1 = ", "" + arrCardId2.get(j2));
							// XOA PHOM
							for (int k = 0; k < arrCardId.size(); k++) {
								if (arrCardId.get(k) == arrCardId2.get(j2)) {
									arrCardId.remove(k);
								}
							}
						}
					}

				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Tries three patterns, each a fresh list seeded with idCard: ids 4 and 8 below, ids 4 and 8
	 * above, then one 4 below and one 4 above. Complete lists move as in getPhomSo. Example: seed
	 * 13 looks for 9 and 5, then 17 and 21, then 9 and 17.
	 */
	private static void getPhomChat(int idCard, List<Integer> arrCardId, List<Integer> arrPhom1, List<Integer> arrPhom2) {
		try {
			List<Integer> arrCardId4 = new ArrayList<Integer>();
			int num = idCard;
			arrCardId4.add(num);
			Log.e("num === ", "" + num);
			for (int j = 0; j < arrCardId.size(); j++) {
				Log.e("arrCardId.get(j) === ", "" + arrCardId.get(j));
				if (getChat(num) == getChat(arrCardId.get(j)) && (num != arrCardId.get(j))
						&& (num - 4 == arrCardId.get(j) || num - 8 == arrCardId.get(j)) && j < arrCardId.size()) {
					arrCardId4.add(arrCardId.get(j));
					if (arrCardId4.size() == 3) {
						for (int j2 = 0; j2 < arrCardId4.size(); j2++) {
							if (arrPhom1.size() < 3) {
								Log.e("cay phom 21 = ", "" + arrCardId4.get(j2));
								arrPhom1.add(arrCardId4.get(j2));
							} else {
								Log.e("cay phom 22 = ", "" + arrCardId4.get(j2));
								arrPhom2.add(arrCardId4.get(j2));
							}
							// XOA PHOM
							for (int k = 0; k < arrCardId.size(); k++) {
								if (arrCardId.get(k) == arrCardId4.get(j2)) {
									arrCardId.remove(k);
								}
							}
						}
					}

				}
			}

			List<Integer> arrCardId5 = new ArrayList<Integer>();
			int num2 = idCard;
			arrCardId5.add(num2);
			Log.e("num === ", "" + num2);
			for (int j = 0; j < arrCardId.size(); j++) {
				Log.e("arrCardId.get(j) === ", "" + arrCardId.get(j));
				if (getChat(num2) == getChat(arrCardId.get(j)) && (num2 != arrCardId.get(j))
						&& (num2 + 4 == arrCardId.get(j) || num2 + 8 == arrCardId.get(j)) && j < arrCardId.size()) {
					arrCardId5.add(arrCardId.get(j));
					if (arrCardId5.size() == 3) {
						for (int j2 = 0; j2 < arrCardId5.size(); j2++) {
							if (arrPhom1.size() < 3) {
								Log.e("cay phom 21 = ", "" + arrCardId5.get(j2));
								arrPhom1.add(arrCardId5.get(j2));
							} else {
								Log.e("cay phom 22 = ", "" + arrCardId5.get(j2));
								arrPhom2.add(arrCardId5.get(j2));
							}
							// XOA PHOM
							for (int k = 0; k < arrCardId.size(); k++) {
								if (arrCardId.get(k) == arrCardId5.get(j2)) {
									arrCardId.remove(k);
								}
							}
						}
					}

				}
			}

			List<Integer> arrCardId6 = new ArrayList<Integer>();
			int num3 = idCard;
			arrCardId6.add(num3);
			Log.e("num === ", "" + num3);
			for (int j = 0; j < arrCardId.size(); j++) {
				Log.e("arrCardId.get(j) === ", "" + arrCardId.get(j));
				if (getChat(num3) == getChat(arrCardId.get(j)) && (num3 != arrCardId.get(j))
						&& (num3 - 4 == arrCardId.get(j) || num3 + 4 == arrCardId.get(j)) && j < arrCardId.size()) {
					arrCardId6.add(arrCardId.get(j));
					if (arrCardId6.size() == 3) {
						for (int j2 = 0; j2 < arrCardId6.size(); j2++) {
							if (arrPhom1.size() < 3) {
								Log.e("cay phom 21 = ", "" + arrCardId6.get(j2));
								arrPhom1.add(arrCardId6.get(j2));
							} else {
								Log.e("cay phom 22 = ", "" + arrCardId6.get(j2));
								arrPhom2.add(arrCardId6.get(j2));
							}
							// XOA PHOM
							for (int k = 0; k < arrCardId.size(); k++) {
								if (arrCardId.get(k) == arrCardId6.get(j2)) {
									arrCardId.remove(k);
								}
							}
						}
					}

				}
			}

		} catch (Exception e) {

		}
	}
}
