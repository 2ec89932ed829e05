/*
 * Holds one view, set once by either constructor and kept in a final field.
 */
package app.listeners;

import android.view.View;

public final class ViewWrapper {
    public final View view;

    public ViewWrapper(View view, int height) {
        this.view = view;
    }

    public ViewWrapper(View view, int height, String id) {
        this.view = view;
    }
}
