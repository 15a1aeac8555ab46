/*
 * Lays out a horizontal row of played cards for each seat, each new card 20 pixels right of the
 * previous one at a fixed height. initPoint builds the empty per-seat lists and the row start
 * points and must precede the other calls. getPoint appends the card and takes the next x from the
 * last listed card's current x, while setPoint drops the last listed card, so the next card lands
 * where the removed one would have followed.
 */
package com.dortarex.tala.location;

import android.graphics.PointF;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;

public class LoCardDanh {
	private static PointF pDown;
	private static PointF pUp;
	private static PointF pLeft;
	private static PointF pRight;

	public static List<IEntity> lCardDown;
	public static List<IEntity> lCardUp;
	public static List<IEntity> lCardLeft;
	public static List<IEntity> lCardRight;

	static float lCach = 20;

	/**
	 * Uses integer division; with camW 800 and camH 480 the rows start at up (166, 140), right
	 * (448, 140), down (448, 238) and left (166, 238).
	 */
	public static void initPoint(int camH, int camW, boolean tablet) {
		lCardDown = new ArrayList<IEntity>();
		lCardLeft = new ArrayList<IEntity>();
		lCardRight = new ArrayList<IEntity>();
		lCardUp = new ArrayList<IEntity>();
		if (tablet) {
			pUp = new PointF(camW / 3 - 100, camH / 3 - 20);
			pRight = new PointF(camW * 2 / 3 - 85, camH / 3 - 20);
			pDown = new PointF(camW * 2 / 3 - 85, camH * 2 / 3 - 82);
			pLeft = new PointF(camW / 3 - 100, camH * 2 / 3 - 82);
		} else {
			pUp = new PointF(camW / 3 - 100, camH / 3 - 20);
			pRight = new PointF(camW * 2 / 3 - 85, camH / 3 - 20);
			pDown = new PointF(camW * 2 / 3 - 85, camH * 2 / 3 - 82);
			pLeft = new PointF(camW / 3 - 100, camH * 2 / 3 - 82);
		}

	}

	/**
	 * A seat not matched earlier, null included, goes to the down row. Example: an empty up row
	 * gives (186, 140); once that card sits at x 186, the next gets (206, 140).
	 */
	public static PointF getPoint(IEntity card, Location pQuanSat) {
		PointF point = null;
		float x = 0;
		if (pQuanSat == Location.Player_up) {
			if (lCardUp.size() > 0) {
				x = lCardUp.get(lCardUp.size() - 1).getX();
			} else {
				x = pUp.x;
			}
			lCardUp.add(card);
			point = new PointF(x + lCach, pUp.y);
		} else if (pQuanSat == Location.Player_left) {
			if (lCardLeft.size() > 0) {
				x = lCardLeft.get(lCardLeft.size() - 1).getX();
			} else {
				x = pLeft.x;
			}
			lCardLeft.add(card);
			point = new PointF(x + lCach, pLeft.y);
		} else if (pQuanSat == Location.Player_right) {
			if (lCardRight.size() > 0) {
				x = lCardRight.get(lCardRight.size() - 1).getX();
			} else {
				x = pRight.x;
			}
			lCardRight.add(card);
			point = new PointF(x + lCach, pRight.y);
		} else {
			if (lCardDown.size() > 0) {
				x = lCardDown.get(lCardDown.size() - 1).getX();
			} else {
				x = pDown.x;
			}
			lCardDown.add(card);
			point = new PointF(x + lCach, pDown.y);
		}
		return point;
	}

	/**
	 * Removes only the list entry, not the entity itself. On an empty list remove(-1) throws
	 * IndexOutOfBoundsException, which is caught and logged; null matches no seat and changes
	 * nothing.
	 */
	public static void setPoint(Location player) {
		try {
			if (player == Location.Player_up) {
				lCardUp.remove(lCardUp.size() - 1);
			} else if (player == Location.Player_left) {
				lCardLeft.remove(lCardLeft.size() - 1);
			} else if (player == Location.Player_right) {
				lCardRight.remove(lCardRight.size() - 1);
			} else if (player == Location.Player_down) {
				lCardDown.remove(lCardDown.size() - 1);
			}
		} catch (IndexOutOfBoundsException ex) {
			Log.e("", ex.getMessage());
		}

	}

}
