/*
 * A test that a profile-deletion request and its cancelling, both made through SupportTicketApi,
 * reach a local server. setUp starts the server and the SDK with that server as host. The test
 * makes both calls, processes the sending buffer and polls the server's support requests. request
 * finds a received request by its "request" field and fails the test when none matches.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.support.SupportTicketApi;
import sdkserver.SdkServerActions;

/** A profile-deletion request and its cancelling reach the support API (the server stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SupportTicketApiTest {
    private SdkServerActions server;

    @Before
    public void setUp() throws Exception {
        server = SdkServerActions.start("app1");
        MRGService.instance = null;
        MRGService.host = null;
        Bundle options = new Bundle();
        options.putString("host", server.baseUrl());
        MRGService.service(RuntimeEnvironment.getApplication(), null, "app1", "secret", options, new Bundle());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject request(String name) throws Exception {
        for (JSONObject request : server.supportRequests) {
            if (name.equals(request.getString("request"))) return request;
        }
        throw new AssertionError(name + " not received");
    }

    @Test
    public void deletionAndItsCancellingReachTheServer() throws Exception {
        SupportTicketApi api = new SupportTicketApi("app1", MRGService.getMRGSHost());
        api.deleteProfile("user1", "device1");
        api.cancelProfileDeletion("user1", 42L);
        // Processes the buffer now, so the requests go out without waiting for a later pass.
        TransferWorker.processSendingBuffer();
        long deadline = System.currentTimeMillis() + 10000;
        while (server.supportRequests.size() < 2 && System.currentTimeMillis() < deadline) Thread.sleep(50);
        assertEquals(2, server.supportRequests.size());
        JSONObject deletion = request("deleteProfile");
        assertEquals("user1", deletion.getString("userId"));
        assertEquals("device1", deletion.getString("deviceId"));
        JSONObject cancel = request("cancelProfileDeletion");
        // The ticket id 42 is read back with getLong, so it must arrive as a number.
        assertEquals(42L, cancel.getLong("ticketId"));
    }
}
