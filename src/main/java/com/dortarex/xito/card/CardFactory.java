/*
 * Turns a card id into a Cards whose first argument is id % 4 and whose second comes from the
 * quotient, shifted by switchNumber.
 */
package com.dortarex.xito.card;

import java.util.Comparator;

public class CardFactory {
	private static Comparator<Integer> COMPARATOR_VALUE = new Comparator<Integer>() {
		@Override
		public int compare(Integer lhs, Integer rhs) {
			return lhs - rhs;
		};
	};

	public static Cards getCardById(final int idCard) {
		int chat = idCard % 4;
		// Example: id 5 gives remainder 1 and quotient 1, so column 2.
		int so = (idCard - (chat - 1)) / 4;
		int row = switchNumber(so);
		return new Cards(chat, row);
	}

	private static int switchNumber(int number) {
		switch (number) {
		case 12:
			return 0;

		default:
			return number + 1;
		}
	}
}
