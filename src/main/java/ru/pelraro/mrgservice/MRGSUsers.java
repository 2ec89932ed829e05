package ru.pelraro.mrgservice;

import optional.Optional;

/** The app's current user id, which purchases and tracker events carry. */
public class MRGSUsers {
    public static volatile MRGSUsers instance;
    public volatile String userId;

    public static synchronized MRGSUsers instance() {
        if (instance == null) instance = new MRGSUsers();
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** Empty when no user is set (null or an empty id). */
    public Optional<String> getCurrentUserId() {
        String id = userId;
        return id == null || id.isEmpty() ? Optional.<String>ofNullable(null) : Optional.of(id);
    }
}
