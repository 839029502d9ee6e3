package com.garvalix.Example.Utils;

import android.content.Context;

public class ConnectionDetector {
    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    /**
     * True while the active network is connected, as JsonUtils.isNetworkAvailable.
     */
    public boolean isConnectingToInternet() {
        return JsonUtils.isNetworkAvailable(context);
    }
}
