package app.io;

import okhttp3.ResponseBody;

import java.io.IOException;

public class CloseAction implements ThrowingFunction {

    /**
     * The argument must be a ResponseBody; it is closed and null is always returned.
     */
    @Override
    public Object convert(Object arg) throws IOException {
        ((ResponseBody)arg).close();
        return null;
    }

}
