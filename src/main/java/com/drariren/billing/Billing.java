/*
 * Keeps one shared in-app billing session and a map of which listed products are owned. attach
 * builds the IabHelper and starts an inventory query only on the first call, counting later calls,
 * and detach disposes everything when the count returns to zero, so the calls must be paired.
 * purchase launches the purchase flow, handleBilling forwards activity results to the helper, and
 * the two listener fields update the ownership map and tell the caller's PurchaseListener the
 * outcome.
 */
package com.drariren.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Billing {
	private static Billing instance = null;
	
	
	/**
	 * Only products given to the first attach become keys; the inventory query rewrites just these
	 * keys.
	 */
	private Map<String, Boolean> inventory = null;
	private IabHelper helper = null;
	private PurchaseListener listener = null;
	
	private int counter = 0;
	/**
	 * Set true only after a successful inventory query; isPurchased reads the map whether or not
	 * it is set.
	 */
	private boolean isINventorized = false;
	
	private Billing() {		
	}
    
    public static Billing instance() {
    	if(instance == null) {
    		instance = new Billing();
    	}
    	
    	return instance;
    }
    
    public void attach(Context context, String publicKey, List<String> products) {
    	// Later attach calls only bump the counter, so products passed to them are not added.
    	if(counter == 0) {
    		inventory = new HashMap<String, Boolean>();
    		
    		helper = new IabHelper(context, publicKey);
    		helper.enableDebugLogging(true);
            
    		
    		if(products != null && products.size() > 0) {
    			for(String product : products) {
	                inventory.put(product, false);
    			}
    		}
    		
            // Setup is asynchronous; the query starts only if setup succeeds and the helper has
            // not been cleared by a detach meanwhile.
            helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
               public void onIabSetupFinished(IabResult result) {
                  if(result.isSuccess()) {
                	  if(helper != null) {
                         helper.queryInventoryAsync(inventoryListener);
                	  }
                  }
               }
            });
    	}
    	
    	counter++;
    }
    
    public void detach() {
    	counter--;
    	
    	if(counter == 0) {
    	    helper.dispose();
    	    helper = null;
    	    inventory = null;
    	    listener = null;
    	}
    }

    public boolean purchase(Activity slider, String productId, PurchaseListener listener) {
    	// Only the latest listener is kept, so starting a second purchase replaces who hears about
    	// the first.
    	this.listener = listener;
    	boolean result = false;
    	
    	// When the helper reports no subscription support, no flow is launched and false is
    	// returned.
    	if(helper.subscriptionsSupported() == false) {
    		result = false;
    	} else {
    		String itemId = productId;
    		int requestCode = 10001;
    		String payload = "";
    		helper.launchPurchaseFlow(slider, itemId, requestCode, purchaseLIstener, payload);
    		
    		result = true;
    	}
    	
    	return result;
    }
    

	private IabHelper.OnIabPurchaseFinishedListener purchaseLIstener = new IabHelper.OnIabPurchaseFinishedListener() { 
	   public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
	        // Each branch reports to the listener if one is set; a null helper means the session
	        // was detached, and only the final path records the SKU as owned.
	        if (helper == null) {
	        	if (listener != null) {
	        		listener.onPurchaseComplete(result.isSuccess());
	        	}
	        	
	            return;
	         } else if (result.isFailure()) {
 	        	if (listener != null) {
	        		listener.onPurchaseComplete(result.isSuccess());
	        	}
	        	
	            return;
	         } else if (!verifyDeveloperPayload(purchase)) {
	        	 if (listener != null) {
	        		 listener.onPurchaseComplete(result.isSuccess());
	        	 }
	        	
	            return;
	         }
	        
	        inventory.put(purchase.getSku(), true);

	        if(listener != null) {
	        	listener.onPurchaseComplete(true);
	        }
	   }
	};
	
	

	private IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
	   public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
	      if (helper != null)  {
	         if (result.isFailure()) {
	         } else {
	        	 // The parameter named inventory shadows the field, so the field is reached
	        	 // through Billing.this; each listed product is set true when the query holds a
	        	 // purchase for it, else false.
	        	 Set<Map.Entry<String, Boolean>> iset = Billing.this.inventory.entrySet();
	        	 
	        	 for(Map.Entry<String, Boolean> e : iset) {
	        		 Purchase p = inventory.getPurchase(e.getKey());
		        	 if(p != null  && verifyDeveloperPayload(p)) {
		        		 e.setValue(true);
		        	 } else {
		        		 e.setValue(false);
		        	 }
	        	 }
	        	
	            isINventorized = true;
	         }
	      }
	   }
	};
	
	public boolean isPurchased(String productId) {
		if(!isINventorized) {
			Log.e("", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		}
		
		Log.e("", ">>>>>>> " + productId + " " + String.valueOf(inventory.get(productId)));
		return inventory.get(productId);
	}
	
	private boolean verifyDeveloperPayload(Purchase p) {
	   String payload = p.getDeveloperPayload();
	    
	   return true;
	}

	public boolean handleBilling(int requestCode, int resultCode, Intent data) {
		boolean handled = true;
		// Without a helper the method still answers true, so callers treat the result as consumed.
		if (helper == null) {
			handled = true;
		} else {
			handled = helper.handleActivityResult(requestCode, resultCode, data);
		}
		
		return handled;
	}
}
