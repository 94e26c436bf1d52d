// Stand-in for the in-app billing helper's purchase (a billing service, not rebuilt).
package com.drariren.billing;

public class Purchase {
	private String sku;
	private String developerPayload;

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
