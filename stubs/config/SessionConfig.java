/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package config;

/** The configuration of one ad session: its id and name. */
public class SessionConfig {
    public final int id;
    public final String name;

    public SessionConfig(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
