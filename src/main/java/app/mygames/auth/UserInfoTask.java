/*
 * Fetches the MyGames profile for an access token by POSTing to the URL in an AccessTokenUrl and
 * reporting an MRGSUser or an MRGSError through a UserCallback. The request stage works the same
 * way as in MyGamesLoginTask: a reachability check, 30 * 1000 timeouts, and data only for status
 * 200 with a non-empty body that has no "error" key. Every other outcome becomes a single
 * MRGSError. The second stage reads only the "user" object, so no token fields are checked here.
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
import ru.pelraro.mrgservice.authentication.MRGSAuthentication;
import ru.pelraro.mrgservice.authentication.MRGSAuthenticationNetwork;

public class UserInfoTask implements Runnable {

  public final AccessTokenUrl urlBuilder;

  public final MRGSAuthentication.UserCallback callback;

  public UserInfoTask(
    AccessTokenUrl urlBuilder, MRGSAuthentication.UserCallback callback) {
    this.urlBuilder = urlBuilder;
    this.callback = callback;
  }

  @Override
  public void run() {
    ResultPair<String, MRGSError> dataResult;

    // A reachability of 0 or less reports error 57 without attempting the request.
    if (MRGSDevice.instance().getReachability() > 0) {
      try {
        MRGSRestClient rest = new MRGSRestClient(urlBuilder.url);
        rest.connectTimeout = 30 * 1000;
        rest.readTimeout = 30 * 1000;
        rest.execute(MRGSRestClient.RequestMethod.POST);
        if (rest.responseCode == 200) {
          String data = rest.response;
          if (!TextAndFileUtils.isEmpty(data)) {
            MRGSMap json = MRGSJson.mapWithString(data);
            Optional<MRGSError> optionalError = (Optional) Optional.EMPTY;
            // A parsed body with an "error" key is error 55 even on status 200. A body that is not
            // JSON gives null here and is passed on as data.
            if (json != null && json.containsKey("error")) {
              String errorValue = (String) json.get("error");
              optionalError = Optional.of(
                new MRGSError(55, errorValue));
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
          MRGSError error =
            new MRGSError(57, "No connection");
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

    if (!TextAndFileUtils.isEmpty(dataResult.first)) {
      MRGSMap userData = MRGSJson.mapWithString(dataResult.first);
      // An unparsable body becomes an empty map, so the "user" lookup below takes its default.
      if (userData == null) {
        userData = new MRGSMap();
      }

      // A missing "user" object defaults to an empty map before MyGamesUserInfo.fromMap reads it.
      MRGSMap moreData = (MRGSMap) userData.get("user", new MRGSMap());
      MyGamesUserInfo userInfo = MyGamesUserInfo.fromMap(moreData);
      // An empty user id is reported as error 55, not as success with an empty user.
      if (!TextAndFileUtils.isNotEmpty((String) userInfo.id)) {
        callback.onError(
          new MRGSError(
            55, "can not get user info from request"));
      } else {
        MRGSUser user = new MRGSUser(MRGSAuthenticationNetwork.MRGSAuthenticationNetworkMyGames);
        user.setId((String) userInfo.id);
        user.setName((String) userInfo.nick, (String) userInfo.fullName, (String) userInfo.firstName, (String) userInfo.lastName, "");
        user.setBirthDate((String) userInfo.birthday);
        user.setGender((String) userInfo.gender);
        callback.onSuccess(user);
      }
    } else if (dataResult.second != null) {
      callback.onError(dataResult.second);
    }
  }
}
