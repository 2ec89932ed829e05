/*
 * Builds a readable label for a media track from its Format. getTrackName first settles a track
 * type, from MimeTypeUtil when it can and otherwise from codec strings and numeric fields. It then
 * joins the labels that fit that type: role, resolution and bitrate for type 2, language, channel
 * layout and bitrate for type 1, and the language label alone for anything else. Each build method
 * returns an empty string when its data is absent, and joinNonEmpty drops those blanks, so a
 * missing piece never leaves a stray separator.
 */
package app.listeners;

import android.content.res.Resources;
import android.text.TextUtils;

import com.google.android.exoplayer2.Format;

import games.my.cloud.R;

import util.CommonUtil;
import util.MimeTypeUtil;

import java.util.Locale;
import java.util.Objects;

public class DefaultTrackNameProvider implements TrackNameProvider {
    /**
     * Source of every localized string the labels use, including the list pattern that joins them.
     */
    public final Resources resources;

    public DefaultTrackNameProvider(Resources resources) {
        this.resources = Objects.requireNonNull(resources);
    }

    @Override
    public String getTrackName(Format format) {
        int trackType = MimeTypeUtil.getTrackType(format.l);
        // -1 means the MIME lookup gave no type. The video scan runs before the audio scan, so a
        // codecs string naming both a video and an audio codec yields type 2.
        if (trackType == -1) {
            // Infer the type from the codecs first, then from the video and audio properties.
            String videoMimeType = null;
            if (format.i != null) {
                for (String codec : CommonUtil.splitCodecs(format.i)) {
                    String mimeType = MimeTypeUtil.getMediaMimeType(codec);
                    if (mimeType != null && MimeTypeUtil.isVideo(mimeType)) {
                        videoMimeType = mimeType;
                        break;
                    }
                }
            }

            if (videoMimeType != null) {
                trackType = 2;
            } else {
                String audioMimeType = null;
                if (format.i != null) {
                    for (String codec : CommonUtil.splitCodecs(format.i)) {
                        String mimeType = MimeTypeUtil.getMediaMimeType(codec);
                        if (mimeType != null && MimeTypeUtil.isAudio(mimeType)) {
                            audioMimeType = mimeType;
                            break;
                        }
                    }
                }

                if (audioMimeType != null) {
                    trackType = 1;
                } else if (format.q_2 != -1 || format.r != -1) {
                    trackType = 2;
                } else if (format.y != -1 || format.z != -1) {
                    trackType = 1;
                }
            }
        }

        String trackName;
        if (trackType == 2) {
            trackName = joinNonEmpty(buildRoleLabel(format), buildResolutionLabel(format), buildBitrateLabel(format));
        } else if (trackType == 1) {
            trackName = joinNonEmpty(buildLanguageLabel(format), buildAudioChannelsLabel(format), buildBitrateLabel(format));
        } else {
            trackName = buildLanguageLabel(format);
        }

        // An empty result, for example a type -1 track with no language, no role bits and an empty
        // format.b, becomes the generic unknown-track string.
        return trackName.length() == 0 ? this.resources.getString(R.string.exo_track_unknown) : trackName;
    }

    private String buildResolutionLabel(Format format) {
        return format.q_2 != -1 && format.r != -1 ? this.resources.getString(R.string.exo_track_resolution, format.q_2, format.r) : "";
    }

    private String buildAudioChannelsLabel(Format format) {
        int channelCount = format.y;
        // Counts 1 and 2 map to mono and stereo, 6 and 7 to 5.1, 8 to 7.1, and 3 to 5 or anything
        // above 8 to the generic surround label; -1 or anything below 1 gives an empty string.
        if (channelCount != -1 && channelCount >= 1) {
            switch (channelCount) {
                case 1:
                    return this.resources.getString(R.string.exo_track_mono);
                case 2:
                    return this.resources.getString(R.string.exo_track_stereo);
                case 3:
                case 4:
                case 5:
                default:
                    return this.resources.getString(R.string.exo_track_surround);
                case 6:
                case 7:
                    return this.resources.getString(R.string.exo_track_surround_5_point_1);
                case 8:
                    return this.resources.getString(R.string.exo_track_surround_7_point_1);
            }
        } else {
            return "";
        }
    }

    public final String buildLanguageLabel(Format format) {
        // The tag is skipped when empty or equal to "und"; API 21 and later parse it with
        // Locale.forLanguageTag, older releases with the Locale constructor.
        String languageLabel = joinNonEmpty(!TextUtils.isEmpty(format.c) && !"und".equals(format.c) ? CommonUtil.SDK_INT >= 21 ? Locale.forLanguageTag(format.c).getDisplayName() : new Locale(format.c).getDisplayName() : "", buildRoleLabel(format));
        // Only when neither a display name nor a role label came out is format.b used, or an empty
        // string if that is empty too.
        if (TextUtils.isEmpty(languageLabel)) {
            languageLabel = TextUtils.isEmpty(format.b) ? "" : format.b;
        }

        return languageLabel;
    }

    public final String buildRoleLabel(Format format) {
        // Each tested bit adds its role string in this order: alternate, supplementary,
        // commentary, then closed captions, the last matching either bit of 1088 (1024 or 64). A
        // value of 10 (bits 2 and 8) gives the alternate and commentary strings joined by the list
        // pattern.
        String roleLabel = (format.e & 2) != 0 ? this.resources.getString(R.string.exo_track_role_alternate) : "";
        if ((format.e & 4) != 0) {
            roleLabel = joinNonEmpty(roleLabel, this.resources.getString(R.string.exo_track_role_supplementary));
        }

        if ((format.e & 8) != 0) {
            roleLabel = joinNonEmpty(roleLabel, this.resources.getString(R.string.exo_track_role_commentary));
        }

        if ((format.e & 1088) != 0) {
            roleLabel = joinNonEmpty(roleLabel, this.resources.getString(R.string.exo_track_role_closed_captions));
        }

        return roleLabel;
    }

    public final String buildBitrateLabel(Format format) {
        // -1 yields no label. Otherwise the value is divided by one million before formatting, so
        // 2500000 is passed as 2.5.
        return format.h == -1 ? "" : this.resources.getString(R.string.exo_track_bitrate, (float)format.h / 1000000.0F);
    }

    public final String joinNonEmpty(String... items) {
        String itemList = "";
        String[] allItems = items;
        int count = items.length;

        // Blank items are skipped, the first non-blank one is taken as is, and each later one is
        // merged in through the exo_item_list pattern, so ("", "A", "B") gives that pattern
        // applied to A and B. Every item must be non-null because length() is called on it.
        for(int index = 0; index < count; ++index) {
            String item = allItems[index];
            if (item.length() > 0) {
                if (TextUtils.isEmpty(itemList)) {
                    itemList = item;
                } else {
                    itemList = this.resources.getString(R.string.exo_item_list, itemList, item);
                }
            }
        }

        return itemList;
    }
}
