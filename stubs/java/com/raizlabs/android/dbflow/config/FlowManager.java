// Stand-in for DBFlow's FlowManager (JitPack only); the app defines no DBFlow models.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

public class FlowManager {

    public static void init(Context context) {
    }
}
