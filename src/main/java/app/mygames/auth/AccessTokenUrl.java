/*
 * Builds the MyGames auth URL on the MRGS host with mrgs_id and access_token query values;
 * UserInfoTask reads it.
 */
package app.mygames.auth;

import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.ServerHosts;

public class AccessTokenUrl {

  public final String url;

  public AccessTokenUrl(String mrgsId, String token) {
    url = String.format(
      "%spub/mygamesauth.php?mrgs_id=%s&access_token=%s", ((ServerHosts) MRGService.getMRGSHost()).getHost(), mrgsId, token);
  }
}
