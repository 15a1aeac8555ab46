// Stand-in for Google Play in-app billing: the owned purchases, which here are none.
package com.dortarex.gamebai.billingutill;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
	public List<String> getAllOwnedSkus() {
		return new ArrayList<String>();
	}

	public Purchase getPurchase(String sku) {
		return null;
	}
}
