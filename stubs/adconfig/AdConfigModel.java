/* Stand-in for the Unity Ads SDK (not served by any registry): only the members that the project calls. */
package adconfig;

import com.google.android.gms.ads.query.QueryInfo;

/** The signal generated for an ad unit, which its ad request carries. */
public class AdConfigModel {
    public final QueryInfo queryInfo;

    public AdConfigModel(QueryInfo queryInfo) {
        this.queryInfo = queryInfo;
    }
}
