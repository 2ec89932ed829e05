/*
 * Reports internet-capable networks to one callback through ConnectivityManager.
 * unregisterNetworkCallback expects an earlier registerNetworkCallback with the same callback
 * object, which the field keeps. In between, each availability or capability change re-reads the
 * network's transport and first link address and reports them. A lost network reports
 * TRANSPORT_NONE with an empty address.
 */
package net.dranevik.android;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

/**
 * Watches the device's network and reports each change of transport (NetworkCapabilities'
 * TRANSPORT_* value, or -1 when no network is left) with the network's address bytes.
 */
class PlaykeyNetworkMonitor {
  static final int TRANSPORT_NONE = -1;

  interface NetworkChangeCallback {
    void onNetworkTransportChanged(int type, byte[] ip);
  }

  PlaykeyNetworkMonitor(Activity activity, NetworkChangeCallback callback) {
    connectivity_manager_ =
        (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    callback_ = callback;
  }

  void registerNetworkCallback() {
    connectivity_manager_.registerNetworkCallback(
        new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
        network_callback_);
  }

  void unregisterNetworkCallback() {
    connectivity_manager_.unregisterNetworkCallback(network_callback_);
  }

  private void report(Network network) {
    NetworkCapabilities capabilities = connectivity_manager_.getNetworkCapabilities(network);
    int type = TRANSPORT_NONE;
    if (capabilities != null) {
      // Checked in priority order, so a network with both Ethernet and Wi-Fi reports Ethernet. A
      // network with none of the three, or with no capabilities, stays TRANSPORT_NONE.
      for (int transport : new int[] {NetworkCapabilities.TRANSPORT_ETHERNET,
          NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_CELLULAR}) {
        if (capabilities.hasTransport(transport)) {
          type = transport;
          break;
        }
      }
    }
    // Stays empty when there are no link properties or no addresses. Otherwise it holds the raw
    // bytes of the first address, 4 for IPv4 or 16 for IPv6, whichever the list puts first.
    byte[] ip = new byte[0];
    LinkProperties link = connectivity_manager_.getLinkProperties(network);
    if (link != null && !link.getLinkAddresses().isEmpty()) {
      LinkAddress address = link.getLinkAddresses().get(0);
      ip = address.getAddress().getAddress();
    }
    callback_.onNetworkTransportChanged(type, ip);
  }

  private final ConnectivityManager connectivity_manager_;
  private final NetworkChangeCallback callback_;
  private final ConnectivityManager.NetworkCallback network_callback_ =
      new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
          report(network);
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
          // Can fire many times for one network with nothing filtered, so the callback may get the
          // same type and address again.
          report(network);
        }

        @Override
        public void onLost(Network network) {
          // Reports no transport for the lost network without checking whether another network is
          // still up.
          callback_.onNetworkTransportChanged(TRANSPORT_NONE, new byte[0]);
        }
      };
}
