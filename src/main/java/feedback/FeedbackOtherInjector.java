package feedback;

import games.my.cloud.feature_feedback.other.FeedbackOtherFragment;

/** The feedback text dialog's Hilt base casts the fragment component to this type to inject it. */
public interface FeedbackOtherInjector {
    void injectFeedbackOtherFragment(FeedbackOtherFragment feedbackOtherFragment);
}
