/*
 * Holds five fixed deal positions around the screen centre, roughly 150 pixels from it. init must
 * be called before reading them, and it rebuilds values in order 1 to 5. Example for 800 by 480:
 * (400, 90), (570, 240), (485, 380), (315, 380), (230, 240).
 */
package com.dortarex.tala.location;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class LocationDealCard {
	private static int leng = 150;
	public static PointF location_1;
	public static PointF location_2;
	public static PointF location_3;
	public static PointF location_4;
	public static PointF location_5;
	public static List<PointF> values;

	public static void init(int sWidth, int sHeight) {
		PointF center = new PointF(sWidth / 2, sHeight / 2);
		values = new ArrayList<PointF>(5);

		location_1 = new PointF(center.x, center.y - leng);
		location_2 = new PointF(center.x + leng + 20, center.y);
		location_3 = new PointF(center.x + leng / 2 + 10, center.y + leng - 10);
		location_4 = new PointF(center.x - leng / 2 - 10, center.y + leng - 10);
		location_5 = new PointF(center.x - leng - 20, center.y);

		values.add(location_1);
		values.add(location_2);
		values.add(location_3);
		values.add(location_4);
		values.add(location_5);
	}

	/**
	 * Blocks instances, so all access goes through the static fields.
	 */
	private LocationDealCard() {

	}
}
