package app.io;

import dm.a0_2;

import java.io.IOException;

public class CloseAction implements ThrowingFunction {

    /**
     * The argument must be an a0_2; it is closed and null is always returned.
     */
    @Override
    public Object convert(Object arg) throws IOException {
        ((a0_2)arg).close();
        return null;
    }

}
