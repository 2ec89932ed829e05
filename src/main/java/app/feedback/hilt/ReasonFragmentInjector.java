/*
 * ReasonFragmentBase.inject casts its component to this type and calls it once.
 */
package app.feedback.hilt;

import games.my.cloud.feature_feedback.reason.ReasonFragment;

public interface ReasonFragmentInjector {
    void injectReasonFragment(ReasonFragment fragment);
}
