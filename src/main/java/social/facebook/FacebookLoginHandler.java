/*
 * Serves two unrelated roles in one class. As a BillingService it reads the user id from the
 * current Facebook access token, and in attach it initialises cloud-game login with up to three
 * attempts. As a Compose duration-based animation spec it holds its start value until a delay has
 * passed and then jumps to the target. retryCount is shared by both roles: attach counts failed
 * attempts in it, and the animation methods read it as the delay in milliseconds.
 */
package social.facebook;

import android.content.Context;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.gamingservices.cloudgaming.CloudGameLoginHandler;

import checks.Checks;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.internal.BillingService;
import ru.pelraro.mrgservice.utils.optional.Consumer;

import androidx.compose.animation.core.AnimationVector;
import androidx.compose.animation.core.VectorizedDurationBasedAnimationSpec;

public class FacebookLoginHandler implements BillingService, VectorizedDurationBasedAnimationSpec<AnimationVector> {
    /**
     * Changed by attach while it retries, which also changes the delay that the animation methods
     * report.
     */
    public int retryCount;

    public FacebookLoginHandler() {
        this.retryCount = 0;
    }

    @Override
    public boolean isInfinite() {
        VectorizedDurationBasedAnimationSpec.DefaultImpls.isInfinite(this);
        // Returns false whatever the default implementation reports.
        return false;
    }

    @Override
    public void fetchIdentifier(Consumer consumer) {
        MRGSLog.function();
        try {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            // No token and an expired token are treated alike: the consumer receives null.
            if (accessToken == null || accessToken.isExpired()) {
                MRGSLog.vp("b getToken(), failed: token is null or expired");
                consumer.accept(null);
                return;
            }
            consumer.accept(accessToken.getUserId());
        } catch (Throwable th) {
            MRGSLog.vp("b getToken(), failed: " + th);
            // A throwable from the lookup is logged, and the consumer receives null.
            consumer.accept(null);
        }
    }

    @Override
    public int getDelayMillis() {
        return this.retryCount;
    }

    @Override
    public int getDurationMillis() {
        // A duration of zero makes the delay the whole length of the animation.
        return 0;
    }

    @Override
    public AnimationVector getEndVelocity(AnimationVector floatSource, AnimationVector floatSource2, AnimationVector floatSource3) {
        return VectorizedDurationBasedAnimationSpec.DefaultImpls.getEndVelocity(this, floatSource, floatSource2, floatSource3);
    }

    /**
     * Synchronized, so concurrent attach calls run their retry loops one after another over the
     * shared retryCount.
     */
    @Override
    public synchronized void attach(Context context) {
        MRGSLog.function();
        // Initialization is retried up to three times with a growing timeout
        while (!CloudGameLoginHandler.isRunningInCloud() && this.retryCount < 3) {
            try {
                // The timeout grows by 60 with each failed attempt: 60, then 120, then 180.
                CloudGameLoginHandler.init(context, (this.retryCount * 60) + 60);
            } catch (FacebookException e) {
                this.retryCount++;
                if (this.retryCount >= 3) {
                    MRGSLog.debug("b initialize failed: " + e);
                    // The third failure resets the count to zero, so a later attach starts again
                    // from the first timeout.
                    this.retryCount = 0;
                    return;
                }
            }
        }
    }

    @Override
    public AnimationVector getVelocityFromNanos(long j, AnimationVector initialValue, AnimationVector targetValue, AnimationVector initialVelocity) {
        Checks.checkNotNullParameter(initialValue, "initialValue");
        Checks.checkNotNullParameter(targetValue, "targetValue");
        Checks.checkNotNullParameter(initialVelocity, "initialVelocity");
        // No velocity is computed; the initial velocity is returned unchanged at every time.
        return initialVelocity;
    }

    @Override
    public long getDurationNanos(AnimationVector floatSource, AnimationVector floatSource2, AnimationVector floatSource3) {
        return VectorizedDurationBasedAnimationSpec.DefaultImpls.getDurationNanos(this, floatSource, floatSource2, floatSource3);
    }

    /**
     * Sets the starting retryCount, which is also the delay in milliseconds that the animation
     * methods use.
     */
    public FacebookLoginHandler(int retryCount2) {
        this.retryCount = retryCount2;
    }

    @Override
    public AnimationVector getValueFromNanos(long j, AnimationVector initialValue, AnimationVector targetValue, AnimationVector initialVelocity) {
        Checks.checkNotNullParameter(initialValue, "initialValue");
        Checks.checkNotNullParameter(targetValue, "targetValue");
        Checks.checkNotNullParameter(initialVelocity, "initialVelocity");
        // Stays at the initial value until the delay (in milliseconds) has passed
        if (j < ((long) this.retryCount) * 1000000) {
            // For example, with retryCount 5 the threshold is 5,000,000 ns, so a j of 4,999,999
            // still returns initialValue and a j of 5,000,000 returns targetValue.
            return initialValue;
        }
        return targetValue;
    }
}
