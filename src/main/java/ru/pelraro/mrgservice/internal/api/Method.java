package ru.pelraro.mrgservice.internal.api;

/** HTTP methods of the SDK's requests. */
public enum Method {
    GET, POST, PUT, DELETE, HEAD
}
