/*
 * The fragment component's injection of the evaluation screen, called from
 * EvaluateFragmentBase.inject.
 */
package app.feedback.hilt;

import games.my.cloud.feature_feedback.eval.EvaluateFragment;

public interface EvaluateFragmentInjector {
    void injectEvaluateFragment(EvaluateFragment fragment);
}
