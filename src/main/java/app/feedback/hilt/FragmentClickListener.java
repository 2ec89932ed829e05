/*
 * Provides two shared click listeners told apart by an int kind: 0 for ReasonFragment and 1 for
 * LibraryUpdateFragment.
 */
package app.feedback.hilt;

import android.view.View;

import games.my.cloud.feature_feedback.reason.ReasonFragment;
import games.my.cloud.feature_library.update.LibraryUpdateFragment;

public final class FragmentClickListener implements View.OnClickListener {
    public static final FragmentClickListener reasonClickListener = new FragmentClickListener(0);
    public static final FragmentClickListener libraryUpdateClickListener = new FragmentClickListener(1);

    /**
     * The value is fixed at construction; only the two static instances above use 0 and 1.
     */
    public final int kind;

    public FragmentClickListener(int kind) {
        this.kind = kind;
    }

    // The click only reads a static field of the matching fragment.
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                int reasonValue = ReasonFragment.UNSET_VALUE;
                break;
            // Every kind other than 0, not just 1, takes this branch and reads
            // LibraryUpdateFragment.defaultIndex.
            default:
                int updateValue = LibraryUpdateFragment.defaultIndex;
                break;
        }
    }
}
