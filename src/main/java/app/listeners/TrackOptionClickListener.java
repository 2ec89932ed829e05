/*
 * Click listener with three branches chosen by kind. Kind 0 applies a chosen track to the player's
 * DefaultTrackSelector by editing the settings of every renderer index the adapter lists. Kind 1
 * forwards a chosen Option's value to the adapter's listener. Any other kind hides the root
 * activity's error container and then runs an optional callback.
 */
package app.listeners;

import android.view.View;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;

import games.my.cloud.dalnera.RootActivity;

import kotlin.jvm.functions.Function0;

import items.Option;
import items.OptionAdapter;

import rootbinding.ActivityRootBinding;

import util.CompareUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class TrackOptionClickListener implements View.OnClickListener {

    /**
     * Kinds 0 and 1 have cases. Any other kind treats target as RootActivity and option as a
     * Function0 that may be null.
     */
    public final int kind;
    public final Object target;
    /**
     * The second object, whose type depends on kind: track info for kind 0, an Option for kind 1,
     * otherwise a callback.
     */
    public final Object option;

    public TrackOptionClickListener(Object target, Object option, int kind) {
        this.kind = kind;
        this.target = target;
        this.option = option;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                StyledPlayerControlView.l_2 trackSelectionAdapter = (StyledPlayerControlView.l_2) target;
                StyledPlayerControlView.k_2 trackInfo = (StyledPlayerControlView.k_2) option;
                // Nothing happens unless the adapter's c is non-null and the selector in G0
                // exists; in that case D0 is not dismissed either.
                if (trackSelectionAdapter.c != null) {
                    DefaultTrackSelector trackSelector = trackSelectionAdapter.this$0.G0;
                    if (trackSelector != null) {
                        // The edits start from trackSelector.d().a(), and only the renderer
                        // indices listed in the adapter's a are touched below.
                        DefaultTrackSelector.d_2 parameters = trackSelector.d().a();
                        for (int i = 0; i < trackSelectionAdapter.a.size(); i++) {
                            int rendererIndex = trackSelectionAdapter.a.get(i);
                            // The renderer that matches trackInfo.a gets an override built from
                            // trackInfo.b and trackInfo.c for its track groups, and then
                            // g(rendererIndex, false). Every other listed renderer gets e and then
                            // g(rendererIndex, true).
                            if (rendererIndex == trackInfo.a) {
                                com.google.android.exoplayer2.trackselection.c_2.a_2 mappedTrackInfo = trackSelectionAdapter.c;
                                Objects.requireNonNull(mappedTrackInfo);
                                TrackGroupArray groups = mappedTrackInfo.c[rendererIndex];
                                DefaultTrackSelector.SelectionOverride override = new DefaultTrackSelector.SelectionOverride(trackInfo.b, trackInfo.c);
                                Map<TrackGroupArray, DefaultTrackSelector.SelectionOverride> overrides = parameters.H.get(rendererIndex);
                                // A renderer without an override map gets a new one, so the put
                                // below always has a map to write to.
                                if (overrides == null) {
                                    overrides = new HashMap<>();
                                    parameters.H.put(rendererIndex, overrides);
                                }
                                // The override is written only when the groups have none or a
                                // different one; an equal override already in place is kept.
                                if ((!overrides.containsKey(groups) || !CompareUtils.areEqual(overrides.get(groups), override))) {
                                    overrides.put(groups, override);
                                }
                                parameters.g(rendererIndex, false);
                            } else {
                                parameters.e(rendererIndex);
                                parameters.g(rendererIndex, true);
                            }
                        }
                        Objects.requireNonNull(trackSelectionAdapter.this$0.G0);
                        // All renderers are edited first and handed to the selector in one i call.
                        // The adapter's d then receives trackInfo.d, and D0 is dismissed.
                        trackSelectionAdapter.this$0.G0.i(parameters);
                        trackSelectionAdapter.d(trackInfo.d);
                        trackSelectionAdapter.this$0.D0.dismiss();
                    }
                }
                break;
            }
            case 1: {
                final OptionAdapter adapter = (OptionAdapter) target;
                final Option selectedOption = (Option) option;
                // The listener receives the option's value, not the Option itself.
                adapter.listener.onOptionSelected(selectedOption.value);
                break;
            }
            default: {
                final RootActivity activity = (RootActivity) target;
                final Function0 callback = (Function0) option;
                ActivityRootBinding binding = activity.binding;
                // The error container is hidden before the callback runs, and it is hidden even
                // when the callback is null.
                binding.errorContainer.setVisibility(View.GONE);
                if (callback != null) {
                    callback.invoke();
                }
            }
        }
    }
}
