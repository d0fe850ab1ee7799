/*
 * Stand-in for the cocos2d-x Lua bridge: there is no Lua VM here, so each call that would reach a
 * Lua global function is logged under the tag "Lua" as "name(value)".
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.d("Lua", luaFunctionName + "(" + value + ")");
    }
}
