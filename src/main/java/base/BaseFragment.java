package base;

import androidx.fragment.app.Fragment;

/** A fragment of the SDK's screens. */
public class BaseFragment extends Fragment {
    /** True when the fragment has handled the back press. */
    public boolean onBackPressed() {
        return false;
    }
}
