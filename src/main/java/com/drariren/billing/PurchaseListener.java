/*
 * Callback through which Billing reports whether a purchase ended in success.
 */
package com.drariren.billing;

public interface PurchaseListener {
	public void onPurchaseComplete(boolean result);
}
