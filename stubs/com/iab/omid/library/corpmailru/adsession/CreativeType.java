/* Stand-in for the IAB Open Measurement SDK as built for myTarget (not served by any registry). */
package com.iab.omid.library.corpmailru.adsession;

/** The kind of creative an Open Measurement session measures. */
public enum CreativeType {
    HTML_DISPLAY,
    NATIVE_DISPLAY,
    VIDEO
}
