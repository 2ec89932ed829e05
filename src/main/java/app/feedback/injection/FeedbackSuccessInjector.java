/*
 * The fragment's component is cast to this type to inject a FeedbackSuccessFragment.
 */
package app.feedback.injection;

import games.my.cloud.feature_feedback.success.FeedbackSuccessFragment;

public interface FeedbackSuccessInjector
{
    void injectFeedbackSuccessFragment(FeedbackSuccessFragment fragment);
}
