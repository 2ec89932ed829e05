/*
 * Builds a Facebook-network MRGSUser from a Graph API user JSON string, copying id, name parts,
 * birthday and gender; any field missing from the JSON becomes an empty string.
 */
package ru.pelraro.mrgservice.facebook.mobile.data;

import ru.pelraro.mrgservice.MRGSJson;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGSUser;
import ru.pelraro.mrgservice.authentication.MRGSAuthenticationNetwork;

public class FacebookUser extends MRGSUser {
    public FacebookUser() {
        super(MRGSAuthenticationNetwork.MRGSAuthenticationNetworkFacebook);
    }

    /**
     * If MRGSJson.mapWithString returns null, the user is returned with only its network set and
     * no fields filled.
     */
    public static FacebookUser fromGraphUser(String graphUser) {
        FacebookUser user = new FacebookUser();

        MRGSMap map = MRGSJson.mapWithString(graphUser);
        // The Graph user's fields, read as WebUtils.buildFacebookUser reads them.
        if (map != null) {
            user.setId((String) map.get("id", ""));
            user.setName("", (String) map.get("name", ""), (String) map.get("first_name", ""),
                    (String) map.get("last_name", ""), (String) map.get("middle_name", ""));
            user.setBirthDate((String) map.get("birthday", ""));
            user.setGender((String) map.get("gender", ""));
        }

        return user;
    }
}
