/*
 * Holds a Facebook access token with an absolute expiry on the MRGSUtils.currentUnixTime scale,
 * its granted scopes and its source. The token is built from redirect parameters by fromBundle or
 * restored from a Parcel. Accessors and the mutators refresh and updateGrantedPermissions are
 * synchronized on the instance, so a later refresh can change the token and expiry a caller sees.
 * writeToParcel and the Parcel constructor must use the same field order: token, expiry, scope
 * list, source.
 */
package ru.pelraro.mrgservice.facebook.mobile.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGSUtils;

public class Token implements Parcelable {
    public static final String SOURCE_KEY = "source";
    public static final Creator<Token> CREATOR = new Creator<Token>() {
        @Override
        public Token createFromParcel(Parcel source) {
            return new Token(source);
        }

        @Override
        public Token[] newArray(int size) {
            return new Token[size];
        }
    };

    public static final String USER_ID_KEY = "user_id";
    public static final String GRANTED_SCOPE_KEY = "granted_scope";
    public static final String EXPIRES_IN_KEY = "expires_in";
    public static final String ACCESS_TOKEN_KEY = "access_token";
    public static final String FRIENDS_SCOPE = "user_friends";

    private final String source;
    private String token;
    private List<String> grantedScope;
    private long expireDate;

    public Token(String token, long expireDate, List<String> grantedScope, String source) {
        this.token = token;
        this.expireDate = expireDate;
        // The list is copied, so later updateGrantedPermissions calls change only this token's own
        // scope list and not the caller's list.
        this.grantedScope = new ArrayList<>(grantedScope);
        this.source = source;
    }

    public Token(Parcel token) {
        this.token = token.readString();
        this.expireDate = token.readLong();
        this.grantedScope = token.createStringArrayList();
        this.source = token.readString();
    }

    public synchronized String getAccessToken() {
        return token;
    }

    public synchronized long getExpireDate() {
        return expireDate;
    }

    public synchronized List<String> getGrantedScope() {
        return grantedScope;
    }

    public synchronized boolean hasScope(String scope) {
        return grantedScope.contains(scope);
    }

    public synchronized boolean isGameLogin() {
        // True only for a non-null token that starts with "GG".
        return !(token == null || !token.startsWith("GG"));
    }

    public synchronized boolean isValid() {
        // Valid only while expireDate is strictly later than MRGSUtils.currentUnixTime, so a token
        // built by fromBundle with expires_in 0 is already invalid.
        return token != null && expireDate > MRGSUtils.currentUnixTime();
    }

    /**
     * Each field is replaced only when the map has a usable value: an empty or missing
     * access_token, or a missing or non-positive expires_at, leaves the old value. expires_at is
     * taken as an absolute time, unlike expires_in.
     */
    public synchronized void refresh(MRGSMap params) {
        String newToken = (String) params.get(ACCESS_TOKEN_KEY);
        if (!com.google.android.play.core.appupdate.TextAndFileUtils.isEmpty(newToken)) {
            token = newToken;
        }
        Integer expirationTime = (Integer) params.get("expires_at");
        if (expirationTime != null && expirationTime > 0) {
            expireDate = expirationTime;
        }
    }

    public synchronized void updateGrantedPermissions(List<String> permissions) {
        grantedScope.clear();
        grantedScope.addAll(permissions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeLong(expireDate);
        dest.writeStringList(grantedScope);
        dest.writeString(source);
    }

    /**
     * Turns a relative expires_in, given as a Long or a numeric String, into an absolute expiry;
     * for example expires_in "3600" at time 1000 gives 4600, and a missing value gives an expiry
     * of now. granted_scope is split on commas, so "email,user_friends" gives two entries and a
     * missing scope gives an empty list.
     */
    public static Token fromBundle(Bundle params) {
        final String jsonToken = params.getString(ACCESS_TOKEN_KEY);
        long expiresIn = 0L;
        Object expiresValue = params.get(EXPIRES_IN_KEY);
        if (expiresValue instanceof Long) {
            expiresIn = (Long) expiresValue;
        } else if (expiresValue instanceof String) {
            try {
                expiresIn = Long.parseLong((String) expiresValue);
            } catch (NumberFormatException e) {
                // a malformed value leaves the lifetime at zero
            }
        }
        final long expires = MRGSUtils.currentUnixTime() + expiresIn;
        final String scope = params.getString(GRANTED_SCOPE_KEY);
        final String source = params.getString(SOURCE_KEY);
        final List<String> grantedScope = new ArrayList<>();

        if (scope != null) {
            grantedScope.addAll(Arrays.asList(scope.split(",")));
        }

        return new Token(jsonToken, expires, grantedScope, source);
    }
}
