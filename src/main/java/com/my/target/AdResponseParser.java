/*
 * Turns a raw ad server reply into an AdResponse, choosing between a VAST XML path and a JSON path
 * from the first characters of the trimmed text. The VAST path walks the VAST, Ad, Wrapper and
 * InLine elements with a pull parser and hands their children to a VastParser, which collects
 * video banners, stats and companions. Wrappers become follow-up sections on the parser's section,
 * and the first collected video banner is wrapped in a VideoSection. The JSON path reads the block
 * for the configured format; without one it builds a priority-ordered mediation list, otherwise it
 * queues an additionalData redirect on the requesting section or parses the first banner. Bad or
 * missing values are reported through AdError, and the mraid.js text read from JSON is kept in a
 * field and passed to every banner parse.
 */
package com.my.target;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.google.android.play.core.assetpacks.t0_2;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import ma.ComposeUtils;
import sc.AdConfig;
import sc.AdEntry;
import sc.AdError;
import sc.AdResponse;
import sc.BannerParser;
import sc.BaseAdResponse;
import sc.CompanionBanner;
import sc.DefaultNotificationCenter;
import sc.HtmlAd;
import sc.ImageAd;
import sc.MediationNetwork;
import sc.OmDataParser;
import sc.OmSettings;
import sc.ProgressStat;
import sc.Stat;
import sc.StatHolder;
import sc.StatsParser;
import sc.VastParser;
import sc.VideoBanner;
import sc.VideoSection;
import vc.ImageData;

/**
 * Supplies the parseResponse step of its AppInfoProvider base; it holds no state beyond the
 * mraid.js text of the last JSON reply.
 */
public class AdResponseParser extends AppInfoProvider {
    /**
     * Set on every JSON reply that parses and passes the version check, before any BannerParser
     * runs, so each banner parsed from that reply gets the same script text; org.json's optString
     * makes it an empty string when the key is absent.
     */
    public String mraidJs;

    /**
     * Returns the AdResponse passed in, or a new one if that was null and something usable was
     * found; it returns the caller's value unchanged, possibly null, when the data is empty,
     * unparsable, of a wrong version or yields no banner or mediation.
     */
    @Override
    public BaseAdResponse parseResponse(String data, DefaultNotificationCenter configuration, BaseAdResponse baseAdResponse, AdConfig adConfig, AdSettings.Flags flags, AdSettings adSettings, Context context) {
        // The caller must pass an AdResponse or null, since any other BaseAdResponse subtype makes
        // this cast throw ClassCastException.
        AdResponse result = (AdResponse)baseAdResponse;

        String trimmedData = data.trim();
        // Any reply that opens with an XML declaration is taken down the VAST path, whatever its
        // root element turns out to be; leading whitespace is ignored because the test runs on the
        // trimmed text.
        boolean isVastResponse = trimmedData.startsWith("<VAST") || trimmedData.startsWith("<?xml");

        if(isVastResponse)
        {
            // Collects banners, stats, companions and wrapper data while the loops below feed it
            // elements; its section field is the section whose stats and flags are inherited here.
            VastParser vastParser = new VastParser<>(adConfig, configuration);
            XmlPullParser parser = Xml.newPullParser();
            parsing:
            {
                try {
                    // With namespace processing off, getName returns tags exactly as written, so
                    // prefixed tags would not match the plain names compared below.
                    parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
                    // The untrimmed text is given to the parser, so only the prefix check above
                    // sees the trimmed form.
                    parser.setInput(new StringReader(data));
                } catch (Throwable t) {
                    ComposeUtils.log("Unable to parse VAST: " + t.getMessage());
                    // Leaves the labelled block without reading any element and goes on to the
                    // banner check below, so a setup failure yields the response unchanged as long
                    // as the parser holds no video banners.
                    break parsing;
                }

                // inherit the stats and companions of the requesting section
                DefaultNotificationCenter section = vastParser.section;
                // A copy is taken so that the entries appended to the parser's stats list do not
                // go straight into the section's own list object.
                ArrayList statsList;
                if (section.stats != null) {
                    statsList = new ArrayList<>(section.stats);
                } else {
                    statsList = null;
                }
                if (statsList != null) {
                    vastParser.stats.addAll(statsList);
                }
                // Companions of the requesting section are added ahead of any the VAST document
                // supplies, so they reach every inline banner and any wrapper section.
                ArrayList<CompanionBanner> companionBanners = vastParser.section.companionBanners;
                if (companionBanners != null) {
                    vastParser.companions.addAll(companionBanners);
                }

                // 1 = END_DOCUMENT, 2 = START_TAG
                for (int event = VastParser.currentEvent(parser); event != 1 && event != Integer.MIN_VALUE; event = VastParser.nextEvent(parser)) {
                    // Events other than a VAST start tag are skipped one at a time, so text,
                    // comments and a leading XML declaration are stepped over until the root
                    // element is reached.
                    if (event != 2 || !"VAST".equalsIgnoreCase(parser.getName())) {
                        continue;
                    }
                    // Each pass visits one child start tag of VAST; the loop ends when nextTag
                    // returns anything other than START_TAG (2), such as the closing VAST tag.
                    while (VastParser.nextTag(parser) == 2) {
                        // Only Ad children are handled here; any other child is passed over by
                        // this check and the loop asks for the next tag.
                        if (VastParser.currentEvent(parser) != 2 || !"Ad".equals(parser.getName())) {
                            continue;
                        }
                        // Each pass visits one child of Ad, expected to be a Wrapper or an InLine
                        // element; any other child is skipped at the bottom of this loop.
                        while (VastParser.nextTag(parser) == 2) {
                            if (VastParser.currentEvent(parser) != 2) {
                                continue;
                            }
                            String name = parser.getName();
                            if ("Wrapper".equals(name)) {
                                // Flags the parser as reading a wrapper so the child parsers it
                                // calls can act on that state; the InLine branch resets it to
                                // false.
                                vastParser.isWrapper = true;
                                ComposeUtils.log("VAST file contains wrapped ad information.");
                                int redirectCount = vastParser.section.redirectCount;
                                // Caps the redirect chain: a section at count 4 may still produce
                                // a wrapper section at count 5, while a section already at 5 falls
                                // through to the limit message and the element is skipped.
                                if (redirectCount < 5) {
                                    String vastAdTagUri = null;
                                    // Reads Wrapper's children until its end tag, so this element
                                    // needs no skip afterwards; impressions, creatives, extensions
                                    // and verifications are collected into the parser just as for
                                    // InLine.
                                    while (VastParser.nextTag(parser) == 2) {
                                        if (VastParser.currentEvent(parser) != 2) {
                                            continue;
                                        }
                                        String tagName = parser.getName();
                                        if ("Impression".equals(tagName)) {
                                            vastParser.parseImpression(parser);
                                        } else if ("Creatives".equals(tagName)) {
                                            vastParser.parseCreatives(parser);
                                        } else if ("Extensions".equals(tagName)) {
                                            vastParser.parseExtensions(parser);
                                        } else if ("VASTAdTagURI".equals(tagName)) {
                                            // When a wrapper holds more than one VASTAdTagURI, the
                                            // last one read is the one followed.
                                            vastAdTagUri = VastParser.readText(parser);
                                        } else if ("AdVerifications".equals(tagName)) {
                                            vastParser.parseAdVerifications(parser);
                                        } else {
                                            VastParser.skip(parser);
                                        }
                                    }
                                    if (vastAdTagUri != null) {
                                        // follow the wrapper as an additional section
                                        String adLabel = vastParser.section.adLabel;
                                        // The new section is fetched later by the caller through
                                        // additionalSections; its url is the wrapper's tag URI.
                                        DefaultNotificationCenter wrapperSection = new DefaultNotificationCenter(vastAdTagUri, null);
                                        vastParser.wrapperSection = wrapperSection;
                                        redirectCount++;
                                        wrapperSection.redirectCount = redirectCount;
                                        // The list itself is assigned, so the wrapper section and
                                        // the parser share one stats list holding the inherited
                                        // stats plus any appended during parsing.
                                        wrapperSection.stats = vastParser.stats;
                                        wrapperSection.omSettings = vastParser.omSettings;
                                        // The label of the requesting section wins; the label the
                                        // parser read from the document is used only when the
                                        // section's is null or empty.
                                        if (TextUtils.isEmpty(adLabel)) {
                                            adLabel = vastParser.adLabel;
                                        }
                                        wrapperSection.adLabel = adLabel;
                                        DefaultNotificationCenter wrapper = vastParser.wrapperSection;
                                        // The wrapper inherits all companions gathered so far,
                                        // including those copied from the requesting section
                                        // above.
                                        wrapper.companionBanners = vastParser.companions;
                                        DefaultNotificationCenter parentSection = vastParser.section;
                                        // Copies each playback and navigation setting unchanged
                                        // from the requesting section, so the follow-up request is
                                        // configured the same way.
                                        wrapper.allowClose = parentSection.allowClose;
                                        wrapper.hasPause = parentSection.hasPause;
                                        wrapper.allowSeek = parentSection.allowSeek;
                                        wrapper.allowSkip = parentSection.allowSkip;
                                        wrapper.allowTrackChange = parentSection.allowTrackChange;
                                        wrapper.directLink = parentSection.directLink;
                                        wrapper.openInBrowser = parentSection.openInBrowser;
                                        wrapper.allowCloseDelay = parentSection.allowCloseDelay;
                                        wrapper.allowReplay = parentSection.allowReplay;
                                        StatHolder statHolder = wrapper.statHolder;
                                        // Tracking and progress stats parsed from this wrapper go
                                        // to the follow-up section, where they join whatever the
                                        // wrapped ad adds later.
                                        statHolder.addStats(vastParser.trackingStats);
                                        ArrayList progressStats = vastParser.progressStats;
                                        statHolder.progressStats.addAll(progressStats);
                                        // Merges the requesting section's stats with -1.0F,
                                        // whereas the InLine branch passes each banner's duration
                                        // to the same call.
                                        statHolder.merge(vastParser.section.statHolder, -1.0F);
                                        vastParser.section.additionalSections.add(vastParser.wrapperSection);
                                        // The Wrapper element has already been read to its end, so
                                        // the loop continues to the next Ad child without
                                        // skipping.
                                        continue;
                                    }
                                    // Without a tag URI no follow-up section is created, and the
                                    // data gathered from this wrapper stays only inside the
                                    // parser.
                                    ComposeUtils.log("got VAST wrapper, but no vastAdTagUri");
                                    continue;
                                }
                                // The element is skipped by the call after this branch, so none of
                                // its children are parsed once the limit is reached.
                                ComposeUtils.log("got VAST wrapper, but max redirects limit exceeded");
                            } else if ("InLine".equals(name)) {
                                vastParser.isWrapper = false;
                                ComposeUtils.log("VAST file contains inline ad information.");
                                // Same child dispatch as the wrapper loop, except that
                                // VASTAdTagURI has no meaning here and is skipped like any unknown
                                // tag.
                                while (VastParser.nextTag(parser) == 2) {
                                    if (VastParser.currentEvent(parser) != 2) {
                                        continue;
                                    }
                                    String tagName = parser.getName();
                                    if ("Impression".equals(tagName)) {
                                        vastParser.parseImpression(parser);
                                    } else if ("Creatives".equals(tagName)) {
                                        vastParser.parseCreatives(parser);
                                    } else if ("Extensions".equals(tagName)) {
                                        vastParser.parseExtensions(parser);
                                    } else if ("AdVerifications".equals(tagName)) {
                                        vastParser.parseAdVerifications(parser);
                                    } else {
                                        VastParser.skip(parser);
                                    }
                                }
                                // Each banner created from the creatives gets the section stats
                                // merged with its own duration, the label, progress stats,
                                // tracking stats, companions and OM settings.
                                for (int i = 0; i < vastParser.videoBanners.size(); i++) {
                                    VideoBanner videoBanner = (VideoBanner) vastParser.videoBanners.get(i);
                                    StatHolder statHolder = videoBanner.statHolder;
                                    statHolder.merge(vastParser.section.statHolder, videoBanner.duration);
                                    String adLabel = vastParser.section.adLabel;
                                    // As for wrappers, the requesting section's label wins and the
                                    // label read from the document is the fallback when it is
                                    // empty.
                                    if (TextUtils.isEmpty(adLabel)) {
                                        adLabel = vastParser.adLabel;
                                    }
                                    videoBanner.adLabel = adLabel;
                                    // Progress stats are added per banner through the parser's
                                    // helper, which receives the stat's value, URL and target
                                    // banner.
                                    for (Iterator progressIterator = vastParser.progressStats.iterator(); progressIterator.hasNext();) {
                                        ProgressStat progressStat = (ProgressStat) progressIterator.next();
                                        vastParser.addProgressStat(progressStat.value, progressStat.url, videoBanner);
                                    }
                                    statHolder.addStats(vastParser.trackingStats);
                                    // Every banner gets the same companion objects, so changes to
                                    // one companion show up on all banners holding it.
                                    for (Iterator companionIterator = vastParser.companions.iterator(); companionIterator.hasNext();) {
                                        CompanionBanner companion = (CompanionBanner) companionIterator.next();
                                        videoBanner.companions.add(companion);
                                    }
                                    // the inherited stats go to the first banner only
                                    if (i == 0) {
                                        statHolder.addStats(vastParser.stats);
                                    }
                                    // All banners get the parser's OM settings object itself
                                    // rather than a copy of it.
                                    videoBanner.omSettings = vastParser.omSettings;
                                }
                                continue;
                            }
                            // Reached for Ad children other than Wrapper and InLine, and for a
                            // Wrapper refused by the redirect limit.
                            VastParser.skip(parser);
                        }
                    }
                }
            }

            // Only the first collected video banner is returned; any later ones are left unused by
            // this method.
            if (!vastParser.videoBanners.isEmpty()) {
                if (result == null) {
                    result = new AdResponse();
                }
                VideoBanner videoBanner = (VideoBanner) vastParser.videoBanners.get(0);
                VideoSection videoSection = new VideoSection();
                videoSection.adLabel = videoBanner.getAdLabel();
                videoSection.videoBanner = videoBanner;
                // Assigns 1 as the section's media type, the only value this path ever uses.
                videoSection.mediaType = 1;
                videoSection.extraData = videoBanner.extraData;
                // Each setting from the requesting section overrides the banner's value only when
                // it is non-null, so the section's null means the banner keeps its own value.
                Boolean allowClose = configuration.allowClose;
                if (allowClose != null) {
                    videoBanner.allowClose = allowClose;
                }
                Boolean hasPause = configuration.hasPause;
                if (hasPause != null) {
                    videoBanner.hasPause = hasPause;
                }
                Boolean allowReplay = configuration.allowReplay;
                if (allowReplay != null) {
                    videoBanner.allowReplay = allowReplay;
                }
                Boolean directLink = configuration.directLink;
                if (directLink != null) {
                    videoSection.directLink = directLink;
                }
                Boolean openInBrowser = configuration.openInBrowser;
                if (openInBrowser != null) {
                    videoSection.openInBrowser = openInBrowser;
                }
                // A negative delay means the section sets none; for example -1 keeps the banner's
                // delay while 2.5 replaces it.
                float allowCloseDelay = configuration.allowCloseDelay;
                if (allowCloseDelay >= 0.0F) {
                    videoBanner.allowCloseDelay = allowCloseDelay;
                }
                // Click stats are copied from the banner to the section, while all other stat
                // types stay on the banner.
                for (Stat stat : videoBanner.statHolder.getStats("click")) {
                    videoSection.statHolder.addStat(stat);
                }
                result.banner = videoSection;
                // The section takes the banner's OM settings only when it does not already hold
                // its own.
                if (videoSection.omSettings == null) {
                    videoSection.omSettings = videoBanner.omSettings;
                }

                // the first companion that can be shown becomes the section's companion banner
                Iterator companionIterator = new ArrayList<>(videoBanner.companions).iterator();
                AdEntry companionEntry;
                // Loops until a usable companion is found; when none is left the method returns at
                // once and companionBanner stays unset.
                do {
                    if (!companionIterator.hasNext()) {
                        return result;
                    }
                    CompanionBanner companion = (CompanionBanner) companionIterator.next();
                    // HTML content takes precedence over a static image, so a companion having
                    // both becomes an HtmlAd.
                    if (companion.htmlResource != null) {
                        HtmlAd htmlAd = new HtmlAd();
                        companionEntry = htmlAd;
                        companionEntry.id = companion.id;
                        htmlAd.htmlResource = companion.htmlResource;
                        // Companion stats are merged with 0.0F, unlike the -1.0F and duration
                        // values used for the video path.
                        companionEntry.statHolder.merge(companion.statHolder, 0.0F);
                        companionEntry.extraData = companion.extraData;
                    } else if (companion.staticResource != null) {
                        ImageAd imageAd = new ImageAd();
                        companionEntry = imageAd;
                        companionEntry.id = companion.id;
                        String imageUrl = companion.staticResource;
                        if (imageUrl != null) {
                            // The image takes its size from the companion's width and height.
                            ImageData imageData = new ImageData(imageUrl, companion.width, companion.height);
                            imageAd.images.add(imageData);
                            companionEntry.statHolder.merge(companion.statHolder, 0.0F);
                            companionEntry.extraData = companion.extraData;
                        }
                    } else {
                        // A companion with neither kind of content is passed over; for example
                        // with companions [empty, image] the loop ignores the first and returns an
                        // ImageAd for the second.
                        companionEntry = null;
                    }
                } while (companionEntry == null);
                videoSection.companionBanner = companionEntry;
            }
            return result;
        }
        else
        {
            JSONObject jsonObject = null;
            data = data.trim();
            // Whitespace-only input becomes null here and is logged as empty data instead of being
            // handed to the JSON parser.
            if (("".equals(data)))
                data = null;

            if (data != null) {
                ComposeUtils.log("Converting to JSON...");
                try {
                    jsonObject = new JSONObject(data);

                    // The reply can switch global debug logging on but never off; once on, it
                    // stays on for later replies.
                    if (!ComposeUtils.debugMode) {
                        if (jsonObject.optBoolean("sdk_debug_mode", false)) {
                            ComposeUtils.debugMode = true;
                        }
                    }

                    // The same value goes to both the flags and the settings, and a reply without
                    // the key sets both to false.
                    adSettings.monetizationStatEnabled = flags.monetizationStatEnabled = jsonObject.optBoolean("sdk_ms", false);
                    ComposeUtils.log("done");

                    // A failed version check drops the object, so nothing from this reply is used
                    // beyond the debug and monetization flags already applied.
                    if (!isValidVersion(jsonObject)) {
                        ComposeUtils.log("invalid json version");
                        jsonObject = null;
                    }

                } catch (Throwable t) {
                    // Any failure while building or reading the JSON is logged, and the method
                    // returns the response as passed.
                    jsonObject = null;
                    ComposeUtils.log("parsing ad response error: " + t.getMessage());
                }
            } else {
                ComposeUtils.log("parsing ad response: empty data");
            }

            if (jsonObject != null) {
                if (result == null) {
                    result = new AdResponse();
                }

                mraidJs = jsonObject.optString("mraid.js");

                JSONObject thisBannerJsonObject;
                String format = adConfig.format;

                // Fullscreen and rewarded formats look up the fullscreen block first and use the
                // rewarded block only when it is absent; for format rewarded with only a rewarded
                // block, the second lookup finds it.
                if ("fullscreen".equals(format) || "rewarded".equals(format)) {
                    thisBannerJsonObject = jsonObject.optJSONObject("fullscreen");
                    if(thisBannerJsonObject == null)
                        thisBannerJsonObject = jsonObject.optJSONObject("rewarded");
                } else {
                    thisBannerJsonObject = jsonObject.optJSONObject(format);
                }

                // Mediation is read only when the reply has no block for the format, and only when
                // the ad config enables it.
                if (thisBannerJsonObject == null) {

                    if (adConfig.mediationEnabled) {
                        JSONObject mediationJsonObject = jsonObject.optJSONObject("mediation");
                        if (mediationJsonObject != null) {
                            t0_2 mediationData = null;

                            StatsParser statsParser = new StatsParser(configuration, adConfig, context);

                            JSONArray networks = mediationJsonObject.optJSONArray("networks");
                            // A missing or empty networks array leaves mediationData null, so
                            // result.mediation is not set.
                            if ((networks != null) && (networks.length() > 0)) {
                                mediationData = new t0_2(2);

                                // The value already held by mediationData is the default, so a
                                // missing key leaves it unchanged.
                                int refreshTimeout = mediationJsonObject.optInt("refreshTimeout", mediationData.a);
                                if (refreshTimeout >= 0) {
                                    mediationData.a = refreshTimeout;
                                } else {
                                    // A negative timeout is reported and ignored, leaving the
                                    // default value in place; here and in the reports below the
                                    // slot id falls back to the section URL when null.
                                    String slotId = configuration.slotId;
                                    AdError error = AdError.create("Bad value");
                                    error.message = "refreshTimeout < 0";
                                    error.sectionName = adConfig.sectionName;
                                    error.slotId = slotId == null ? configuration.url : slotId;
                                    error.send(context);
                                }

                                int n = networks.length();
                                for (int i = 0; i < n; i++) {
                                    // Entries that are not JSON objects are skipped without an
                                    // error report.
                                    JSONObject item = networks.optJSONObject(i);
                                    if (item == null) {
                                        continue;
                                    }

                                    // Presence of critical ad params.
                                    String name = item.optString("name");
                                    MediationNetwork mediationAdNetwork = null;

                                    String errorMessage = null;

                                    // Name, placementId and adapter are checked in that order, and
                                    // only the first missing one is reported; for name x with no
                                    // placementId the message is 'no placementId for x
                                    // mediationAdNetwork'.
                                    if (TextUtils.isEmpty(name)) {
                                        errorMessage = "no name in mediationAdNetwork";
                                    } else {
                                        String placementId = item.optString("placementId");
                                        if (TextUtils.isEmpty(placementId)) {
                                            errorMessage = "no placementId for " + name + " mediationAdNetwork";

                                        } else {
                                            String adapter = item.optString("adapter");
                                            if (!TextUtils.isEmpty(adapter)) {
                                                mediationAdNetwork = new MediationNetwork(name, placementId, adapter);

                                                // For this one network name an embedded banner block
                                                // is parsed at once with the current mraid.js text;
                                                // if parsing yields nothing, adResponse is set to
                                                // null.
                                                if ("myTarget".equals(name)) {
                                                    JSONObject mediationAdNetworkJSONObject = item.optJSONObject("banner");
                                                    if (mediationAdNetworkJSONObject != null) {
                                                        BannerParser bannerParser1 = new BannerParser(configuration, adConfig, context);
                                                        AdEntry ad = bannerParser1.parseBanner(mediationAdNetworkJSONObject, mraidJs);

                                                        AdResponse response3 = null;
                                                        if (ad != null) {
                                                            response3 = new AdResponse();
                                                            response3.banner = ad;
                                                        }
                                                        mediationAdNetwork.adResponse = response3;
                                                    }
                                                }

                                                String payload = item.optString("payload");
                                                // An empty or absent payload leaves the network's
                                                // existing value alone.
                                                if (!TextUtils.isEmpty(payload)) {
                                                    mediationAdNetwork.payload = payload;
                                                }

                                                // The network's current timeout is the default, so a
                                                // missing key is judged by the same rule; a value of
                                                // 0 or less is reported and the existing value kept.
                                                int timeout = item.optInt("timeout", mediationAdNetwork.timeout);
                                                if (timeout > 0) {
                                                    mediationAdNetwork.timeout = timeout;
                                                } else {
                                                    String timeoutMessage = "timeout <= 0 for " + name + " mediationAdNetwork";
                                                    String slotId = configuration.slotId;
                                                    AdError error = AdError.create("Bad value");
                                                    error.message = timeoutMessage;
                                                    error.sectionName = adConfig.sectionName;
                                                    error.slotId = slotId != null ? slotId : configuration.url;
                                                    error.send(context);
                                                }

                                                // Without a priority key the network keeps its
                                                // existing priority.
                                                mediationAdNetwork.priority = (float) item.optDouble("priority", mediationAdNetwork.priority);

                                                JSONObject mediationsParamsJSONObject = item.optJSONObject("params");
                                                if (mediationsParamsJSONObject != null) {
                                                    Iterator<String> mediationParamsIterator = mediationsParamsJSONObject.keys();
                                                    while (mediationParamsIterator.hasNext()) {
                                                        String key = mediationParamsIterator.next();
                                                        // Params with an empty key or an empty string value
                                                        // are skipped, so they never reach the network's
                                                        // map.
                                                        if (TextUtils.isEmpty(key)) {
                                                            continue;
                                                        }
                                                        String mediationParamsValue = mediationsParamsJSONObject.optString(key);
                                                        if (TextUtils.isEmpty(mediationParamsValue)) {
                                                            continue;
                                                        }

                                                        if (mediationParamsValue == null) {
                                                            mediationAdNetwork.params.remove(key);
                                                        } else {
                                                            mediationAdNetwork.params.put(key, mediationParamsValue);
                                                        }
                                                    }
                                                }
                                                // Stats of the network's entry are parsed into its
                                                // stat holder under the network's name.
                                                statsParser.parseStats(mediationAdNetwork.statHolder, item, name, -1.0F);
                                            } else {
                                                errorMessage = "no adapter for " + name + " mediationAdNetwork";
                                            }
                                        }
                                    }

                                    if (errorMessage != null) {
                                        String slotId = configuration.slotId;
                                        AdError error = AdError.create("Required field");
                                        error.message = errorMessage;
                                        error.sectionName = adConfig.sectionName;
                                        error.slotId = slotId != null ? slotId : configuration.url;
                                        error.send(context);
                                    }

                                    // keep the networks ordered by descending priority
                                    if (mediationAdNetwork != null) {
                                        // Inserts the network before the first entry with a
                                        // strictly lower priority; with priorities [5, 3] a new 4
                                        // gives [5, 4, 3], and a new 3 is appended after the old
                                        // 3, so equal priorities keep their arrival order.
                                        int size = ((ArrayList) mediationData.b).size();

                                        boolean isLastElement = true;

                                        for (int j = 0; j < size; j++) {
                                            if (mediationAdNetwork.priority > ((MediationNetwork) ((ArrayList) mediationData.b).get(j)).priority) {
                                                ((ArrayList) mediationData.b).add(j, mediationAdNetwork);
                                                isLastElement = false;
                                                break;
                                            }
                                        }

                                        if (isLastElement) {
                                            ((ArrayList) mediationData.b).add(mediationAdNetwork);
                                        }
                                    }
                                }

                                // If every network was rejected, no mediation is attached to the
                                // result.
                                if (((ArrayList) mediationData.b).isEmpty()) {
                                    mediationData = null;
                                }
                            }

                            if (mediationData != null) {
                                result.mediation = mediationData;
                            }
                        }
                    }

                } else {
                    // Only the first element of the banners array is read; further banners are
                    // ignored.
                    JSONArray bannersJsonArray = thisBannerJsonObject.optJSONArray("banners");

                    if ((bannersJsonArray != null) && (bannersJsonArray.length() > 0)) {
                        JSONObject jsonBanner = bannersJsonArray.optJSONObject(0);

                        if (jsonBanner != null) {
                            String type = jsonBanner.optString("type", "");

                            // An additionalData banner produces no ad in the result; it adds a
                            // follow-up section to the requesting section's additionalSections
                            // instead.
                            if ("additionalData".equals(type)) {
                                StatsParser statsParser1 = new StatsParser(configuration, adConfig, context);
                                DefaultNotificationCenter additionalAdData = null;

                                int currentRedirectsQty = configuration.redirectCount;
                                // Same chain cap as for VAST wrappers: a section at count 4 can
                                // add one at count 5, and one at 5 only logs.
                                if (currentRedirectsQty >= 5) {
                                    // limit
                                    ComposeUtils.log("got additional data, but max redirects limit exceeded");

                                } else {
                                    // Without an id key the new section reuses the requesting
                                    // section's id, which also appears in the missing-url error.
                                    int id = jsonBanner.optInt("id", configuration.id);
                                    String url = jsonBanner.optString("url");

                                    if (!TextUtils.isEmpty(url)) {
                                        additionalAdData = new DefaultNotificationCenter(url, null);
                                        additionalAdData.redirectCount = currentRedirectsQty + 1;
                                        additionalAdData.id = id;
                                        // These keys fall back to the new section's own values
                                        // when absent.
                                        additionalAdData.doAfter = jsonBanner.optBoolean("doAfter", additionalAdData.doAfter);
                                        additionalAdData.doOnEmptyResponseFromId = jsonBanner.optInt("doOnEmptyResponseFromId", additionalAdData.doOnEmptyResponseFromId);
                                        additionalAdData.midrollPoint = jsonBanner.optBoolean("isMidrollPoint", additionalAdData.midrollPoint);
                                        // The requesting section's delay wins when it is 0 or
                                        // more; otherwise the JSON value, or the new section's own
                                        // delay if the key is absent.
                                        additionalAdData.allowCloseDelay = configuration.allowCloseDelay >= 0 ? configuration.allowCloseDelay : (float) jsonBanner.optDouble("allowCloseDelay", additionalAdData.allowCloseDelay);

                                        Boolean thisPoint;
                                        // Each flag is three-state: the requesting section's
                                        // non-null value wins, then the JSON value when the key
                                        // exists, else null; has() is used so an explicit false in
                                        // JSON is kept.
                                        if (configuration.allowClose != null) {
                                            thisPoint = configuration.allowClose;

                                        } else if (jsonBanner.has("allowClose")) {
                                            thisPoint = jsonBanner.optBoolean("allowClose");

                                        } else {
                                            thisPoint = null;
                                        }
                                        additionalAdData.allowClose = thisPoint;

                                        if (configuration.hasPause != null) {
                                            thisPoint = configuration.hasPause;

                                        } else if (jsonBanner.has("hasPause")) {
                                            thisPoint = jsonBanner.optBoolean("hasPause");

                                        } else {
                                            thisPoint = null;
                                        }
                                        additionalAdData.hasPause = thisPoint;

                                        if (configuration.allowSeek != null) {
                                            thisPoint = configuration.allowSeek;

                                        } else if (jsonBanner.has("allowSeek")) {
                                            thisPoint = jsonBanner.optBoolean("allowSeek");

                                        } else {
                                            thisPoint = null;
                                        }
                                        additionalAdData.allowSeek = thisPoint;

                                        if (configuration.allowSkip != null) {
                                            thisPoint = configuration.allowSkip;

                                        } else if (jsonBanner.has("allowSkip")) {
                                            thisPoint = jsonBanner.optBoolean("allowSkip");

                                        } else {
                                            thisPoint = null;
                                        }
                                        additionalAdData.allowSkip = thisPoint;

                                        if (configuration.allowTrackChange != null) {
                                            thisPoint = configuration.allowTrackChange;

                                        } else if (jsonBanner.has("allowTrackChange")) {
                                            thisPoint = jsonBanner.optBoolean("allowTrackChange");

                                        } else {
                                            thisPoint = null;
                                        }
                                        additionalAdData.allowTrackChange = thisPoint;

                                        if (configuration.openInBrowser != null) {
                                            thisPoint = configuration.openInBrowser;

                                        } else if (jsonBanner.has("openInBrowser")) {
                                            thisPoint = jsonBanner.optBoolean("openInBrowser");

                                        } else {
                                            thisPoint = null;
                                        }
                                        additionalAdData.openInBrowser = thisPoint;

                                        if (configuration.directLink != null) {
                                            thisPoint = configuration.directLink;

                                        } else if (jsonBanner.has("directLink")) {
                                            thisPoint = jsonBanner.optBoolean("directLink");

                                        } else {
                                            thisPoint = null;
                                        }
                                        additionalAdData.directLink = thisPoint;

                                        if (configuration.allowReplay != null) {
                                            thisPoint = configuration.allowReplay;

                                        } else if (jsonBanner.has("allowReplay")) {
                                            thisPoint = jsonBanner.optBoolean("allowReplay");

                                        } else {
                                            thisPoint = null;
                                        }
                                        additionalAdData.allowReplay = thisPoint;

                                        float point = configuration.point;
                                        // The section's point wins unless negative; a negative
                                        // JSON value such as -3 is reported as 'Wrong value -3.0
                                        // for point' and stored as -1.
                                        if ((point < 0) && jsonBanner.has("point")) {
                                            point = (float) jsonBanner.optDouble("point");
                                            if (point < 0) {
                                                String slotId = configuration.slotId;
                                                AdError error = AdError.create("Bad value");
                                                error.message = "Wrong value " + point + " for point in additionalData object";
                                                error.sectionName = adConfig.sectionName;
                                                error.slotId = slotId != null ? slotId : configuration.url;
                                                error.send(context);
                                                point = -1;
                                            }
                                        }
                                        additionalAdData.point = point;

                                        float pointP = configuration.pointP;
                                        // pointP must lie in 0 to 100; a JSON value of 150 or -1
                                        // is reported and stored as -1, while the section's own
                                        // non-negative value is used without checking.
                                        if ((pointP < 0) && jsonBanner.has("pointP")) {
                                            pointP = (float) jsonBanner.optDouble("pointP");
                                            if ((pointP < 0) || (pointP > 100)) {
                                                String slotId = configuration.slotId;
                                                AdError error = AdError.create("Bad value");
                                                error.message = "Wrong value " + pointP + " for pointP in additionalData object";
                                                error.sectionName = adConfig.sectionName;
                                                error.slotId = slotId != null ? slotId : configuration.url;
                                                error.send(context);
                                                pointP = -1;
                                            }
                                        }
                                        additionalAdData.pointP = pointP;

                                        // The requesting section's stats are copied and then added
                                        // to the new section's list, or become that list if it has
                                        // none.
                                        ArrayList statsList = null;
                                        if(configuration.stats != null) {
                                            statsList = new ArrayList<>(configuration.stats);
                                        }

                                        if(additionalAdData.stats == null) {
                                            additionalAdData.stats = statsList;
                                        } else if(statsList != null){
                                            additionalAdData.stats.addAll(statsList);
                                        }

                                        OmSettings omSettings = configuration.omSettings;

                                        // The inherited OM settings are the base, and an omdata
                                        // block makes OmDataParser produce the settings passed on
                                        // instead.
                                        JSONObject additionalOmSettingsJsonObject = jsonBanner.optJSONObject("omdata");
                                        if (additionalOmSettingsJsonObject != null) {
                                            String sectionUrl = configuration.url;
                                            omSettings = new OmDataParser(adConfig, sectionUrl, true, context).parse(omSettings, additionalOmSettingsJsonObject);
                                        }
                                        additionalAdData.omSettings = omSettings;

                                        // stats
                                        JSONArray jsonArray = jsonBanner.optJSONArray("serviceStatistics");
                                        if (jsonArray != null) {
                                            // Each element that is an object and parses to a stat
                                            // becomes a service stat; other elements are skipped.
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject object = jsonArray.optJSONObject(i);
                                                if (object == null) {
                                                    continue;
                                                }
                                                Stat stat = statsParser1.parseStat(object, -1.0F);
                                                if (stat != null) {
                                                    additionalAdData.serviceStats.add(stat);
                                                }
                                            }
                                        }

                                        // The remaining stats of the banner entry go into the new
                                        // section's stat holder, named by its id as a string.
                                        statsParser1.parseStats(additionalAdData.statHolder, jsonBanner, String.valueOf(additionalAdData.id), -1.0F);

                                    } else {
                                        // Without a url no section is created, and the problem is
                                        // reported as a missing required field.
                                        String slotId = configuration.slotId;
                                        AdError error = AdError.create("Required field");
                                        error.message = "No url in additionalData Id = " + id;
                                        error.sectionName = adConfig.sectionName;
                                        error.slotId = slotId != null ? slotId : configuration.url;
                                        error.send(context);
                                    }
                                }

                                // Reached with null when the redirect cap was hit or the url was
                                // missing, in which case nothing is added.
                                if (additionalAdData != null) {
                                    configuration.additionalSections.add(additionalAdData);
                                }

                            } else {
                                // standard ad (not additionalData)
                                BannerParser bannerParser = new BannerParser(configuration, adConfig, context);
                                // The banner is parsed with the mraid.js text read from this
                                // reply; a null result leaves any banner already in the response
                                // in place.
                                AdEntry ad = bannerParser.parseBanner(jsonBanner, mraidJs);
                                if (ad != null) {
                                    result.banner = ad;
                                }
                            }
                        }
                    }
                }
            }

            // May return null when the caller passed null and the reply had no usable JSON.
            return result;
        }
    }
}
