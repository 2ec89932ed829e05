package pointer;

import androidx.compose.ui.layout.LayoutCoordinates;

import java.util.Map;

import vector.ItemVector;

/** A level of the hit path: its children are HitNodes, one for each filter hit below it. */
public class HitNodeParent {
    public final ItemVector children = new ItemVector();

    /** Each child keeps the changes of its own pointers; true when any child has some. */
    public boolean buildCache(Map changes, LayoutCoordinates coordinates, InternalEvent event, boolean isInBounds) {
        boolean changed = false;
        for (int i = 0; i < children.size; i++) {
            changed = ((HitNode) children.content[i]).buildCache(changes, coordinates, event, isInBounds) || changed;
        }
        return changed;
    }

    public boolean dispatchMainEventPass(Map changes, LayoutCoordinates coordinates, InternalEvent event, boolean isInBounds) {
        boolean dispatched = false;
        for (int i = 0; i < children.size; i++) {
            dispatched = ((HitNode) children.content[i]).dispatchMainEventPass(changes, coordinates, event, isInBounds) || dispatched;
        }
        return dispatched;
    }

    public boolean dispatchFinalEventPass(InternalEvent event) {
        boolean dispatched = false;
        for (int i = 0; i < children.size; i++) {
            dispatched = ((HitNode) children.content[i]).dispatchFinalEventPass(event) || dispatched;
        }
        return dispatched;
    }

    public void dispatchCancel() {
        for (int i = 0; i < children.size; i++) {
            ((HitNode) children.content[i]).dispatchCancel();
        }
    }

    /** Drops, with a cancel, each child whose filter is no longer attached. */
    public void removeDetachedFilters() {
        int i = 0;
        while (i < children.size) {
            HitNode child = (HitNode) children.content[i];
            if (!child.filter.isAttached()) {
                children.removeAt(i);
                child.dispatchCancel();
            } else {
                i++;
                child.removeDetachedFilters();
            }
        }
    }
}
