/*
 * Positions cards shown per seat at the end, stepping 20 pixels per card: rightward for up and
 * down, upward for left and right. Unlike the row classes that read entity positions, it keeps the
 * last step value per seat in the public LoX_ fields. initPoint recreates the lists, so the next
 * card per seat restarts from its anchor even though the LoX_ values keep their old numbers.
 */
package com.dortarex.tala.location;

import android.graphics.PointF;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;

public class LoCardEnd {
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

	public static void initPoint(int camH, int camW, boolean isTable) {
		eCardDown = new ArrayList<IEntity>();
		eCardLeft = new ArrayList<IEntity>();
		eCardRight = new ArrayList<IEntity>();
		eCardUp = new ArrayList<IEntity>();
		if (isTable) {
			pUp = new PointF(camW / 2 + 45, 30);
			pRight = new PointF(camW - 70, camH / 2 + 20);
			pDown = new PointF(camW / 3, camH - 150 + 27);
			pLeft = new PointF(-10, camH / 2 + 20);
		} else {
			pUp = new PointF(camW / 2 + 45, 30);
			pRight = new PointF(camW - 70, camH / 2 + 20);
			pDown = new PointF(camW / 3, camH - 123);
			pLeft = new PointF(-10, camH / 2 + 20);
		}
	}

	/**
	 * For left and right the tracked value is a y coordinate. Example with camH 480: the right
	 * anchor y is 260, so the first card goes to y 240 and the second to 220, because the tracked
	 * value drops 20 per card and lCach is subtracted on output. The down branch, which also takes
	 * null, adds lCach to x instead, so with camW 800 the first down card is at x 286.
	 */
	public static PointF getPoint(IEntity card, Location pQuanSat) {
		PointF pOut = null;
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
			pOut = new PointF(x, pUp.y);
		} else {
			if (pQuanSat == Location.Player_left) {
				if (eCardLeft.size() > 0) {
					x = LoX_left - 20;
				} else {
					x = pLeft.y;
				}
				LoX_left = x;
				eCardLeft.add(card);
				pOut = new PointF(pLeft.x, x);
			} else {
				if (pQuanSat == Location.Player_right) {
					if (eCardRight.size() > 0) {
						x = LoX_right - 20;
					} else {
						x = pRight.y;
					}
					LoX_right = x;
					eCardRight.add(card);
					pOut = new PointF(pRight.x, x - lCach);
				} else {
					if (eCardDown.size() > 0) {
						x = LoX_down + 20;
					} else {
						x = pDown.x;
					}
					LoX_down = x;
					eCardDown.add(card);
					pOut = new PointF(x + lCach, pDown.y);
				}
			}
		}
		return pOut;
	}

}
