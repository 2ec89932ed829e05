package lazylayout;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** A lazy layout's items: each one's key and content. */
public interface ItemsProvider {
    Object getKey(int index);

    Function2<Composer, Integer, Unit> getContent(int index);
}
