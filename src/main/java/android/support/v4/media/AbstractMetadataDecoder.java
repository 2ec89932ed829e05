/*
 * Validates a sample's buffer and, unless the sample is marked decode-only, hands it to a subclass
 * to build Metadata. The remaining abstract methods are further hooks that every concrete subclass
 * must supply.
 */
package android.support.v4.media;

import android.graphics.Typeface;

import com.google.android.exoplayer2.metadata.Metadata;

import java.nio.ByteBuffer;
import java.util.Objects;

import metadata.BufferDecoder;
import metadata.SampleBuffer;

import playback.Preconditions;

import stream.Chunk;

public abstract class AbstractMetadataDecoder implements BufferDecoder {
    /**
     * Thirteen module name strings, exposed as a constant shared by every instance.
     */
    public static final String[] moduleNames = {"MRGSMyTrackerModule", "MRGSBillingModule", "MRGSNotificationsModule", "MRGSGDPRModule", "MRGSSupportModule", "MRGSAnalyticsModule", "MRGSFirebaseModule", "MRGSAdvertisingModule", "MRGSGameCenterModule", "MRGSMyTargetModule", "MRGSAuthenticationModule", "MRGSRecommendationsModule", "MRGSShowcaseModule"};

    public AbstractMetadataDecoder() {
    }

    public AbstractMetadataDecoder(String s) {
    }

    /**
     * Called only after decode has validated the buffer, with the same ByteBuffer the sample
     * carries.
     */
    public abstract Metadata decodeSample(SampleBuffer inputBuffer, ByteBuffer buffer);

    @Override // metadata.BufferDecoder
    public Metadata decode(SampleBuffer inputBuffer) {
        ByteBuffer byteBuffer = inputBuffer.data;
        Objects.requireNonNull(byteBuffer);
        // Requires a heap-backed buffer read from its start (position 0, an accessible array,
        // array offset 0) so subclasses can index the backing array directly. A failed check
        // throws before any decoding.
        Preconditions.checkArgument(byteBuffer.position() == 0 && byteBuffer.hasArray() && byteBuffer.arrayOffset() == 0);
        // Decode-only samples yield no Metadata: null is returned and the subclass is never
        // called.
        if (inputBuffer.isDecodeOnly()) {
            return null;
        }
        return decodeSample(inputBuffer, byteBuffer);
    }

    public abstract void applyTypeface(Typeface typeface, boolean loop);

    public abstract boolean isEnabled();

    public abstract void post(Runnable runnable);

    public abstract float readFloat(Object obj);

    public abstract void runOnMainThread(Runnable runnable);

    public abstract void setAlpha(Object o, float f);

    public abstract void setMode(int mode);

    public abstract Chunk transform(Chunk chunk);
}
