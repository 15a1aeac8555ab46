/*
 * Places cards per seat in horizontal rows stepping 20 pixels to the right, each row drawn 20
 * pixels below its anchor. It keeps its own lists and LoX_ fields, separate from the same-named
 * ones in LoCardEnd, and like that class tracks the last x itself instead of reading the entity.
 * initPoint must run before getPoint; it recreates the lists, which restarts each row at its
 * anchor.
 */
package com.dortarex.tala.location;

import android.graphics.PointF;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;

public class LoHaPhom {
	private static PointF pDown;
	private static PointF pUp;
	private static PointF pLeft;
	private static PointF pRight;

	public static List<IEntity> eCardDown;
	public static List<IEntity> eCardLeft;
	public static List<IEntity> eCardRight;
	public static List<IEntity> eCardUp;

	public static float LoX_right = 0;
	public static float LoX_up;
	public static float LoX_down;
	public static float LoX_left;

	static float lCach = 20;

	/**
	 * With camW 800 and camH 480 the anchors are up (210, 17), right (666, 25), down (350, 216)
	 * and left (-10, 25).
	 */
	public static void initPoint(int camH, int camW, boolean isTablet) {
		eCardDown = new ArrayList<IEntity>();
		eCardLeft = new ArrayList<IEntity>();
		eCardRight = new ArrayList<IEntity>();
		eCardUp = new ArrayList<IEntity>();
		pUp = new PointF(camW / 2 - 190, 17);
		pRight = new PointF(camW * 5 / 6, camH / 6 - 55);
		pDown = new PointF(camW / 2 - 47 - 3, camH * 2 / 3 - 92 - 12);
		pLeft = new PointF(-10, camH / 6 - 55);
	}

	/**
	 * Seats other than up, left and right, null included, use the down row. Example: the first up
	 * card gets (210, 37) and the second (230, 37).
	 */
	public static PointF getPoint(IEntity card, Location pQuanSat) {
		PointF pOut = null;
		float $cach = 20;
		float x;
		if (pQuanSat == Location.Player_up) {
			if (eCardUp.size() > 0) {
				x = LoX_up + 20;
				Log.e("X (>0) == ", x + "");
			} else {
				x = pUp.x;
				Log.e("X == ", x + "");
			}
			LoX_up = x;
			eCardUp.add(card);
			Log.e("eCardUp size == ", eCardUp.size() + "");
			pOut = new PointF(x, pUp.y + $cach);
		} else {
			if (pQuanSat == Location.Player_left) {
				if (eCardLeft.size() > 0) {
					x = LoX_left + 20;
				} else {
					x = pLeft.x;
				}
				LoX_left = x;
				eCardLeft.add(card);
				pOut = new PointF(x, pLeft.y + $cach);
			} else {
				if (pQuanSat == Location.Player_right) {
					if (eCardRight.size() > 0) {
						x = LoX_right + 20;
					} else {
						x = pRight.x;
					}
					LoX_right = x;
					eCardRight.add(card);
					pOut = new PointF(x, pRight.y + $cach);
				} else {
					if (eCardDown.size() > 0) {
						x = LoX_down + 20;
					} else {
						x = pDown.x;
					}
					LoX_down = x;
					eCardDown.add(card);
					pOut = new PointF(x, pDown.y + $cach);
				}
			}
		}
		return pOut;
	}
}
