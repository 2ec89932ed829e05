/*
 * For messages the container accepts, takes one ad out of it: the payload's id selects the entries
 * dropped from the container's two id-keyed lookups before the ad view itself is removed.
 */
package ads.view;

import android.view.View;

public class AdContainerRemover implements AdMessageListener {
    public final com.adcolony.sdk.m_2 container;

    public AdContainerRemover(com.adcolony.sdk.m_2 container) {
        this.container = container;
    }

    @Override
    public void onMessage(com.adcolony.sdk.u_2 message) {
        if (container.b(message)) {
            int id = com.adcolony.sdk.l_2.q(message.b, "id");
            View content = container.g.remove(id);
            com.adcolony.sdk.h_2 ad = container.a.remove(id);
            // If either lookup lacked the id, the other lookup's entry stays removed, the id is
            // passed on as text, and the view tree is left unchanged.
            if (content == null || ad == null) {
                com.adcolony.sdk.k_2.e().m().e(message.a, id + "");
                return;
            }

            boolean expanded = ad.K != null;

            if (expanded) {
                ad.e();
            }

            if (ad.G != null) {
                ad.x = true;
            }

            ad.M.shutdown();

            container.removeView(ad);
        }
    }
}
