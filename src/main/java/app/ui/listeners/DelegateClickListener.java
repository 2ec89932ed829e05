package app.ui.listeners;

import android.view.View;

import kotlin.jvm.functions.Function1;
import checks.Checks;
import delegates.AdapterDelegateScope;

/**
 * Passes the bound item's category to listener on click. The item must be a GamesPagedTitled.
 * A null listener makes the click a no-op.
 */
public final class DelegateClickListener
        implements View.OnClickListener
{
    public final Function1 listener;
    public final AdapterDelegateScope adapterDelegate;

    @Override
    public final void onClick(View v)
    {
        final Function1 listener = this.listener;
        final AdapterDelegateScope delegateScope = this.adapterDelegate;
        Checks.checkNotNullParameter(delegateScope, "$this_adapterDelegate");
        if ( listener != null )
        {
            // The item is read when clicked, not when the listener is created.
            listener.invoke(((GamesPagedTitled) delegateScope.getItem()).getCategory());
        }
    }

    public DelegateClickListener(Function1 listener, AdapterDelegateScope adapterDelegate) {
        this.listener = listener;
        this.adapterDelegate = adapterDelegate;
    }
}
