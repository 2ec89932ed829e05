package app.support;

/** A request to the SDK's server that can be dropped before its answer. */
public interface Request {
    void cancel();
}
