// Stand-in for: Compose foundation's LazyLayoutItemContentFactory, which the build's Compose 1.0 lacks.
package androidx.compose.foundation.lazy.layout;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import lazylayout.ItemsProvider;

/** Gives the composable content of a lazy layout's item. */
public class LazyLayoutItemContentFactory {
    public final ItemsProvider itemsProvider;

    public LazyLayoutItemContentFactory(ItemsProvider itemsProvider) {
        this.itemsProvider = itemsProvider;
    }

    /** The item's content at the index; the key names its slot. */
    public Function2<Composer, Integer, Unit> getContent(int index, Object key) {
        return itemsProvider.getContent(index);
    }
}
