/*
 * Contract for a service module: it supplies an id and a name, gets an init call with two bundles
 * that returns a boolean, and receives activity lifecycle callbacks.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.os.Bundle;

public interface ServiceModule {
   String getModuleId();

   String getName();

   boolean onServiceInit(MRGService service, Bundle params, Bundle options);

   void onActivityCreated(Activity activity);

   void onActivityStarted(Activity activity);

   void onActivityResumed(Activity activity);

   void onActivityPaused(Activity activity);
}
