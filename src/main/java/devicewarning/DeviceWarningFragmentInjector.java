/*
 * Lets the component returned by getComponent inject dependencies into a DeviceWarningFragment
 * instance.
 */
package devicewarning;

import games.my.cloud.feature_tariff.device_warning.DeviceWarningFragment;

public interface DeviceWarningFragmentInjector {

    void injectDeviceWarningFragment(DeviceWarningFragment deviceWarningFragment);
}
