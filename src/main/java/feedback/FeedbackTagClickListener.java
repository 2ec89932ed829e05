/*
 * Click listener that reports which feedback tag was cancelled. On click it reads the item the
 * adapter delegate scope currently holds, casts it to FeedbackTagCancelViewItem and passes its id
 * to the callback.
 */
package feedback;

import android.view.View;

import delegates.AdapterDelegateScope;
import kotlin.jvm.functions.Function1;

public final class FeedbackTagClickListener implements View.OnClickListener {
    public final Function1 onFeedbackTagCancelClicked;
    public final AdapterDelegateScope adapterDelegate;

    @Override
    public final void onClick(View view) {
        Function1 onFeedbackTagCancelClicked = this.onFeedbackTagCancelClicked;
        AdapterDelegateScope adapterDelegate = this.adapterDelegate;
        // The item is fetched at click time rather than at construction, so the id reflects
        // whatever item the scope holds when the click happens.
        onFeedbackTagCancelClicked.invoke(((FeedbackTagCancelViewItem) adapterDelegate.getItem()).getId());
    }

    public FeedbackTagClickListener(Function1 oneArgFunction, AdapterDelegateScope adapterDelegateScope) {
        this.onFeedbackTagCancelClicked = oneArgFunction;
        this.adapterDelegate = adapterDelegateScope;
    }
}
