package ru.pelraro.mrgservice;

public final class ServerHosts implements HostProvider {
    public boolean secure = true;

    public String getHost() {
        return (this.secure ? "https://" : "http://") + "mrgs.my.games/";
    }

    public final String getApiHost() {
        return (this.secure ? "https://" : "http://") + "mrgs-api.my.games/";
    }
}
