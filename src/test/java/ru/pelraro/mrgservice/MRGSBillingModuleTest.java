package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServerActions;

/** The billing module's choice of store at start-up, and the stores with no store app here. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MRGSBillingModuleTest {
    private SdkServerActions server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = SdkServerActions.start("app1");
        MRGService.instance = null;
        MRGService.host = null;
        MRGSBilling.currentBilling = null;
        MRGSUsers.instance().setUserId("user1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** ThisApp's options, with the given store. */
    private void start(String billing) {
        Bundle options = new Bundle();
        options.putString("billing", billing);
        options.putString("host", server.baseUrl());
        Bundle samsung = new Bundle();
        samsung.putString("enable", "true");
        samsung.putString("mode", "test");
        Bundle modules = new Bundle();
        modules.putBundle("SamsungBilling", samsung);
        MRGService.service(RuntimeEnvironment.getApplication(), null, "app1", "secret", options, modules);
        MRGSBilling.instance().setDelegateEx(new MRGSBillingDelegateEx() {
            public void onReceiveProductsResponce(MRGSBillingEntities.MRGSBankProductsResponse r) { events.add("products"); }
            public void onReceiveProductsError(MRGSBillingEntities.MRGSBankProductsResponse r) { events.add("productsError"); }
            public void onReceiveSuccessfullPurchase(MRGSBillingEntities.MRGSBankPurchaseResult r) { events.add("paid " + r.getProductIdentifier()); }
            public void onReceiveFailedPurchase(MRGSBillingEntities.MRGSBankPurchaseResult r) { events.add("failed " + r.getProductIdentifier()); }
            public void onReceiveCancelledPurchase(MRGSBillingEntities.MRGSBankPurchaseResult r) { events.add("cancelled"); }
            public void onReceivePendingPurchase(MRGSBillingEntities.MRGSBankPurchaseResult r) { events.add("pending"); }
            public void onTransactionsRestoreCompleted() { events.add("restored"); }
        });
    }

    @Test
    public void serviceWithThisAppsOptionsCreatesTheBillingModule() {
        start("google");
        boolean billingModule = false;
        for (ServiceModule module : MRGService.instance().moduleRegistry.modules) {
            billingModule |= module instanceof MRGSBillingModule;
        }
        assertTrue(billingModule);
        assertTrue(MRGSBilling.instance() instanceof GoogleBilling);
    }

    @Test
    public void billingOptionPicksTheStore() {
        start("amazon");
        assertTrue(MRGSBilling.instance() instanceof AmazonBilling);
        assertEquals("amazon", MRGSBilling.instance().getBillingName());
        MRGSBilling.currentBilling = null;
        start("no-such-store");
        assertTrue(MRGSBilling.instance() instanceof DummyBilling);
    }

    @Test
    public void samsungPurchaseWithNoStoreFailsAndBuysNothing() {
        start("samsung");
        SamsungBilling samsung = (SamsungBilling) MRGSBilling.instance();
        samsung.requestProductsDetails();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("productsError", events.get(0));
        samsung.productInfos.put("gems", new MRGSPurchaseItem("gems"));
        samsung.buyItem("gems");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed gems", events.get(1));
        assertFalse(events.contains("paid gems"));
        assertTrue(samsung.pendingReceiptSkus.isEmpty());
    }

    @Test
    public void huaweiWithNoStoreIsUnavailableAndBuysNothing() {
        start("huawei");
        assertFalse(MRGSBilling.instance().isBillingAvailable(RuntimeEnvironment.getApplication()));
        MRGSBilling.instance().buyItem("gems");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("failed gems"));
        assertFalse(events.contains("paid gems"));
    }
}
