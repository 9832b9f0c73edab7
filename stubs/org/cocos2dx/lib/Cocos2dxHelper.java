// Stand-in for the Cocos2d-x engine's helper (org.cocos2dx.lib), which is not served: the engine activity and
// the engine's key/value store, kept in the activity's SharedPreferences.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.SharedPreferences;

public class Cocos2dxHelper {
    private static Activity sActivity;

    /**
     * Only keeps the activity; the engine's also sets up assets and native state.
     */
    static void init(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    private static SharedPreferences store() {
        return sActivity.getSharedPreferences("Cocos2dxPrefsFile", Activity.MODE_PRIVATE);
    }

    public static String getStringForKey(String key, String defaultValue) {
        return store().getString(key, defaultValue);
    }

    public static void setStringForKey(String key, String value) {
        store().edit().putString(key, value).apply();
    }
}
