package app.gamecenter;

/** The game center's campaigns, loaded on request; listeners hear when they arrive. */
public interface GCDataSource {
    void loadData(boolean silent);
}
