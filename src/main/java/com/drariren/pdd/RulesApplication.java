/*
 * Application subclass that creates the shared exam and speech singletons, registers fonts and the
 * five screens of the state machine, and handles buying premium access. The manifest meta-data
 * "type" (ab or cd) picks the billing key and product id, and a "version" of normal grants access
 * without a purchase. A purchase goes from subscribe() to Billing, and the result comes back to
 * onPurchaseComplete, which records it and passes it on to the registered listeners.
 * premium_access is static and is set only by getProducts, so that method must run before
 * subscribe() or isSubscriptionAvailable() can use a product id.
 */
package com.drariren.pdd;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.drariren.billing.Billing;
import com.drariren.billing.PurchaseListener;
import com.drariren.pdd.screens.MainScreen;
import com.drariren.pdd.screens.ResultScreen;
import com.drariren.pdd.screens.RulesScreen;
import com.drariren.pdd.screens.SignsScreen;
import com.drariren.pdd.screens.TestScreen;
import com.drariren.platform.data.Content;
import com.drariren.platform.media.Speaker;
import com.drariren.platform.sliders.SliderApplication;
import com.drariren.platform.statemachine.StateMachine;
import com.drariren.platform.utils.FontManager;
import com.drariren.platform.utils.SettingsManager;
import com.drariren.utils.ExamProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class RulesApplication extends SliderApplication implements PurchaseListener {

    public static SliderApplication instance() {
        return app();
    }

    @Override
    public void initialize() {
        // Touches the singletons so they exist before any screen is built.
        ExamProvider.instance();
        Speaker.instance();

        FontManager.setFont(FontManager.FontType.Regualar, "fonts/Roboto");
        FontManager.setFont(FontManager.FontType.Condensed, "fonts/RobotoCondensed");

        // Each screen is registered under its own consecutive id, with the main menu on the state
        // machine's initial id.
        stateMachine.addState(new MainScreen(STATE_MAIN_MENU));
        stateMachine.addState(new TestScreen(STATE_TEST));
        stateMachine.addState(new ResultScreen(STATE_RESULT));
        stateMachine.addState(new RulesScreen(STATE_RULES));
        stateMachine.addState(new SignsScreen(STATE_SIGNS));

        SettingsManager.set(this, "version", 1);
    }

    @Override
    public String getKey() {
        // Maps type "ab" to KEY_AB and "cd" to KEY_CD, ignoring case; any other type yields null.
        return getType().equalsIgnoreCase("ab") ? KEY_AB : getType().equalsIgnoreCase("cd") ? KEY_CD : null;
    }

    @Override
    public List<String> getProducts() {
        // Side effect: this stores the product id in the static premium_access, which the purchase
        // methods read later. If the type is neither ab nor cd, the previous value is kept, which
        // is null before any assignment, and that value is returned as the single product.
        if (getType().equalsIgnoreCase("ab")) {
            premium_access = PREMIUM_ACCESS_AB;
        } else if (getType().equalsIgnoreCase("cd")) {
            premium_access = PREMIUM_ACCESS_CD;
        }
        List<String> products = new ArrayList<String>();
        products.add(premium_access);

        return products;
    }

    @Override
    public Content getContent(UUID id) {
        return null;
    }

    public static RulesApplication app() {
        return (RulesApplication) SliderApplication.instance();
    }

    public void subscribe() {
        Billing.instance().purchase(getCurrentSlider(), premium_access, this);
    }

    public boolean isSubscriptionAvailable() {
        // True if a purchase succeeded in this process, if the manifest version is "normal", or if
        // Billing reports the product as owned.
        return justPurchased || getVersion().equalsIgnoreCase("normal") || Billing.instance().isPurchased(premium_access);
    }

    public void subscribe(PurchaseListener listener) {
        if (listeners == null || listener == null) {
            return;
        }
        synchronized (listeners) {
            // indexOf compares with equals, so the same listener is never added twice.
            if (listeners.indexOf(listener) == -1) {
                listeners.add(listener);
            }
        }
    }

    public void unsubscribe(PurchaseListener listener) {
        if (listeners == null || listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onPurchaseComplete(boolean result) {
        // Only held in memory; after a restart, access depends on the version check or on Billing.
        justPurchased = result;
        if (listeners != null) {
            for (PurchaseListener listener : listeners) {
                if (listener != null) {
                    listener.onPurchaseComplete(result);
                }
            }
        }
        // Listeners are dropped only after a success, so after a failed purchase they stay
        // registered for another attempt.
        if (result) {
            listeners.clear();
        }
    }

    public String getType() {
        ApplicationInfo app = null;
        try {
            app = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Both getters read the manifest each time they are called and do not cache the result.
        return (String) app.metaData.get("type");
    }

    public String getVersion() {
        ApplicationInfo app = null;
        try {
            app = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return (String) app.metaData.get("version");
    }


    /**
     * Static and shared by all instances, and starts as null until getProducts assigns it.
     */
    private static String premium_access;

    private static final String KEY_AB = "YOUR_BILLING_PUBLIC_KEY_AB";

    private static final String KEY_CD = "YOUR_BILLING_PUBLIC_KEY_CD";

    /**
     * Guarded by synchronizing on the list itself in subscribe(listener) and
     * unsubscribe(listener).
     */
    private List<PurchaseListener> listeners = new ArrayList<PurchaseListener>();

    private static final String PREMIUM_ACCESS_AB = "premium_access_pdd_ab";
    private static final String PREMIUM_ACCESS_CD = "premium_access_pdd_cd";

    private boolean justPurchased = false;

    public static final int STATE_MAIN_MENU = StateMachine.INITIAL_STATE;
    public static final int STATE_TEST = STATE_MAIN_MENU + 1;
    public static final int STATE_RESULT = STATE_MAIN_MENU + 2;
    public static final int STATE_RULES = STATE_MAIN_MENU + 3;
    public static final int STATE_SIGNS = STATE_MAIN_MENU + 4;
}
