// Stand-in for the in-app billing helper's result (a billing service, not rebuilt).
package com.drariren.billing;

public class IabResult {
	private int response;

	public IabResult(int response) {
		this.response = response;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
