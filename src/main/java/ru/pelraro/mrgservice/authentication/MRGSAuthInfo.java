/*
 * Holds one social network authorization (access token, token secret, expiry time, network and
 * granted scopes) and moves it between Android components. Token, secret, expiry and network are
 * fixed at construction, while the scope list starts empty and is refilled through
 * setGrantedScopes. writeToParcel and the Parcel constructor must write and read the fields in the
 * same order. toBundle exports only the token, secret and expiry under fixed keys.
 */
package ru.pelraro.mrgservice.authentication;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * This class keeps the authorization data.
 *
 */
public class MRGSAuthInfo implements Parcelable {

    private final String mAccessToken;
    private final String mTokenSecret;
    private final long mExpirationDate;
    private final MRGSAuthenticationNetwork mSocialId;
    /**
     * Created empty by the main constructor and afterwards changed only in place through
     * setGrantedScopes, which is why the field can stay final.
     */
    private final ArrayList<String> mGrantedScopes;

    public MRGSAuthInfo(MRGSAuthenticationNetwork socialId, String accessToken, String tokenSecret, final long expirationDate) {
        mSocialId = socialId;
        mAccessToken = accessToken;
        mTokenSecret = tokenSecret;
        mExpirationDate = expirationDate;
        mGrantedScopes = new ArrayList<String>();
    }

    /**
     * Returns the access token as string.
     *
     * @return Session token as string
     */
    public String accessToken() {
        return mAccessToken;
    }

    /**
     * Returns the time when session token will expire.
     *
     * @return The time when session token will expire.
     */
    public long expirationDate() {
        return mExpirationDate;
    }

    /**
     * Returns the internal list itself, so a caller that modifies it changes this object's scopes.
     */
    public List<String> getGrantedScopes() {
        return mGrantedScopes;
    }

    /**
     * Clears before copying, so passing the list obtained from getGrantedScopes leaves the scopes
     * empty; a null argument makes addAll throw.
     */
    public void setGrantedScopes(List<String> grantedScopes) {
        mGrantedScopes.clear();
        mGrantedScopes.addAll(grantedScopes);
    }

    /**
     * Returns the social network this authorization data belongs to.
     *
     * @return The social network. See <code>MRGSAuthenticationNetwork</code>
     * for more information.
     */
    public MRGSAuthenticationNetwork socialId() {
        return mSocialId;
    }

    /**
     * The keys are accessToken, tokenSecret and expirationDate; the network and scopes are not
     * included, so a receiver cannot rebuild a full object from this bundle alone.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("accessToken", accessToken());
        bundle.putString("tokenSecret", tokenSecret());
        bundle.putLong("expirationDate", expirationDate());
        return bundle;
    }

    @Override
    public String toString() {
        return "MRGSAuthInfo{" +
                "mAccessToken='" + mAccessToken + '\'' +
                ", mTokenSecret='" + mTokenSecret + '\'' +
                ", mExpirationDate=" + mExpirationDate +
                ", mSocialId=" + mSocialId +
                ", mGrantedScopes=" + mGrantedScopes +
                '}';
    }

    public String tokenSecret() {
        return mTokenSecret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is token, secret, expiry, network code, then scopes, and it must match the
        // reads in the Parcel constructor; a null network throws here when getValue is called.
        dest.writeString(mAccessToken);
        dest.writeString(mTokenSecret);
        dest.writeLong(mExpirationDate);
        dest.writeInt(mSocialId.getValue());
        dest.writeStringList(mGrantedScopes);
    }

    public static final Creator<MRGSAuthInfo> CREATOR = new Creator<MRGSAuthInfo>() {
        @Override
        public MRGSAuthInfo createFromParcel(Parcel source) {
            return new MRGSAuthInfo(source);
        }

        @Override
        public MRGSAuthInfo[] newArray(int size) {
            return new MRGSAuthInfo[size];
        }
    };
    public MRGSAuthInfo(Parcel source) {
        mAccessToken = source.readString();
        mTokenSecret = source.readString();
        mExpirationDate = source.readLong();
        // The network travels as its integer code and is mapped back with fromInt.
        mSocialId = MRGSAuthenticationNetwork.fromInt(source.readInt());
        mGrantedScopes = source.createStringArrayList();
    }
}
