// Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib), which is not served: the engine is not
// rebuilt here; only the members that the app's code calls.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxHelper.init(this);
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        // The view gets no renderer here, unlike the engine, which attaches one.
        return new Cocos2dxGLSurfaceView(this);
    }

    protected void toBack(boolean isBack) {
    }

    public void destory() {
    }

    public void handleMessage(Message message) {
    }

    public void garlandSpool(String s) {
        Log.i("Cocos2dxActivity", "garlandSpool " + s);
    }
}
