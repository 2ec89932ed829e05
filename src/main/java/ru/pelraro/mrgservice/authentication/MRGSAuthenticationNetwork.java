package ru.pelraro.mrgservice.authentication;

/** The networks a user can sign in with; getValue() is the number kept in parcels. */
public enum MRGSAuthenticationNetwork {
    Unknown(0),
    MRGSAuthenticationNetworkFacebook(1),
    MRGSAuthenticationNetworkGoogleGames(2),
    MRGSAuthenticationNetworkAmazon(3),
    MRGSAuthenticationNetworkVKontakte(4),
    MRGSAuthenticationNetworkMyGames(5);

    public final int value;

    MRGSAuthenticationNetwork(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static MRGSAuthenticationNetwork fromInt(int value) {
        for (MRGSAuthenticationNetwork network : values()) {
            if (network.value == value) return network;
        }
        return Unknown;
    }
}
