// Stand-in for AgentWeb's AgentWebUtils: a small working replacement written from this app's
// calls; not the library's code.
package com.just.agentweb;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AgentWebUtils {

    /**
     * True when the active network is Wi-Fi; false on mobile data or with no network.
     */
    public static boolean checkWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
