/* Stand-in for the weex SDK of the uni-app host (not served): base of a native module; the host passes activity results and permission answers on to it. */
package com.taobao.weex.common;

import android.content.Intent;

public class WXModule {
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
