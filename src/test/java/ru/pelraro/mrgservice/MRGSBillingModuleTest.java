/*
 * Tests which billing class MRGSBilling.instance() returns for the "billing" option, and purchases
 * through the Samsung, Huawei and Amazon classes. Each start passes a SamsungBilling module bundle
 * in test mode and installs a delegate that appends one short string per callback to events. The
 * tests then assert on the order and content of those strings. setUp starts a local server, resets
 * MRGService and MRGSBilling.currentBilling, and sets user id "user1". Tests that switch store
 * within one method reset the same statics before calling start again. The last test calls each
 * store's result handler directly and uses waitFor until the server's receipt check delivers a
 * "paid" event.
 */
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

import com.amazon.device.iap.internal.model.PurchaseResponseBuilder;
import com.amazon.device.iap.internal.model.ReceiptBuilder;
import com.amazon.device.iap.internal.model.UserDataBuilder;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.RequestId;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import purchase.PurchaseItem;

import sdkserver.SdkServerActions;

/** The billing module's choice of store at start-up, and the stores with no store app here. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MRGSBillingModuleTest {
    private SdkServerActions server;
    /**
     * Shared by the delegate set in start and by the assertions. Each entry is a callback name,
     * with the product id added for paid and failed purchases, e.g. "failed gems".
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = SdkServerActions.start("app1");
        MRGService.instance = null;
        MRGService.host = null;
        // currentBilling is cleared as well as the service, so the next start picks its store
        // again from its own options rather than keeping the last test's.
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
        // Scans every registered module; the |= keeps the flag true once any module is a
        // MRGSBillingModule.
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
        // Resetting both statics lets the second start choose again; the unknown name
        // "no-such-store" ends in DummyBilling.
        MRGService.instance = null;
        MRGSBilling.currentBilling = null;
        start("no-such-store");
        assertTrue(MRGSBilling.instance() instanceof DummyBilling);
    }

    @Test
    public void samsungPurchaseWithNoStoreFailsAndBuysNothing() {
        start("samsung");
        SamsungBilling samsung = (SamsungBilling) MRGSBilling.instance();
        // No store app is present here, so the product request ends in the error callback and
        // "productsError" is the first event.
        samsung.requestProductsDetails();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("productsError", events.get(0));
        // The failed request loaded no products, so "gems" is put in productInfos by hand to give
        // buyItem an item to buy.
        samsung.productInfos.put("gems", new MRGSPurchaseItem("gems"));
        samsung.buyItem("gems");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed gems", events.get(1));
        assertFalse(events.contains("paid gems"));
        // No receipt may be left waiting for a purchase that never reached the store.
        assertTrue(samsung.pendingReceiptSkus.isEmpty());
    }

    @Test
    public void huaweiWithNoStoreIsUnavailableAndBuysNothing() {
        start("huawei");
        // isBillingAvailable reports false without the store, yet buyItem still ends in a "failed
        // gems" event rather than no event at all.
        assertFalse(MRGSBilling.instance().isBillingAvailable(RuntimeEnvironment.getApplication()));
        MRGSBilling.instance().buyItem("gems");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("failed gems"));
        assertFalse(events.contains("paid gems"));
    }

    /** Waits while the receipt check goes to the server and its answer comes back. */
    private void waitFor(String event) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!events.contains(event) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void paidPurchaseIsDeliveredOnlyOnceTheServerAcceptsItsReceipt() throws Exception {
        // Samsung: the store stand-in pays only when this test says so.
        start("samsung");
        SamsungBilling samsung = (SamsungBilling) MRGSBilling.instance();
        // pay(purchase) marks this purchase as paid at the store; its paymentId "samsung-1" is the
        // id the server is later told to accept.
        PurchaseVo purchase = new PurchaseVo();
        purchase.itemId = "gems";
        purchase.purchaseId = "p1";
        purchase.paymentId = "samsung-1";
        purchase.jsonString = "{\"mItemId\":\"gems\"}";
        IapHelper.getInstance(RuntimeEnvironment.getApplication()).pay(purchase);
        // An item the store's product list has not loaded.
        samsung.buyItem(new MRGSPurchaseItem("gems"));
        // Before the server accepts "samsung-1", the same paid purchase ends as "failed gems", so
        // a payment at the store alone does not deliver the item.
        waitFor("failed gems");
        assertFalse(events.contains("paid gems"));

        // Cleared so the waitFor below cannot be satisfied by an entry left from the first
        // attempt.
        events.clear();
        server.acceptReceipt("samsung-1");
        // With the receipt now accepted, the same buyItem delivers "paid gems".
        samsung.buyItem(new MRGSPurchaseItem("gems"));
        waitFor("paid gems");
        assertTrue(events.contains("paid gems"));

        // Huawei: the store's purchase screen answers with a paid purchase.
        events.clear();
        MRGService.instance = null;
        MRGSBilling.currentBilling = null;
        start("huawei");
        HuaweiBilling huawei = (HuaweiBilling) MRGSBilling.instance();
        ProductInfo product = new ProductInfo();
        product.productId = "crystals";
        // "crystals" is cached by hand so the handler can find the product named by productId in
        // the purchase data. The signature string is the id the server is told to accept.
        huawei.productCache.put("crystals", new PurchaseItem(product, "consumable"));
        PurchaseResultInfo info = new PurchaseResultInfo();
        info.setReturnCode(0);
        info.setInAppPurchaseData("{\"productId\":\"crystals\",\"orderId\":\"huawei-1\",\"purchaseState\":0,\"purchaseToken\":\"t1\"}");
        info.setInAppDataSignature("huawei-signature");
        // Accepted before onPurchaseResult is called, so the receipt check that the handler leads
        // to finds it already accepted.
        server.acceptReceipt("huawei-signature");
        huawei.onPurchaseResult(0, info);
        waitFor("paid crystals");
        assertTrue(events.contains("paid crystals"));

        // Amazon: the store answers the purchase with a receipt.
        events.clear();
        MRGService.instance = null;
        MRGSBilling.currentBilling = null;
        start("amazon");
        AmazonBilling amazon = (AmazonBilling) MRGSBilling.instance();
        // A SUCCESSFUL response carrying a consumable receipt "amazon-1" for sku "coins", built as
        // the store's listener would receive it and passed straight to onPurchaseResponse.
        PurchaseResponse response = new PurchaseResponseBuilder().setRequestId(new RequestId())
                .setRequestStatus(PurchaseResponse.RequestStatus.SUCCESSFUL)
                .setUserData(new UserDataBuilder().setUserId("amazon-user").setMarketplace("US").build())
                .setReceipt(new ReceiptBuilder().setReceiptId("amazon-1").setSku("coins")
                        .setProductType(ProductType.CONSUMABLE).setPurchaseDate(new Date()).build())
                .build();
        server.acceptReceipt("amazon-1");
        amazon.onPurchaseResponse(response);
        waitFor("paid coins");
        assertTrue(events.contains("paid coins"));
    }
}
