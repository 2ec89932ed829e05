package vm;

import com.amazon.identity.auth.device.api.authorization.Scope;

/** An Amazon sign-in scope named by its string. */
public class AmazonScope implements Scope {
    private final String name;

    public AmazonScope(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
