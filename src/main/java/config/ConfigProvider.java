package config;

/** The SDK's server configuration, handed to the modules that listen for it. */
public interface ConfigProvider {
    interface ConfigListener {
        void onConfigUpdated(ServerConfig config);
    }
}
