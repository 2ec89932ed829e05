/*
 * Turns a login redirect URL into an error flag, an optional MRGSError and a Token, and carries
 * that result across a Parcel. The constructor reads the URL's query parameters and adds the
 * source. It builds a Token only when the returned state matches the expected one, then decides
 * the error flag. The Parcel constructor and writeToParcel must keep the same field order.
 */
package ru.pelraro.mrgservice.facebook.mobile.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.JoinAndLogHelpers;

import optional.Optional;

import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.internal.WebUtils;

public class LoginResponse implements Parcelable {
    private final boolean isError;
    private MRGSError error;
    private Token token;
    private long expires;

    public LoginResponse(String url, String source, String secureState) {
        Bundle params = WebUtils.parseUriParams(url);
        params.putString(Token.SOURCE_KEY, source);

        final String state = params.getString("state");
        // A missing state, or one that differs from secureState, leaves token null, so with no
        // error parameter the response still counts as an error.
        if (!com.google.android.play.core.appupdate.TextAndFileUtils.isEmpty(state) && state.equals(secureState)) {
            token = Token.fromBundle(params);
        }

        String errorString = params.getString("error");
        if (errorString == null) {
            // Without an explicit error, success needs a token that isValid reports as unexpired;
            // for example expires_in of 0 gives an expiry equal to now, which is not greater than
            // now, so isError is true.
            isError = token == null || !token.isValid();
        } else {
            isError = true;
            final String errorDescription = params.getString("error_description", "unknown");
            error = new MRGSError(55,
                    JoinAndLogHelpers.join(errorString, ": ", errorDescription));
        }
    }

    public Optional<MRGSError> getError() {
        return Optional.ofNullable(error);
    }

    public long getExpires() {
        return expires;
    }

    public Token getToken() {
        return token;
    }

    public boolean isError() {
        return isError;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as one byte, 1 or 0, and the Parcel constructor reads any non-zero
        // byte as true.
        dest.writeByte(this.isError ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.error, flags);
        dest.writeParcelable(this.token, flags);
        dest.writeLong(this.expires);
    }

    public LoginResponse(Parcel in) {
        this.isError = in.readByte() != 0;
        this.error = in.readParcelable(MRGSError.class.getClassLoader());
        this.token = in.readParcelable(Token.class.getClassLoader());
        this.expires = in.readLong();
    }

    public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel source) {
            return new LoginResponse(source);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };
}
