/*
 * Reports whether the system's active network exists and is connected, asking the connectivity
 * service afresh on every call.
 */
package com.garlelio.gre.math;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
class ConnectionChecker {
	private final Context context;

	ConnectionChecker(Context context) {
		this.context = context;
	}

	public boolean isConnected() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// No active network gives null, so false is returned before isConnected is ever called.
		return network != null && network.isConnected();
	}
}
