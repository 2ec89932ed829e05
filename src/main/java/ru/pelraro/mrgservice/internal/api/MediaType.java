package ru.pelraro.mrgservice.internal.api;

/** Content types of the SDK's requests; toString() gives the header value. */
public enum MediaType {
    APPLICATION_FORM("application/x-www-form-urlencoded"),
    APPLICATION_JSON("application/json"),
    MULTIPART_FORM("multipart/form-data"),
    TEXT_PLAIN("text/plain");

    public final String value;

    MediaType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
