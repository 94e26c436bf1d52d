/*
 * Checks Billing against two running sliders on a Billing object of its own. The process-wide
 * instance field is swapped for null so that Billing.instance() builds a new object, and the
 * finally block puts the shared one back. A purchase made from the second slider reports false to
 * its listener at once and leaves the product unpurchased. As the sliders stop one after the
 * other, handleBilling with request code 10001 is checked for whether it claims the result.
 */
package com.drariren.platform;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.drariren.billing.Billing;
import com.drariren.billing.PurchaseListener;
import com.drariren.platform.sliders.HorizontalSlider;
import com.drariren.platform.sliders.SliderApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    @Test
    public void attachedWhileASliderRunsAndPurchasesEndUnpaid() {
        // Billing is one per process: count this test's sliders on a Billing of its own.
        Billing shared = ReflectionHelpers.getStaticField(Billing.class, "instance");
        ReflectionHelpers.setStaticField(Billing.class, "instance", null);
        try {
            // Built fresh here because the field was just cleared.
            Billing billing = Billing.instance();
            // Assumes the application lists at least one product.
            String product = SliderApplication.instance().getProducts().get(0);
            ActivityController<HorizontalSlider> first = Sliders.start(HorizontalSlider.class, "1", false, false, new Bundle(), SlidersTest.Page.class);
            ActivityController<HorizontalSlider> second = Sliders.start(HorizontalSlider.class, "2", false, false, new Bundle(), SlidersTest.Page.class);
            final List<Boolean> results = new ArrayList<Boolean>();
            // The purchase call returns true, and the listener has already been called by the time
            // the next line runs.
            assertTrue(billing.purchase(second.get(), product, new PurchaseListener() {
                public void onPurchaseComplete(boolean result) {
                    results.add(result);
                }
            }));
            assertEquals(List.of(false), results);
            assertFalse(billing.isPurchased(product));

            // Attached while a slider runs: the helper takes activity results; then it is gone.
            first.pause().stop();
            // The first slider is stopped and the second still runs: the result is not claimed.
            assertFalse(billing.handleBilling(10001, 0, null));
            assertFalse(billing.isPurchased(product));
            second.pause().stop();
            // With the second slider stopped too, the same call is claimed.
            assertTrue(billing.handleBilling(10001, 0, null));
            second.start();
            assertFalse(billing.isPurchased(product));
            second.stop();
        } finally {
            // Runs even when an assertion fails, so later tests still get the shared Billing.
            ReflectionHelpers.setStaticField(Billing.class, "instance", shared);
        }
    }
}
