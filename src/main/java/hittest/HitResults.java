package hittest;

import androidx.compose.runtime.collection.MutableVector;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.layout.LayoutCoordinatesKt;
import androidx.compose.ui.layout.ModifierInfo;
import androidx.compose.ui.node.LayoutNode;

import java.util.Arrays;

import pointer.InputFilter;

/** The filters hit at a position, from the root down. */
public class HitResults<T> {
    public Object[] values = new Object[16];
    public int size;

    public boolean isEmpty() {
        return size == 0;
    }

    public void add(T value) {
        if (size == values.length) values = Arrays.copyOf(values, size * 2);
        values[size++] = value;
    }

    public void clear() {
        Arrays.fill(values, 0, size, null);
        size = 0;
    }

    /**
     * Adds the input filters among the modifiers of each placed node under the root position (a
     * packed offset), the node first and then its topmost hit child. Touch and layer flags are
     * taken as given: every node is tested by its bounds.
     */
    @SuppressWarnings("unchecked")
    public void hitTest(LayoutNode node, long position, boolean isTouch, boolean isInLayer) {
        if (!node.isPlaced()) return;
        Rect bounds = LayoutCoordinatesKt.boundsInRoot(node.getCoordinates());
        float x = Float.intBitsToFloat((int) (position >> 32));
        float y = Float.intBitsToFloat((int) position);
        if (x < bounds.getLeft() || x >= bounds.getRight() || y < bounds.getTop() || y >= bounds.getBottom()) return;
        for (ModifierInfo info : node.getModifierInfo()) {
            if (info.getModifier() instanceof InputFilter) add((T) info.getModifier());
        }
        MutableVector<LayoutNode> children = node.getZSortedChildren();
        for (int i = children.getSize() - 1; i >= 0; i--) {
            int before = size;
            hitTest(children.get(i), position, isTouch, isInLayer);
            if (size > before) return;
        }
    }
}
