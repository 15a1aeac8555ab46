/*
 * Hands out stacking positions for cards shown per seat, each one a fixed 28 pixels below the
 * last. initPoint must run first, since it creates the four per-seat lists and the anchor points
 * that getPoint2 reads. Each call records the card in its seat's list, and the next position comes
 * from the last recorded card's current y, so callers must move each card to its returned point
 * before asking for the next one.
 */
package com.dortarex.tala.location;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;

public class LoCardAn {
	private static PointF pDown;
	private static PointF pUp;
	private static PointF pLeft;
	private static PointF pRight;

	public static List<IEntity> aCardDown;
	public static List<IEntity> aCardUp;
	public static List<IEntity> aCardLeft;
	public static List<IEntity> aCardRight;

	private static float Cach = 28;

	/**
	 * Uses integer division on the camera size; with camW 800 and camH 480 the anchors are up
	 * (210, 9), right (666, 17), down (350, 616) and left (-10, 17). Calling it again empties
	 * every list.
	 */
	public static void initPoint(int camH, int camW, boolean tablet) {
		aCardDown = new ArrayList<IEntity>();
		aCardLeft = new ArrayList<IEntity>();
		aCardRight = new ArrayList<IEntity>();
		aCardUp = new ArrayList<IEntity>();

		pUp = new PointF(camW / 2 - 190, 9);
		pRight = new PointF(camW * 5 / 6, camH / 6 - 63);
		pDown = new PointF(camW / 2 - 47 - 3, camH * 2 / 3 - 92 - 12 + 400);
		pLeft = new PointF(-10, camH / 6 - 63);

	}

	/**
	 * Player_down and any other value, null included, use the down anchor. Example: an empty up
	 * list gives (210, 37); once that card sits at y 37, the next one gets (210, 65).
	 */
	public static PointF getPoint2(Location pQuanSat, IEntity card) {
		PointF pOut = null;
		float y;

		if (pQuanSat == Location.Player_up) {
			if (aCardUp.size() > 0) {
				y = aCardUp.get(aCardUp.size() - 1).getY();
			} else {
				y = pUp.y;
			}
			aCardUp.add(card);
			pOut = new PointF(pUp.x, Cach + y);
		} else {
			if (pQuanSat == Location.Player_left) {
				if (aCardLeft.size() > 0) {
					y = aCardLeft.get(aCardLeft.size() - 1).getY();
				} else {
					y = pLeft.y;
				}
				aCardLeft.add(card);
				pOut = new PointF(pLeft.x, Cach + y);
			} else {
				if (pQuanSat == Location.Player_right) {
					if (aCardRight.size() > 0) {
						y = aCardRight.get(aCardRight.size() - 1).getY();
					} else {
						y = pRight.y;
					}
					aCardRight.add(card);
					pOut = new PointF(pRight.x, Cach + y);
				} else {
					if (aCardDown.size() > 0) {
						y = aCardDown.get(aCardDown.size() - 1).getY();
					} else {
						y = pDown.y;
					}
					aCardDown.add(card);
					pOut = new PointF(pDown.x, Cach + y);
				}
			}
		}
		return pOut;
	}

}
