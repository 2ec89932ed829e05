/*
 * Mutable holder that gathers what a login produced for one network: the auth data, the user
 * object and the user id. Only the network is fixed at construction, and the other three stay null
 * until their setters are called.
 */
package ru.pelraro.mrgservice.authentication;

import ru.pelraro.mrgservice.MRGSUser;

public class MRGSCredentials {

    private final MRGSAuthenticationNetwork socialId;

    /**
     * Null until setAuthInfo is called; nothing here checks that its network matches socialId.
     */
    private MRGSAuthInfo authInfo;
    private MRGSUser user;
    private String userId;

    /**
     * Kept for older callers, and sets the network to Unknown.
     */
    @Deprecated
    public MRGSCredentials() {
        this(MRGSAuthenticationNetwork.Unknown);
    }

    public MRGSCredentials(MRGSAuthenticationNetwork socialId) {
        this.socialId = socialId;
    }

    public MRGSAuthInfo getAuthInfo() {
        return authInfo;
    }

    public MRGSAuthenticationNetwork getSocialId() {
        return socialId;
    }

    public MRGSUser getUser() {
        return user;
    }

    public String getUserId() {
        return userId;
    }

    public void setAuthInfo(MRGSAuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void setUser(MRGSUser user) {
        this.user = user;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "MRGSCredentials{" +
                "socialId=" + socialId +
                ", userId='" + userId + '\'' +
                ", user=" + user +
                ", authInfo=" + authInfo +
                '}';
    }
}
