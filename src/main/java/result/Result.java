package result;

/** A successful answer's data. */
public class Result {
    public final Object data;

    public Result(Object data) {
        this.data = data;
    }
}
