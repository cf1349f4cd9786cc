// Stand-in for the Umeng share SDK (not served by any registry): written from the app's callers.
// Per-app share entry point; receives the activity results a share screen would return.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** No share screen is ever started here, so no result is waiting for a share. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
