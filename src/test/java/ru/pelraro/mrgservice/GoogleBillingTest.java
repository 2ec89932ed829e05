/*
 * Drives GoogleBilling, chosen through the billing option, against a local SdkServerActions server
 * that checks receipts. A delegate records each outcome as a short string in results, and waitFor
 * pumps the main looper until enough outcomes arrive. One test uses a real BillingClient, which
 * finds no store in Robolectric and reports billing unavailable. The others swap in
 * RecordingPlayStore, seed a known product and pass a purchase to onPurchasesUpdated. The receipt
 * then goes to the server, and its answer decides whether the purchase is acknowledged and
 * reported as a success or a failure.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import sdkserver.SdkServerActions;

/** Google Play purchases: the store's availability and the server's receipt check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoogleBillingTest {
    private SdkServerActions server;
    private GoogleBilling billing;
    /**
     * Synchronized so that delegate callbacks can add entries and waitFor can read the size from
     * different threads.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Each callback adds one tag. A success carries the product id and a failure the error text,
     * and the tests compare these strings exactly.
     */
    private final MRGSBillingDelegateEx delegate = new MRGSBillingDelegateEx() {
        public void onReceiveProductsResponce(MRGSBillingEntities.MRGSBankProductsResponse response) { results.add("products"); }
        public void onReceiveProductsError(MRGSBillingEntities.MRGSBankProductsResponse response) { results.add("productsError"); }
        public void onReceiveSuccessfullPurchase(MRGSBillingEntities.MRGSBankPurchaseResult result) { results.add("success " + result.getProductIdentifier()); }
        public void onReceiveFailedPurchase(MRGSBillingEntities.MRGSBankPurchaseResult result) { results.add("failed " + result.getError().getErrorText()); }
        public void onReceiveCancelledPurchase(MRGSBillingEntities.MRGSBankPurchaseResult result) { results.add("cancelled"); }
        public void onReceivePendingPurchase(MRGSBillingEntities.MRGSBankPurchaseResult result) { results.add("pending"); }
        public void onTransactionsRestoreCompleted() { results.add("restored"); }
    };

    /** A Play Store that holds the one purchase and records acknowledgements. */
    static class RecordingPlayStore extends BillingClient {
        /**
         * queryPurchases answers with this list, so whatever is added here is what the store
         * reports as owned.
         */
        final List<Purchase> owned = new ArrayList<>();
        /**
         * Tokens passed to acknowledgePurchase, in call order; an empty list means nothing was
         * acknowledged.
         */
        final List<String> acknowledged = new ArrayList<>();
        final BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();

        /**
         * The store always reports itself connected, ready and supporting every feature, and
         * launching a billing flow always answers OK.
         */
        public int getConnectionState() { return ConnectionState.CONNECTED; }
        public BillingResult isFeatureSupported(String feature) { return ok; }
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) { return ok; }
        public Purchase.PurchasesResult queryPurchases(String type) { return new Purchase.PurchasesResult(ok, owned); }
        /**
         * Records the token and answers OK synchronously, before acknowledgePurchase returns.
         */
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            acknowledged.add(params.getPurchaseToken());
            listener.onAcknowledgePurchaseResponse(ok);
        }
        /**
         * Consume and the async queries never call their listeners, so any flow that waits on them
         * does not finish here.
         */
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) { }
        public void endConnection() { }
        public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener listener) { }
        public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener listener) { }
        public void queryPurchasesAsync(String type, PurchasesResponseListener listener) { }
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) { }
        /**
         * Setup succeeds at once, inside startConnection, so code that waits for the connection
         * carries on immediately.
         */
        public void startConnection(BillingClientStateListener listener) { listener.onBillingSetupFinished(ok); }
        public boolean isReady() { return true; }
    }

    @Before
    public void setUp() throws Exception {
        server = SdkServerActions.start("app1");
        MRGService.instance = null;
        MRGService.host = null;
        // All four static singletons are cleared so that each test builds its own service and
        // billing for this test's server.
        GoogleBilling.instance = null;
        MRGSBilling.currentBilling = null;
        Bundle options = new Bundle();
        // The google billing option is what makes MRGSBilling.instance the GoogleBilling object
        // checked below.
        options.putString("billing", "google");
        options.putString("host", server.baseUrl());
        MRGService.service(RuntimeEnvironment.getApplication(), null, "app1", "secret", options, new Bundle());
        MRGSUsers.instance().setUserId("user1");
        billing = GoogleBilling.getInstance();
        assertTrue(MRGSBilling.instance() == billing);
        billing.setDelegateEx(delegate);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls every 50 ms for up to 15 seconds, idling the main looper each round. It does not
     * assert, so a shortfall shows up when a test reads a missing index of results.
     */
    private void waitFor(int count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (results.size() < count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void noPlayStoreMeansUnavailableAndNothingBought() throws Exception {
        // With a real BillingClient built on the Robolectric application, there is no store
        // service to connect to, so availability comes back false.
        Robolectric.buildActivity(Activity.class).setup();
        billing.billingClient = BillingClient.newBuilder(RuntimeEnvironment.getApplication())
                .enablePendingPurchases().setListener(billing).build();
        final Boolean[] available = new Boolean[1];
        billing.isBillingAvailable(RuntimeEnvironment.getApplication(), new MRGSBilling.MRGSBillingAvailableCallback() {
            @Override
            public void onAvailable(boolean value) {
                available[0] = value;
                results.add("available " + value);
            }
        });
        waitFor(1);
        assertEquals(Boolean.FALSE, available[0]);
        assertFalse(MRGSBilling.instance().isBillingAvailable(RuntimeEnvironment.getApplication()));

        // The product was never loaded, so the purchase fails with an Invalid SKU error. replace
        // removes the [MRGS] prefix if the error text carries one.
        MRGSBilling.instance().buyItem(new MRGSBillingEntities.MRGSBankPurchaseRequest("games.my.cloud.month"));
        waitFor(2);
        assertEquals("failed Invalid SKU: games.my.cloud.month", results.get(1).replace("[MRGS] ", ""));
        // The purchase never reached the store, so no receipt check was sent.
        assertTrue(receiptChecks().isEmpty());
    }

    /**
     * Seeds productsBySku with details for the subscription so that the purchase's product is
     * known. It installs a RecordingPlayStore marked connected without a handshake. The store is
     * made to own an unacknowledged purchase with token token1 and signature signature1.
     */
    private Purchase purchase() throws Exception {
        SkuDetails details = new SkuDetails("{\"productId\":\"games.my.cloud.month\",\"type\":\"subs\",\"price\":\"$1.00\","
                + "\"price_amount_micros\":1000000,\"price_currency_code\":\"USD\",\"title\":\"Month\",\"description\":\"A month\"}");
        billing.productsBySku.put("games.my.cloud.month", new SkuPurchaseItem(details));
        RecordingPlayStore store = new RecordingPlayStore();
        billing.billingClient = store;
        billing.connected = true;
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"games.my.cloud\",\"productId\":\"games.my.cloud.month\","
                + "\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token1\",\"acknowledged\":false}", "signature1");
        store.owned.add(purchase);
        return purchase;
    }

    /**
     * Copies the BankCheckReceipt actions out under the list's lock, so callers can inspect the
     * copy without holding it.
     */
    private List<Map<String, String>> receiptChecks() {
        List<Map<String, String>> checks = new ArrayList<>();
        synchronized (server.actions) {
            for (Map<String, String> action : server.actions) {
                if ("BankCheckReceipt".equals(action.get("action"))) checks.add(action);
            }
        }
        return checks;
    }

    /** The receipt check reaches the server; the billing module hands its answer to the store. */
    private void deliverServerAnswer() throws Exception {
        // Waits up to 15 seconds, then fails the test if no receipt check has arrived.
        long deadline = System.currentTimeMillis() + 15000;
        while (receiptChecks().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50);
        assertFalse(receiptChecks().isEmpty());
    }

    @Test
    public void refusedReceiptLeavesPurchaseUnacknowledged() throws Exception {
        // Without acceptReceipt the server refuses the receipt. The delegate therefore hears a
        // failure with the server's text, and the store records no acknowledgement.
        Purchase purchase = purchase();
        billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
        deliverServerAnswer();
        waitFor(1);
        assertEquals("failed [SrvAns]receipt refused", results.get(0));
        assertTrue(((RecordingPlayStore) billing.billingClient).acknowledged.isEmpty());
    }

    @Test
    public void acceptedReceiptAcknowledgesAndDelivers() throws Exception {
        Purchase purchase = purchase();
        // The server accepts receipts that carry signature1, the signature of the purchase built
        // above.
        server.acceptReceipt("signature1");
        billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
        deliverServerAnswer();
        waitFor(1);
        assertEquals("success games.my.cloud.month", results.get(0));
        // Exactly one acknowledgement is made, for the purchase's token.
        assertEquals(Collections.singletonList("token1"), ((RecordingPlayStore) billing.billingClient).acknowledged);
    }
}
