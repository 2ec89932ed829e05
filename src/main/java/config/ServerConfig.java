package config;

/** The SDK's server configuration: whether the MyGames pages follow the device's language. */
public class ServerConfig {
    public boolean mygamesLocale;
}
