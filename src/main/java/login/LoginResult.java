package login;

/** The support site's one-time login code. */
public class LoginResult {
    public final String code;

    public LoginResult(String code) {
        this.code = code;
    }
}
