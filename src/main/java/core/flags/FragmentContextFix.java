/*
 * Reads the @DisableFragmentGetContextFix flag from the application's Hilt entry point and reduces
 * it to a single boolean.
 */
package core.flags;

import android.content.Context;

import java.util.Set;

import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.internal.Preconditions;

public final class FragmentContextFix {
    public interface FragmentContextFlagProvider {
        Set<Boolean> getFlags();
    }

    /**
     * No binding means the fix is disabled; a single binding's value decides.
     */
    public static boolean isFragmentGetContextFixDisabled(Context applicationContext) {
        Set<Boolean> flags = EntryPointAccessors.fromApplication(applicationContext, FragmentContextFlagProvider.class).getFlags();
        // Being a Set, two bindings of the same value collapse into one element; only differing
        // values reach size two and fail this check.
        Preconditions.checkState(flags.size() <= 1, "Cannot bind the flag @DisableFragmentGetContextFix more than once.");
        return flags.isEmpty() || flags.iterator().next().booleanValue();
    }
}
