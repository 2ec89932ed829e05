/*
 * Sends one queued transfer request as an HTTP POST to the host's pub/api.php. Device identifiers
 * are removed from the GET map and added to the POST map, both maps become query strings, and the
 * URL is signed with an MD5 hash. Transport errors and non-200 statuses go to the task's callback
 * as failures. A 200 response goes to MRGSTransferManager.delegate as finished, or as failed when
 * the body is empty.
 */
package ru.pelraro.mrgservice;

import java.io.IOException;

import analytics.Analytics;
import net.Pair2;

public class PostRequestTask extends MRGSTransferManager.SendTask {
    public PostRequestTask(MRGSMap data, MRGSMap reserved, MRGSTransferManager.TransferCallback callback) {
        super(data, reserved, callback);
    }

    @Override
    public void result(String idfa) {
        // GET must be present and must contain "action", since both are used below without null
        // checks.
        MRGSMap getParams = (MRGSMap) this.requestMaps.get("GET");
        // These keys are removed from the URL part; identifiers travel only in the POST body,
        // where they are added below.
        if (getParams.containsKey("idfa")) {
            getParams.remove("idfa");
        }
        if (getParams.containsKey("idfv")) {
            getParams.remove("idfv");
        }
        if (getParams.containsKey("openUDID")) {
            getParams.remove("openUDID");
        }
        boolean secure = false;
        MRGSMap reserved = (MRGSMap) this.requestMaps.get("SENDING_PARAMS");
        // SECURE defaults to false when SENDING_PARAMS or its SECURE entry is missing; a value
        // that is present must be a Boolean.
        if (!(reserved == null || reserved.get("SECURE") == null)) {
            secure = ((Boolean) reserved.get("SECURE")).booleanValue();
        }
        String requestRefId = MRGSUtils.generateRandomId();
        MRGSMap postParams = (MRGSMap) this.requestMaps.get("POST");
        // A non-null argument always overwrites openUDID. Existing idfa and idfv values are kept,
        // and missing ones are filled only when Analytics reports them available.
        if (postParams != null) {
            if (idfa != null) {
                postParams.put("openUDID", idfa);
            }
            if (!postParams.containsKey("idfa") && Analytics.isAdvertisingIdAvailable()) {
                postParams.put("idfa", Analytics.getAdvertisingId());
            }
            if (!postParams.containsKey("idfv") && Analytics.isVendorIdAvailable()) {
                postParams.put("idfv", Analytics.getVendorId());
            }
        }
        String getString = MRGSUtils.buildQueryString(getParams, null);
        String postString = MRGSUtils.buildQueryString(postParams, null);
        String actionString = getParams.get("action").toString();
        StringBuilder requestUrl = new StringBuilder();
        if (secure) {
            requestUrl.append(((ServerHosts) MRGService.getMRGSHost()).getHost() + "pub/api.php").append("?").append(getString).append("&hash=");
        } else {
            requestUrl.append(((ServerHosts) MRGService.getMRGSHost()).getHost() + "pub/api.php").append("?").append(getString).append("&hash=");
        }
        // LogToServer requests are not echoed to the verbose log.
        if (!actionString.equals("LogToServer")) {
            MRGSLog.verbose("GETString = " + getString);
            MRGSLog.verbose("--------------------------");
            MRGSLog.verbose("POSTString = " + postString);
            // The hash salt is not written to the log
            MRGSLog.verbose("getHashString = " + String.format("%s&%s&%s", getString, postString, "***"));
        }
        // The hash is md5Hex of "GET&POST&uniqueId". For example, GET "action=X", POST "a=1" and
        // id U give md5Hex("action=X&a=1&U"), appended after "&hash=". Any change to how either
        // query string is built changes the hash.
        String requestUrlString = requestUrl.append(MRGSUtils.md5Hex(String.format("%s&%s&%s", new Object[]{getString, postString, AppInfo.getInstance().getUniqueId()}))).toString();
        MRGSRestClient restClient = new MRGSRestClient(requestUrlString);
        restClient.headers.add(new Pair2("User-Agent", "MRGSHTTPRequest"));
        // ref is a new random id for each attempt; the action is sent both in the URL and as a
        // header.
        restClient.headers.add(new Pair2("ref", requestRefId));
        restClient.headers.add(new Pair2("action", actionString));
        // The whole POST query string travels as the value of a single "POST" parameter.
        restClient.params.add(new Pair2("POST", postString));
        try {
            restClient.execute(MRGSRestClient.RequestMethod.POST);
        } catch (IOException e) {
            this.callback.onFailure(this.params, new MRGSTransferManager.MRGSTransferException("IOException url = " + requestUrlString + " message = " + e.getMessage()));
            return;
        }
        int status = restClient.responseCode;
        String resultString = restClient.response;
        if (status != 200) {
            MRGSLog.verbose("request url = " + requestUrlString);
            MRGSLog.verbose("responseCode = " + status);
            MRGSLog.verbose("response = " + resultString);
            this.callback.onFailure(this.params, new MRGSTransferManager.MRGSTransferException("ResponseCode = " + status + " url = " + requestUrlString + " response = " + resultString));
            return;
        }
        // Unlike the failures above, the outcome of a 200 response goes to the shared static
        // delegate, with the "params" entry of this.params.
        MRGSMap resParams = (MRGSMap) this.params.get("params");
        // A 200 with a null or empty body is still reported as a failure, with "Load Data is
        // null".
        if (resultString == null || resultString.length() == 0) {
            MRGSTransferManager.delegate.uploadFailed(null, "Load Data is null", resParams);
        } else {
            MRGSTransferManager.delegate.uploadFinished(resultString, resParams);
        }
    }
}
