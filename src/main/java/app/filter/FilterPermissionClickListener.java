/*
 * Handles clicks for FilterFragment with two actions chosen by the constructor int. 0 asks for the
 * RECORD_AUDIO permission through the fragment's resultLauncher. Any other value tells the view
 * model that apply was clicked.
 */
package app.filter;

import android.view.View;

import games.my.cloud.feature_search.FilterFragment;
import checks.Checks;

public final class FilterPermissionClickListener implements View.OnClickListener {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ FilterFragment f$0;

    public /* synthetic */ FilterPermissionClickListener(FilterFragment filterFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = filterFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            case 0:
                FilterFragment this$0 = this.f$0;
                int i = FilterFragment.defaultIndex;
                Checks.checkNotNullParameter(this$0, "this$0");
                // The permission string is the launcher input. The outcome is handled where
                // resultLauncher was registered.
                this$0.resultLauncher.launch("android.permission.RECORD_AUDIO", null);
                return;
            default:
                FilterFragment this$02 = this.f$0;
                int i2 = FilterFragment.defaultIndex;
                Checks.checkNotNullParameter(this$02, "this$0");
                this$02.getViewModel().onActionApplyClicked();
                return;
        }
    }
}
