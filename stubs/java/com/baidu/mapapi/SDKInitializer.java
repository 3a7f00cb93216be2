// Stand-in for the Baidu map SDK's initialiser (com.baidu.mapapi.SDKInitializer), which no registry
// serves. The map service is not rebuilt, so there is nothing to set up: initialize does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
        // nothing to initialise: no map service here
    }
}
