/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package sc;

import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * Reads the parts of a VAST document that the response parser hands it: impressions,
 * creatives (Linear video with its media file, tracking and clicks; companions), extensions
 * (AdLabel) and ad verifications. Each parse method starts on the element's start tag and ends on
 * its end tag. T is the type of ad requested.
 */
public class VastParser<T> {
    public final AdConfig adConfig;
    public final DefaultNotificationCenter section;
    /** Stats inherited from the requesting section. */
    public final ArrayList<Stat> stats = new ArrayList<>();
    public final ArrayList<CompanionBanner> companions = new ArrayList<>();
    /** Impressions, tracking events and click tracking read from the document. */
    public final ArrayList<Stat> trackingStats = new ArrayList<>();
    public final ArrayList<ProgressStat> progressStats = new ArrayList<>();
    public final ArrayList<VideoBanner> videoBanners = new ArrayList<>();
    public boolean isWrapper;
    public DefaultNotificationCenter wrapperSection;
    public OmSettings omSettings;
    public String adLabel;

    public VastParser(AdConfig adConfig, DefaultNotificationCenter section) {
        this.adConfig = adConfig;
        this.section = section;
        this.omSettings = section.omSettings;
    }

    /** The current event, or Integer.MIN_VALUE if the parser fails. */
    public static int currentEvent(XmlPullParser parser) {
        try {
            return parser.getEventType();
        } catch (Exception e) {
            return Integer.MIN_VALUE;
        }
    }

    /** The next event, or Integer.MIN_VALUE if the document is malformed. */
    public static int nextEvent(XmlPullParser parser) {
        try {
            return parser.next();
        } catch (Exception e) {
            return Integer.MIN_VALUE;
        }
    }

    /** Moves past text to the next start or end tag (or the end), and returns its event. */
    public static int nextTag(XmlPullParser parser) {
        int event;
        do {
            event = nextEvent(parser);
        } while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_TAG
                && event != XmlPullParser.END_DOCUMENT && event != Integer.MIN_VALUE);
        return event;
    }

    /** Reads the text of the current element, trimmed, and ends on its end tag. */
    public static String readText(XmlPullParser parser) {
        StringBuilder text = new StringBuilder();
        int depth = 1;
        while (depth > 0) {
            int event = nextEvent(parser);
            if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.END_DOCUMENT || event == Integer.MIN_VALUE) {
                break;
            }
        }
        return text.toString().trim();
    }

    /** Skips the current element with all it holds. */
    public static void skip(XmlPullParser parser) {
        if (currentEvent(parser) != XmlPullParser.START_TAG) {
            return;
        }
        int depth = 1;
        while (depth > 0) {
            int event = nextEvent(parser);
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.END_DOCUMENT || event == Integer.MIN_VALUE) {
                break;
            }
        }
    }

    public void parseImpression(XmlPullParser parser) {
        addStat("impression", readText(parser));
    }

    public void parseCreatives(XmlPullParser parser) {
        while (nextTag(parser) == XmlPullParser.START_TAG) {
            if (!"Creative".equals(parser.getName())) {
                skip(parser);
                continue;
            }
            while (nextTag(parser) == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("Linear".equals(name)) {
                    parseLinear(parser);
                } else if ("CompanionAds".equals(name)) {
                    parseCompanions(parser);
                } else {
                    skip(parser);
                }
            }
        }
    }

    public void parseExtensions(XmlPullParser parser) {
        while (nextTag(parser) == XmlPullParser.START_TAG) {
            if (!"Extension".equals(parser.getName())) {
                skip(parser);
                continue;
            }
            while (nextTag(parser) == XmlPullParser.START_TAG) {
                if ("AdLabel".equals(parser.getName())) {
                    adLabel = readText(parser);
                } else {
                    skip(parser);
                }
            }
        }
    }

    public void parseAdVerifications(XmlPullParser parser) {
        OmSettings settings = new OmSettings();
        if (omSettings != null) {
            settings.verifications.addAll(omSettings.verifications);
        }
        while (nextTag(parser) == XmlPullParser.START_TAG) {
            if (!"Verification".equals(parser.getName())) {
                skip(parser);
                continue;
            }
            String vendor = parser.getAttributeValue(null, "vendor");
            String url = null;
            String params = null;
            while (nextTag(parser) == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("JavaScriptResource".equals(name)) {
                    url = readText(parser);
                } else if ("VerificationParameters".equals(name)) {
                    params = readText(parser);
                } else {
                    skip(parser);
                }
            }
            if (!TextUtils.isEmpty(url)) {
                settings.verifications.add(new OmSettings.Verification(vendor, url, params));
            }
        }
        omSettings = settings;
    }

    /** Gives the banner a progress stat, turning a share in percent into seconds. */
    public void addProgressStat(float value, String url, VideoBanner banner) {
        if (value < 0) {
            value = -value * banner.duration / 100f;
        }
        banner.statHolder.progressStats.add(new ProgressStat(url, value));
    }

    private void parseLinear(XmlPullParser parser) {
        VideoBanner banner = isWrapper ? null : new VideoBanner();
        while (nextTag(parser) == XmlPullParser.START_TAG) {
            String name = parser.getName();
            if ("Duration".equals(name)) {
                float duration = parseTime(readText(parser));
                if (banner != null) {
                    banner.duration = duration;
                }
            } else if ("MediaFiles".equals(name)) {
                while (nextTag(parser) == XmlPullParser.START_TAG) {
                    if (banner != null && banner.mediaUrl == null && "MediaFile".equals(parser.getName())) {
                        banner.width = parseInt(parser.getAttributeValue(null, "width"));
                        banner.height = parseInt(parser.getAttributeValue(null, "height"));
                        banner.mediaUrl = readText(parser);
                    } else {
                        skip(parser);
                    }
                }
            } else if ("TrackingEvents".equals(name)) {
                parseTracking(parser);
            } else if ("VideoClicks".equals(name)) {
                while (nextTag(parser) == XmlPullParser.START_TAG) {
                    String clickName = parser.getName();
                    if ("ClickThrough".equals(clickName)) {
                        String url = readText(parser);
                        if (banner != null) {
                            banner.clickThrough = url;
                        }
                    } else if ("ClickTracking".equals(clickName)) {
                        addStat("click", readText(parser));
                    } else {
                        skip(parser);
                    }
                }
            } else {
                skip(parser);
            }
        }
        // An InLine Linear without a media file gives no video.
        if (banner != null && !TextUtils.isEmpty(banner.mediaUrl)) {
            banner.id = String.valueOf(videoBanners.size());
            videoBanners.add(banner);
        }
    }

    private void parseTracking(XmlPullParser parser) {
        while (nextTag(parser) == XmlPullParser.START_TAG) {
            if (!"Tracking".equals(parser.getName())) {
                skip(parser);
                continue;
            }
            String event = parser.getAttributeValue(null, "event");
            String offset = parser.getAttributeValue(null, "offset");
            String url = readText(parser);
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(event)) {
                continue;
            }
            if ("progress".equals(event) && offset != null) {
                progressStats.add(new ProgressStat(url, offset.endsWith("%")
                        ? -parseFloat(offset.substring(0, offset.length() - 1)) : parseTime(offset)));
            } else {
                trackingStats.add(new Stat(event, url));
            }
        }
    }

    private void parseCompanions(XmlPullParser parser) {
        while (nextTag(parser) == XmlPullParser.START_TAG) {
            if (!"Companion".equals(parser.getName())) {
                skip(parser);
                continue;
            }
            CompanionBanner companion = new CompanionBanner();
            companion.id = parser.getAttributeValue(null, "id");
            companion.width = parseInt(parser.getAttributeValue(null, "width"));
            companion.height = parseInt(parser.getAttributeValue(null, "height"));
            while (nextTag(parser) == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("StaticResource".equals(name)) {
                    companion.staticResource = readText(parser);
                } else if ("HTMLResource".equals(name)) {
                    companion.htmlResource = readText(parser);
                } else if ("CompanionClickThrough".equals(name)) {
                    companion.clickThrough = readText(parser);
                } else if ("TrackingEvents".equals(name)) {
                    while (nextTag(parser) == XmlPullParser.START_TAG) {
                        String event = parser.getAttributeValue(null, "event");
                        String url = readText(parser);
                        if (event != null && !TextUtils.isEmpty(url)) {
                            companion.statHolder.addStat(new Stat(event, url));
                        }
                    }
                } else {
                    skip(parser);
                }
            }
            companions.add(companion);
        }
    }

    private void addStat(String type, String url) {
        if (!TextUtils.isEmpty(url)) {
            trackingStats.add(new Stat(type, url));
        }
    }

    /** "hh:mm:ss" or "hh:mm:ss.mmm" in seconds; -1 if it can't be read. */
    private static float parseTime(String time) {
        String[] parts = time.trim().split(":");
        if (parts.length != 3) {
            return -1f;
        }
        try {
            return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Float.parseFloat(parts[2]);
        } catch (NumberFormatException e) {
            return -1f;
        }
    }

    private static float parseFloat(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
