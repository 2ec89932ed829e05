/*
 * Items live in content[0..size). add doubles a full array, removeAt shifts the tail left, and
 * clear nulls the used slots.
 */
package vector;

import java.util.Arrays;
import java.util.Objects;

/** A growable array whose content and size are read directly. */
public class ItemVector {
    public Object[] content = new Object[16];
    public int size;

    public void add(Object item) {
        // Doubling from 16: the 17th add grows the array to 32.
        if (size == content.length) content = Arrays.copyOf(content, size * 2);
        content[size++] = item;
    }

    public boolean contains(Object item) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(content[i], item)) return true;
        }
        return false;
    }

    public void removeAt(int index) {
        // index must be below size. For example, with size 3, removeAt(0) moves items 1 and 2 down
        // one slot and nulls slot 2.
        System.arraycopy(content, index + 1, content, index, size - index - 1);
        content[--size] = null;
    }

    public void clear() {
        Arrays.fill(content, 0, size, null);
        size = 0;
    }
}
