package app.mygames.auth;

import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.c0_2;

public class RefreshTokenUrl {

  public final String url;

  public RefreshTokenUrl(String mrgsId, String refreshToken) {
    // The host string is prepended with no separator. For host "H" the URL starts
    // "Hpub/mygamesauth.php".
    url = String.format(
      "%spub/mygamesauth.php?mrgs_id=%s&refresh_token=%s",
      ((c0_2)MRGService.getMRGSHost()).b(),
      mrgsId, refreshToken);
  }
}
