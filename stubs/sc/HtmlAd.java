/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package sc;

/** An HTML ad; mraidJs is the MRAID script that its page loads. */
public class HtmlAd extends AdEntry {
    public String htmlResource;
    public String mraidJs;
}
