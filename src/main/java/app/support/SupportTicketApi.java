/*
 * Queues support requests to delete a player's profile or to cancel a pending deletion. Both
 * methods join the ServerHosts API host with a path and substitute the app id into it. They send
 * the ids as a JSON POST body and add the request to TransferWorker's sending buffer instead of
 * sending it inline. The HostProvider must be a ServerHosts, or the cast throws.
 */
package app.support;

import java.util.HashMap;

import org.json.JSONObject;

import app.network.HttpRequest;
import ru.pelraro.mrgservice.HostProvider;
import ru.pelraro.mrgservice.ServerHosts;
import ru.pelraro.mrgservice.TransferWorker;
import ru.pelraro.mrgservice.internal.api.MediaType;
import ru.pelraro.mrgservice.internal.api.Method;

public class SupportTicketApi implements SupportTicketService {

    public final String appId;

    public final HostProvider urlProvider;

    public SupportTicketApi(String appId, HostProvider urlProvider) {
        this.appId = appId;
        this.urlProvider = urlProvider;
    }

    public void deleteProfile(String userId, String deviceId) {
        HashMap params = new HashMap();
        params.put("userId", userId);
        params.put("deviceId", deviceId);
        HttpRequest.HttpRequestBuilder httpRequestBuilder = new HttpRequest.HttpRequestBuilder();
        // The host is joined with no separator, so it must end in "/". With host H and app id X,
        // the URL is H + "api/X/support/deleteProfile/".
        httpRequestBuilder.setUrl((((ServerHosts) this.urlProvider).getApiHost() + "api/{app_id}/support/deleteProfile/").replace("{app_id}", this.appId));
        httpRequestBuilder.setMethod(Method.POST, HttpRequest.RequestBody.createFromString(MediaType.APPLICATION_JSON, new JSONObject(params).toString()));
        TransferWorker.addToSendingBuffer(httpRequestBuilder.build());
    }

    public void cancelProfileDeletion(String userId, long ticketId) {
        HashMap params = android.support.v4.media.StringBuilders.singleEntryMap("userId", userId);
        // The ticket id goes in as a Long, so the JSON body carries it as a number, not a string.
        params.put("ticketId", Long.valueOf(ticketId));

        HttpRequest.HttpRequestBuilder httpRequestBuilder = new HttpRequest.HttpRequestBuilder();
        httpRequestBuilder.setUrl((((ServerHosts) this.urlProvider).getApiHost() + "api/{app_id}/support/cancelProfileDeletion/").replace("{app_id}", this.appId));
        httpRequestBuilder.setMethod(Method.POST, HttpRequest.RequestBody.createFromString(MediaType.APPLICATION_JSON, new JSONObject(params).toString()));
        TransferWorker.addToSendingBuffer(httpRequestBuilder.build());
    }
}
