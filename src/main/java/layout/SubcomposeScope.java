package layout;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Composes content for a slot during measuring and gives its measurables. */
public interface SubcomposeScope {
    List<MeasurableItem> subcompose(Object slotId, Function2<Composer, Integer, Unit> content);
}
