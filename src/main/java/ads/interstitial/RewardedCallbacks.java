/*
 * Holds a rewarded-ad load callback and a reward callback whose bodies are empty, so loading or
 * earning a reward triggers no action from this class.
 */
package ads.interstitial;

import adevents.RewardedAdEventListener;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardedCallbacks {
    public RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
    };

    public RewardedAdCallback rewardCallback = new RewardedAdCallback() {
        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
        }
    };

    /**
     * The constructor keeps neither argument.
     */
    public RewardedCallbacks(RewardedAd rewardedAd, RewardedAdEventListener errorHandler) {
    }
}
