// Stand-in for the CDNBye P2P SDK engine (not served by any reachable registry); init only.
package com.cdnbye.sdk;

import android.content.Context;

import com.cdnbye.core.p2p.P2pConfig;

public class P2pEngine {

    private static P2pEngine instance;

    public static P2pEngine init(Context context, String token, P2pConfig config) {
        if (instance == null) {
            instance = new P2pEngine();
        }
        return instance;
    }
}
