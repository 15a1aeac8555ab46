// Stand-in for Google Play in-app billing: the outcome of a billing call (0 = OK).
package com.dortarex.gamebai.billingutill;

public class IabResult {
	static final int OK = 0;

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public boolean isSuccess() {
		return response == OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
