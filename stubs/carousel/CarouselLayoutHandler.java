/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package carousel;

import com.my.target.CarouselLayoutManager;

/** Told when the carousel has laid out its cards. */
public interface CarouselLayoutHandler extends CarouselLayoutManager.ScrollListener {
    void onLayoutCompleted();
}
