/*
 * Collects access tokens from the social networks the user is logged into, one map per network
 * with "network" and "token" keys. get checks Facebook, My Games and VK in that order. It skips
 * any whose singleton is null, reports not logged in, or has no auth info, so the list holds zero
 * to three entries.
 */
package ru.pelraro.mrgservice.internal;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.authentication.MRGSAuthInfo;
import ru.pelraro.mrgservice.authentication.MRGSAuthentication;
import ru.pelraro.mrgservice.facebook.MRGSFacebook;
import ru.pelraro.mrgservice.mygames.MRGSMyGames;
import ru.pelraro.mrgservice.vk.MRGSVK;

class CredentialsProvider implements provider.Provider<List<MRGSMap>>
{
    static private final String NETWORK_FB      = "fb";
    static private final String NETWORK_VK      = "vk";
    static private final String NETWORK_MY_GAMES = "mygames";

    static private final String J_NETWORK = "network";
    static private final String J_TOKEN = "token";

    /**
     * Adds one entry to the given list, or leaves it untouched when the service is absent, logged
     * out or has no auth info.
     */
    private void applyCredentials(List<MRGSMap> credentials, String network, MRGSAuthentication authentication)
    {
        if (authentication == null || !authentication.isLoggedIn())
        {
            return;
        }
        MRGSAuthInfo authInfo = authentication.getAuthInfo();
        if (authInfo == null)
        {
            return;
        }
        MRGSMap item = new MRGSMap();
        item.put(J_NETWORK, network);
        item.put(J_TOKEN, authInfo.accessToken());
        credentials.add(item);
    }

    @Override
    public List<MRGSMap> get()
    {
        // A capacity of 3 matches the three networks checked below.
        List<MRGSMap> credentials = new ArrayList<>(3);
        applyCredentials(credentials, NETWORK_FB, MRGSFacebook.getInstance());
        applyCredentials(credentials, NETWORK_MY_GAMES, MRGSMyGames.getInstance());
        applyCredentials(credentials, NETWORK_VK, MRGSVK.getInstance());
        return credentials;
    }

    /**
     * Private, so the class cannot be instantiated from outside itself.
     */
    private CredentialsProvider()
    {
    }
}
