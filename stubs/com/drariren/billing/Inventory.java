// Stand-in for the in-app billing helper's inventory (a billing service, not rebuilt): it holds
// no purchase.
package com.drariren.billing;

public class Inventory {
	public Purchase getPurchase(String sku) {
		return null;
	}
}
