package app.mygames.auth;

import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.c0_2;

public class AccessTokenUrl {

  public final String url;

  public AccessTokenUrl(String mrgsId, String token) {
    // Same layout as RefreshTokenUrl, but the token goes in access_token.
    url = String.format(
      "%spub/mygamesauth.php?mrgs_id=%s&access_token=%s", ((c0_2) MRGService.getMRGSHost()).b(), mrgsId, token);
  }
}
