/*
 * Builds the same MyGames auth URL as AccessTokenUrl, but with a refresh_token query value;
 * MyGamesLoginTask reads it.
 */
package app.mygames.auth;

import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.ServerHosts;

public class RefreshTokenUrl {

  public final String url;

  public RefreshTokenUrl(String mrgsId, String refreshToken) {
    url = String.format(
      "%spub/mygamesauth.php?mrgs_id=%s&refresh_token=%s",
      ((ServerHosts) MRGService.getMRGSHost()).getHost(),
      mrgsId, refreshToken);
  }
}
