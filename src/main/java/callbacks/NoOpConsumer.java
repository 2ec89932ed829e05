package callbacks;

import ru.pelraro.mrgservice.utils.optional.BiConsumer;

/** Takes a result and does nothing with it. */
public class NoOpConsumer implements BiConsumer {
    public static final NoOpConsumer INSTANCE = new NoOpConsumer();

    @Override
    public void accept(Object first, Object second) {
    }
}
