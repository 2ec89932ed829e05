/*
 * Feeds VAST XML and JSON strings through AdResponseParser.parseResponse and checks the banners,
 * sections, statistics and logged errors that come out. Each call uses a fresh parser, an AdConfig
 * for the requested format, fresh flags and the shared settings and application context. The
 * section object passed in is where follow-up sections from wrappers and additionalData banners
 * are collected, so tests read it after parsing. Errors are read back from the log under the
 * AdError tag, so tests compare exact message text. A null return means no usable response.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.google.android.play.core.assetpacks.t0_2;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import sc.AdConfig;
import sc.AdResponse;
import sc.DefaultNotificationCenter;
import sc.HtmlAd;
import sc.ImageAd;
import sc.MediationNetwork;
import sc.VideoSection;

/** The ad-response parser on VAST and JSON responses, and the rules its results rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdResponseParserTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final AdSettings settings = new AdSettings();

  /**
   * Casts the parser's result to AdResponse; the third argument is null in every test.
   */
  private AdResponse parse(String data, DefaultNotificationCenter section, String format) {
    return (AdResponse) new AdResponseParser().parseResponse(data, section, null, new AdConfig(format),
        new AdSettings.Flags(), settings, context);
  }

  /**
   * Wraps an Ad body in a minimal VAST 3.0 document with ad id 1, so tests only write the InLine
   * or Wrapper part.
   */
  private static String vast(String ad) {
    return "<?xml version=\"1.0\"?><VAST version=\"3.0\"><Ad id=\"1\">" + ad + "</Ad></VAST>";
  }

  /**
   * Collects every message logged under AdError during the test in log order; assertions use
   * contains, so extra messages do not fail a test.
   */
  private static List<String> errors() {
    return ShadowLog.getLogsForTag("AdError").stream().map(item -> item.msg).collect(java.util.stream.Collectors.toList());
  }

  @Test
  public void vastInlineGivesTheVideoWithItsStatsAndFirstShowableCompanion() {
    DefaultNotificationCenter section = new DefaultNotificationCenter("http://127.0.0.1/ad", null);
    // Set on the section so the test can see it carried onto the video banner, asserted false
    // below.
    section.allowClose = false;
    AdResponse response = parse(vast("<InLine>"
        + "<Impression><![CDATA[http://127.0.0.1/imp]]></Impression>"
        + "<Creatives><Creative><Linear><Duration>00:00:30</Duration>"
        + "<TrackingEvents><Tracking event=\"start\">http://127.0.0.1/start</Tracking>"
        + "<Tracking event=\"progress\" offset=\"50%\">http://127.0.0.1/half</Tracking></TrackingEvents>"
        + "<VideoClicks><ClickTracking>http://127.0.0.1/click</ClickTracking></VideoClicks>"
        + "<MediaFiles><MediaFile width=\"640\" height=\"360\">http://127.0.0.1/v.mp4</MediaFile></MediaFiles>"
        + "</Linear></Creative><Creative><CompanionAds>"
        + "<Companion id=\"c0\" width=\"1\" height=\"1\"><CompanionClickThrough>x</CompanionClickThrough></Companion>"
        + "<Companion id=\"c1\" width=\"300\" height=\"250\"><StaticResource>http://127.0.0.1/c.png</StaticResource></Companion>"
        + "</CompanionAds></Creative></Creatives></InLine>"), section, "fullscreen");

    VideoSection video = (VideoSection) response.banner;
    assertEquals("http://127.0.0.1/v.mp4", video.videoBanner.mediaUrl);
    assertEquals(30f, video.videoBanner.duration, 0f);
    assertEquals(false, video.videoBanner.allowClose);
    assertEquals(1, video.videoBanner.statHolder.getStats("impression").size());
    assertEquals(1, video.videoBanner.statHolder.getStats("start").size());
    // The progress tracker at offset 50% of the 30-second duration becomes a stat at 15 seconds:
    // 0.5 × 30 = 15.
    assertEquals(15f, video.videoBanner.statHolder.progressStats.get(0).value, 0f);
    // ClickTracking lands on the section-level statHolder of the VideoSection, not on the video
    // banner's own.
    assertEquals("http://127.0.0.1/click", video.statHolder.getStats("click").get(0).url);
    ImageAd companion = (ImageAd) video.companionBanner;
    // Companion c0 has only a click-through and no image resource, and the test expects the kept
    // companion to be c1 with its static image.
    assertEquals("c1", companion.id);
    assertEquals("http://127.0.0.1/c.png", companion.images.get(0).url);
  }

  @Test
  public void jsonBannerOfTheRequestedFormatIsParsed() {
    // The requested format rewarded selects the rewarded object, and the top-level mraid.js value
    // is attached to the HTML banner as mraidJs.
    AdResponse response = parse("{\"version\":\"2.1\",\"mraid.js\":\"js\",\"rewarded\":{\"banners\":[{\"id\":\"7\","
        + "\"type\":\"html\",\"source\":\"<html/>\",\"statistics\":[{\"type\":\"playbackStarted\",\"url\":\"http://127.0.0.1/s\"}]}]}}",
        new DefaultNotificationCenter("http://127.0.0.1/ad", null), "rewarded");

    HtmlAd banner = (HtmlAd) response.banner;
    assertEquals("7", banner.id);
    assertEquals("<html/>", banner.htmlResource);
    assertEquals("js", banner.mraidJs);
    assertEquals(1, banner.statHolder.getStats("playbackStarted").size());
  }

  @Test
  public void vastWrapperAddsAFollowUpSectionUntilFiveHops() {
    String wrapper = vast("<Wrapper><Impression>http://127.0.0.1/w</Impression>"
        + "<VASTAdTagURI>http://127.0.0.1/next</VASTAdTagURI></Wrapper>");
    DefaultNotificationCenter section = new DefaultNotificationCenter("http://127.0.0.1/ad", null);
    // Starting at four redirects, one wrapper hop yields a follow-up section at five.
    section.redirectCount = 4;
    AdResponse response = parse(wrapper, section, "fullscreen");

    // A wrapper carries no banner of its own, so the parse returns null and the next request is
    // recorded as an added section.
    assertNull(response);
    DefaultNotificationCenter next = section.additionalSections.get(0);
    assertEquals("http://127.0.0.1/next", next.url);
    assertEquals(5, next.redirectCount);
    // The wrapper's impression URL is copied onto the follow-up section's stats.
    assertEquals(1, next.statHolder.getStats("impression").size());

    // Parsing the same wrapper for the section already at five redirects adds no further section.
    parse(wrapper, next, "fullscreen");
    assertTrue(next.additionalSections.isEmpty());
  }

  @Test
  public void malformedOrOldResponsesGiveNoResult() {
    DefaultNotificationCenter section = new DefaultNotificationCenter("http://127.0.0.1/ad", null);
    // Truncated JSON, version 1.9, whitespace only and unterminated VAST XML all return null
    // rather than throwing.
    assertNull(parse("{\"version\":\"2.0\",", section, "fullscreen"));
    assertNull(parse("{\"version\":\"1.9\",\"fullscreen\":{}}", section, "fullscreen"));
    assertNull(parse("   ", section, "fullscreen"));
    assertNull(parse(vast("<InLine><Creatives><Creative><Linear>"), section, "fullscreen"));
    // A banner without a required field is reported and dropped.
    AdResponse response = parse("{\"version\":\"2.0\",\"fullscreen\":{\"banners\":[{\"type\":\"html\",\"source\":\"s\"}]}}",
        section, "fullscreen");
    assertNull(response.banner);
    // The message names the missing field, the section format and the slot URL taken from the
    // section.
    assertTrue(errors().contains("Required field: no id in banner (section fullscreen, slot http://127.0.0.1/ad)"));
  }

  @Test
  public void mediationNetworksAreCheckedAndOrderedByPriority() {
    // Network c lacks placementId and is dropped. The timeout 0 of network b is logged as bad, yet
    // b is kept with a timeout of 10. The remaining networks are sorted by priority, highest
    // first, so b (priority 5) comes before a (priority 1).
    AdResponse response = parse("{\"version\":\"2.0\",\"mediation\":{\"refreshTimeout\":30,\"networks\":["
        + "{\"name\":\"a\",\"placementId\":\"1\",\"adapter\":\"A\",\"priority\":1,\"params\":{\"k\":\"v\",\"empty\":\"\"}},"
        + "{\"name\":\"b\",\"placementId\":\"2\",\"adapter\":\"B\",\"priority\":5,\"timeout\":0},"
        + "{\"name\":\"c\",\"adapter\":\"C\",\"priority\":9}]}}",
        new DefaultNotificationCenter("http://127.0.0.1/ad", null), "fullscreen");

    t0_2 mediation = response.mediation;
    assertEquals(30, mediation.a);
    List<?> networks = (List<?>) mediation.b;
    assertEquals(2, networks.size());
    MediationNetwork first = (MediationNetwork) networks.get(0);
    MediationNetwork second = (MediationNetwork) networks.get(1);
    assertEquals("b", first.name);
    assertEquals(10, first.timeout);
    assertEquals("a", second.name);
    // The param with an empty value is left out, so only k remains.
    assertEquals(1, second.params.size());
    assertEquals("v", second.params.get("k"));
    assertTrue(errors().contains("Required field: no placementId for c mediationAdNetwork (section fullscreen, slot http://127.0.0.1/ad)"));
    assertTrue(errors().contains("Bad value: timeout <= 0 for b mediationAdNetwork (section fullscreen, slot http://127.0.0.1/ad)"));
  }

  @Test
  public void additionalDataAddsASectionAndReportsItsBadValues() {
    DefaultNotificationCenter section = new DefaultNotificationCenter("http://127.0.0.1/ad", null);
    // The parent section pauses. The first additionalData banner sets hasPause false, yet the
    // child is still expected to pause, while its allowClose false is taken from the banner.
    section.hasPause = true;
    parse("{\"version\":\"2.0\",\"fullscreen\":{\"banners\":[{\"type\":\"additionalData\",\"id\":3,"
        + "\"url\":\"http://127.0.0.1/more\",\"hasPause\":false,\"allowClose\":false,\"point\":-4,\"pointP\":150}]}}",
        section, "fullscreen");
    // The second banner, id 4, has no url, so it adds no section and only logs an error.
    parse("{\"version\":\"2.0\",\"fullscreen\":{\"banners\":[{\"type\":\"additionalData\",\"id\":4}]}}",
        section, "fullscreen");

    assertEquals(1, section.additionalSections.size());
    DefaultNotificationCenter more = section.additionalSections.get(0);
    assertEquals("http://127.0.0.1/more", more.url);
    assertEquals(3, more.id);
    assertEquals(1, more.redirectCount);
    assertEquals(true, more.hasPause);
    assertEquals(false, more.allowClose);
    // Point -4 and pointP 150 are rejected, each logged, and both stay at -1.
    assertEquals(-1f, more.point, 0f);
    assertEquals(-1f, more.pointP, 0f);
    List<String> errors = errors();
    assertTrue(errors.contains("Bad value: Wrong value -4.0 for point in additionalData object (section fullscreen, slot http://127.0.0.1/ad)"));
    assertTrue(errors.contains("Bad value: Wrong value 150.0 for pointP in additionalData object (section fullscreen, slot http://127.0.0.1/ad)"));
    assertTrue(errors.contains("Required field: No url in additionalData Id = 4 (section fullscreen, slot http://127.0.0.1/ad)"));
  }
}
