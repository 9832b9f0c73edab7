// Stand-in for the Cocos2d-x engine's Lua bridge (org.cocos2dx.lib), which is not served. There is no Lua VM
// here: what would reach the Lua function is logged under the tag "Cocos2dxLuaJavaBridge" as "id:value".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    /**
     * Returns 0, not the Lua function's result.
     */
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i("Cocos2dxLuaJavaBridge", luaFunctionId + ":" + value);
        return 0;
    }
}
