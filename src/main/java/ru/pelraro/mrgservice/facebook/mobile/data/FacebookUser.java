package ru.pelraro.mrgservice.facebook.mobile.data;

import ru.pelraro.mrgservice.MRGSJson;
import ru.pelraro.mrgservice.MRGSUser;
import ru.pelraro.mrgservice.authentication.MRGSAuthenticationNetwork;

/**
 * User bound to the Facebook authentication network.
 */
public class FacebookUser extends MRGSUser {
    public FacebookUser() {
        super(MRGSAuthenticationNetwork.MRGSAuthenticationNetworkFacebook);
    }

    public static FacebookUser fromGraphUser(String graphUser) {
        FacebookUser user = new FacebookUser();

        MRGSJson.mapWithString(graphUser);

        return user;
    }
}
