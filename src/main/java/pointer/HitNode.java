/*
 * One hit-path node per filter, holding the ids of the pointers that hit it. buildCache must run
 * first: it picks this node's changes from the event map and recurses into children.
 * dispatchMainEventPass then sends PASS_INITIAL before the children and PASS_MAIN after them.
 * dispatchFinalEventPass sends PASS_FINAL before the children, drops released pointers and clears
 * the cache.
 */
package pointer;

import androidx.compose.ui.layout.LayoutCoordinates;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vector.ItemVector;

/** A filter on the hit path with the ids (PointerKey) of the pointers that hit it. */
public class HitNode extends HitNodeParent {
    public final InputFilter filter;
    public final ItemVector pointerIds = new ItemVector();
    public boolean isIn = true;
    /**
     * This event's changes for the tracked pointers. buildCache fills it, the pass methods read
     * it, and the final pass clears it.
     */
    private final List<InputChange> relevant = new ArrayList<>();

    public HitNode(InputFilter filter) {
        this.filter = filter;
    }

    @Override
    public boolean buildCache(Map changes, LayoutCoordinates coordinates, InternalEvent event, boolean isInBounds) {
        relevant.clear();
        for (int i = 0; i < pointerIds.size; i++) {
            // A tracked pointer missing from this event's map is skipped.
            InputChange change = (InputChange) changes.get(pointerIds.content[i]);
            if (change != null) relevant.add(change);
        }
        boolean childChanged = super.buildCache(changes, coordinates, event, isInBounds);
        // True if this node or any descendant has changes. Children are visited even when this
        // node already has some.
        return !relevant.isEmpty() || childChanged;
    }

    @Override
    public boolean dispatchMainEventPass(Map changes, LayoutCoordinates coordinates, InternalEvent event, boolean isInBounds) {
        // With no changes here, neither the filter nor the children are called, and false is
        // returned.
        if (relevant.isEmpty()) return false;
        filter.onPointerEvent(relevant, InputFilter.PASS_INITIAL);
        super.dispatchMainEventPass(changes, coordinates, event, isInBounds);
        filter.onPointerEvent(relevant, InputFilter.PASS_MAIN);
        return true;
    }

    /** After the final pass the released pointers leave this node. */
    @Override
    public boolean dispatchFinalEventPass(InternalEvent event) {
        if (relevant.isEmpty()) return false;
        filter.onPointerEvent(relevant, InputFilter.PASS_FINAL);
        super.dispatchFinalEventPass(event);
        for (InputChange change : relevant) {
            if (!change.pressed) {
                // Runs backwards so removeAt does not shift entries still to be checked. For
                // example, ids [1,2,1] with pointer 1 released removes index 2, then 0, leaving
                // [2].
                for (int i = pointerIds.size - 1; i >= 0; i--) {
                    if (((PointerKey) pointerIds.content[i]).id == change.id) pointerIds.removeAt(i);
                }
            }
        }
        relevant.clear();
        return true;
    }

    @Override
    public void dispatchCancel() {
        super.dispatchCancel();
        // Children are cancelled before this node's filter.
        filter.onCancel();
    }
}
