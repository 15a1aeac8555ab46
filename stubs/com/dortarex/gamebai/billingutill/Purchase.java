// Stand-in for Google Play in-app billing: a purchase as Play reports it.
package com.dortarex.gamebai.billingutill;

public class Purchase {
	String developerPayload;
	private final String originalJson;
	private final String signature;

	/** developerPayload null: the payload the purchase flow is launched with. */
	public Purchase(String developerPayload, String originalJson, String signature) {
		this.developerPayload = developerPayload;
		this.originalJson = originalJson;
		this.signature = signature;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}
}
