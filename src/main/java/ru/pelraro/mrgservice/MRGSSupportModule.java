/*
 * On service init, builds the static support object from the device key and service host. It then
 * registers upload handlers for profile deletion and for deletion cancellation, each under two
 * transfer type names. A non-empty "MyComSupport" config section only records an integration error
 * and logs it. Init returns true in every case.
 */
package ru.pelraro.mrgservice;

import android.os.Bundle;

import app.support.CancelDeletionUploadHandler;
import app.support.DeleteProfileUploadHandler;

class MRGSSupportModule extends MRGSAdapterModule {

    /**
     * volatile, set once per onServiceInit; isSupportInitialized reports whether that has
     * happened.
     */
    public static volatile MRGSMyComSupport support;

    public MRGSSupportModule(){
        super();
    }

    @Override
    public String getModuleId() {
        return "4.15.0:11335";
    }

    @Override
    public String getName() {
        return "MRGSSupportModule";
    }

    @Override
    public boolean onServiceInit(MRGService service, Bundle tools, Bundle config) {
        MRGSIntegrationCheck.getInstance().didLoadMyComSupportModule = true;
        String deviceKey = AppInfo.getInstance().getDeviceKey();
        support = new MRGSMyComSupport(deviceKey, MRGService.getMRGSHost());
        DeleteProfileUploadHandler delete_delegate = new DeleteProfileUploadHandler(support);
        // One handler instance serves both the prefixed and the plain transfer type name.
        service.registerTransferManagerDelegate("support_deleteProfile", delete_delegate);
        service.registerTransferManagerDelegate("deleteProfile", delete_delegate);
        CancelDeletionUploadHandler cancel_delegate = new CancelDeletionUploadHandler(support);
        service.registerTransferManagerDelegate("support_cancelProfileDeletion", cancel_delegate);
        service.registerTransferManagerDelegate("cancelProfileDeletion", cancel_delegate);
        if (config != null && !config.isEmpty()) {

            Bundle config1 = config.getBundle("MyComSupport");
            // An absent or empty section means no warning is raised.
            if(config1 == null || config1.isEmpty())
                return true;

            // The section is reported as unsupported but does not stop initialization.
            MRGSIntegrationCheck.getInstance().addError("MRGSMyGamesSupport", "MyGamesSupport config doesn't supported anymore. You don't have to set it");
            MRGSLog.error("MyGamesSupport config doesn't supported anymore. You don't have to set it");
        }

        return true;
    }

    public static synchronized boolean isSupportInitialized()
    {
        return support != null;
    }
}
