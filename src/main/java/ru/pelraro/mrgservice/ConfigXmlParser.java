package ru.pelraro.mrgservice;

import android.content.Context;
import android.os.Bundle;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * The SDK's settings file in the app's assets (MRGService.xml): each element's text under the
 * element's name, such as {@code <pushIcon>ic_push</pushIcon>} or {@code <billing>google</billing>}.
 */
public class ConfigXmlParser {
    public final Bundle values = new Bundle();

    /** Reads the file; without one the settings stay empty. */
    public void loadConfig(Context context) {
        try (InputStream in = context.getAssets().open("MRGService.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            String name = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    name = parser.getName();
                } else if (event == XmlPullParser.TEXT && name != null && !parser.isWhitespace()) {
                    values.putString(name, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    name = null;
                }
            }
        } catch (Exception e) {
            MRGSLog.verbose("ConfigXmlParser no settings file: " + e);
        }
    }

    public Bundle toBundle() {
        return new Bundle(values);
    }
}
