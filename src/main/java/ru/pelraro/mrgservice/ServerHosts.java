package ru.pelraro.mrgservice;

public final class ServerHosts implements HostProvider {
    public boolean secure = true;
    /** The SDK server's base URL from the "host" option or the mrgs.host property; null for the default hosts. */
    public String baseUrl = System.getProperty("mrgs.host");

    public String getHost() {
        if (baseUrl != null) return baseUrl;
        return (this.secure ? "https://" : "http://") + "mrgs.my.games/";
    }

    public final String getApiHost() {
        if (baseUrl != null) return baseUrl;
        return (this.secure ? "https://" : "http://") + "mrgs-api.my.games/";
    }
}
