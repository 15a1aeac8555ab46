// Stand-in for Google Play in-app billing: setup succeeds,
// the inventory owns nothing, and a purchase flow ends unpaid unless a test has set a purchase.
package com.dortarex.gamebai.billingutill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private static Purchase testPurchase;

	/** Makes the next launchPurchaseFlow report this purchase as paid (used once). */
	public static synchronized void setTestPurchase(Purchase purchase) {
		testPurchase = purchase;
	}

	public IabHelper(Context context) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(IabResult.OK, "Inventory refresh successful."),
				new Inventory());
	}

	/**
	 * Reports the test purchase, carrying the launch's payload when it has none (as Play echoes
	 * it); with no test purchase the flow fails with BILLING_UNAVAILABLE (3).
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		Purchase p;
		synchronized (IabHelper.class) {
			p = testPurchase;
			testPurchase = null;
		}
		if (p == null) {
			listener.onIabPurchaseFinished(new IabResult(3, "Billing unavailable: " + sku + " not bought"), null);
			return;
		}
		if (p.developerPayload == null) {
			p.developerPayload = extraData;
		}
		listener.onIabPurchaseFinished(new IabResult(IabResult.OK, "Success"), p);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, new IabResult(IabResult.OK, "Successful consume"));
	}

	/** No flow starts an activity here, so no result belongs to this helper. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
