package pointer;

/** Which parts of a pointer change a handler has consumed. */
public class ConsumedFlags {
    public boolean positionChange;
    public boolean downChange;

    /** The third argument is the callers' defaults mask; both flags default to false. */
    public ConsumedFlags(boolean positionChange, boolean downChange, int defaultsMask) {
        this.positionChange = positionChange;
        this.downChange = downChange;
    }
}
