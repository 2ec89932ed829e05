/*
 * Exchanges a MyGames refresh token for new credentials by POSTing to the URL held in a
 * RefreshTokenUrl and reporting the result through an MRGSLoginCallback. The first stage reduces
 * every outcome to a ResultPair that holds either the response body or an MRGSError. The second
 * stage parses a body into an access token, a refresh token and an expiry, then builds
 * MRGSCredentials with an optional MRGSUser and calls onSuccess. Each ResultPair carries only one
 * of its two values, so each run fires at most one callback. run blocks on network I/O.
 */
package app.mygames.auth;

import com.google.android.play.core.appupdate.TextAndFileUtils;
import com.google.android.play.core.assetpacks.MyGamesUserInfo;

import optional.Optional;
import result.ResultPair;

import ru.pelraro.mrgservice.MRGSDevice;
import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSJson;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGSRestClient;
import ru.pelraro.mrgservice.MRGSUser;
import ru.pelraro.mrgservice.MRGSUtils;
import ru.pelraro.mrgservice.authentication.MRGSAuthInfo;
import ru.pelraro.mrgservice.authentication.MRGSAuthenticationNetwork;
import ru.pelraro.mrgservice.authentication.MRGSCredentials;
import ru.pelraro.mrgservice.authentication.MRGSLoginCallback;

public class MyGamesLoginTask implements Runnable {
    /**
     * Only its url is read, once per run.
     */
    public final RefreshTokenUrl urlBuilder;

    public final MRGSLoginCallback callback;

    public MyGamesLoginTask(RefreshTokenUrl urlBuilder, MRGSLoginCallback callback) {
        this.urlBuilder = urlBuilder;
        this.callback = callback;
    }

    @Override
    public void run() {
        ResultPair<String, MRGSError> dataResult;
        MRGSMap userData;
        // A reachability of 0 or less skips the request and reports error 57 at once.
        if (MRGSDevice.instance().getReachability() > 0) {
            try {
                MRGSRestClient rest = new MRGSRestClient(urlBuilder.url);
                rest.connectTimeout = 30 * 1000;
                rest.readTimeout = 30 * 1000;
                rest.execute(MRGSRestClient.RequestMethod.POST);
                // Only status 200 reads the body. Otherwise a lost connection gives 57, and anything else
                // passes the status itself as the error code.
                if (rest.responseCode == 200) {
                    String data = rest.response;
                    if (!TextAndFileUtils.isEmpty(data)) {
                        MRGSMap json = MRGSJson.mapWithString(data);
                        // On status 200, a body that parses to a map with an "error" key becomes
                        // error 55 carrying that value. A body that does not parse as JSON gives a
                        // null json and passes through as data.
                        Optional<MRGSError> optionalError = (Optional) Optional.EMPTY;
                        if (json != null && json.containsKey("error")) {
                            String errorValue = (String) json.get("error");
                            optionalError = Optional.of(new MRGSError(55, errorValue));
                        }
                        if (optionalError.hasFirstValue()) {
                            dataResult = new ResultPair<>(null, optionalError.get());
                        } else {
                            dataResult = new ResultPair<>(data, null);
                        }
                    } else {
                        MRGSError error = new MRGSError(-1, "Data is empty");
                        dataResult = new ResultPair<>(null, error);
                    }
                } else if (rest.noConnection) {
                    MRGSError error = new MRGSError(57, "No connection");
                    dataResult = new ResultPair<>(null, error);
                } else {
                    MRGSError error = new MRGSError(rest.responseCode, "HTTP Response error");
                    dataResult = new ResultPair<>(null, error);
                }
            } catch (Throwable ignored) {
                MRGSError error = new MRGSError(-1, ignored.getMessage());
                dataResult = new ResultPair<>(null, error);
            }
        } else {
            MRGSError error = new MRGSError(57, "No connection");
            dataResult = new ResultPair<>(null, error);
        }

        // Only a success from the first stage carries a body. An unparsable body becomes an empty
        // map here, so it ends in error 54 below.
        if (!TextAndFileUtils.isEmpty((CharSequence) dataResult.first)) {
            userData = MRGSJson.mapWithString(dataResult.first);
            if (userData == null) {
                userData = new MRGSMap();
            }
            String token = (String) userData.get("access_token", "");
            String refreshToken = (String) userData.get("refresh_token", "");
            Integer expiresIn = (Integer) userData.get("expires_in", 0);
            // A missing expires_in defaults to 0 and is rejected with 54, like a token or refresh
            // token that TextAndFileUtils.isNotEmpty does not accept.
            if (!TextAndFileUtils.isNotEmpty(token) || !TextAndFileUtils.isNotEmpty(refreshToken) || expiresIn <= 0) {
                callback.onError(new MRGSError(54, "Can not obtain token"));
            } else {
                // With expires_in 3600 and a current unix time of 1000, the stored expiry is 4600,
                // in whatever unit currentUnixTime returns.
                MRGSAuthenticationNetwork mygames = MRGSAuthenticationNetwork.MRGSAuthenticationNetworkMyGames;
                // The expiry passed on is the current time plus expires_in.
                MRGSAuthInfo authInfo = new MRGSAuthInfo(mygames, token, refreshToken, MRGSUtils.currentUnixTime() + expiresIn);
                MRGSCredentials credentials = new MRGSCredentials(mygames);
                credentials.setAuthInfo(authInfo);
                // A missing "user" object falls back to an empty map before
                // MyGamesUserInfo.fromMap reads it.
                MRGSMap moreData = (MRGSMap) userData.get("user", new MRGSMap());
                MyGamesUserInfo userInfo = MyGamesUserInfo.fromMap(moreData);
                // The user is attached only when TextAndFileUtils.isNotEmpty accepts userInfo.id. Otherwise the
                // credentials are sent without a user.
                if (TextAndFileUtils.isNotEmpty((String) userInfo.id)) {
                    MRGSUser user = new MRGSUser(mygames);
                    user.setId((String) userInfo.id);
                    // The fifth name argument is always an empty string.
                    user.setName((String) userInfo.nick, (String) userInfo.fullName, (String) userInfo.firstName, (String) userInfo.lastName, "");
                    user.setBirthDate((String) userInfo.birthday);
                    user.setGender((String) userInfo.gender);
                    credentials.setUser(user);
                }
                callback.onSuccess(credentials);
            }
        }
        // This is reached only when the first stage failed, and it is the only place where request
        // errors reach the callback.
        if (dataResult.second != null) {
            callback.onError(dataResult.second);
        }
    }
}
