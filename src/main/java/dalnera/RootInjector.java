/*
 * Interface the activity's component is cast to, so that RootInjectionListener can inject a
 * RootActivity.
 */
package dalnera;

import games.my.cloud.dalnera.RootActivity;

public interface RootInjector {
    void injectRootActivity(RootActivity rootActivity);
}
