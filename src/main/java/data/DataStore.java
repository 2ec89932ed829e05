package data;

/** The SDK's data kept between requests; the worker refreshes it before each pass. */
public class DataStore {
    public static volatile DataStore instance;
    public long lastUpdate;

    public static synchronized DataStore getInstance() {
        if (instance == null) instance = new DataStore();
        return instance;
    }

    public void update() {
        lastUpdate = System.currentTimeMillis();
    }
}
