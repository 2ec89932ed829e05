/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package sc;

/** One ad of a response. */
public class AdEntry {
    public String id;
    public String adLabel;
    public Object extraData;
    public OmSettings omSettings;
    public final StatHolder statHolder = new StatHolder();

    public String getAdLabel() {
        return adLabel;
    }
}
