package ru.pelraro.mrgservice;

/** Sends one SDK metric (id, value, level, type) to the server. */
public class MRGSMetrics {
    public static void addMetric(int metricId, int value, int level, int type) {
        MRGSMap post = new MRGSMap();
        post.addObject("metricId", metricId);
        post.addObject("value", value);
        post.addObject("level", level);
        post.addObject("type", type);
        MRGSMap request = new MRGSMap();
        request.put("GET", new MRGSMap("action", "Metrics"));
        request.put("POST", post);
        MRGSTransferManager.sendRequest(request);
    }
}
