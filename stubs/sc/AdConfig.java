/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package sc;

/** The requested ad format and section. */
public class AdConfig {
    public final String format;
    public String sectionName;
    public boolean mediationEnabled = true;

    public AdConfig(String format) {
        this.format = format;
        this.sectionName = format;
    }
}
