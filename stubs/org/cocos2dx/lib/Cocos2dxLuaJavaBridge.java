/*
 * Stand-in for the engine's Lua bridge: a message to a Lua function is printed as
 * "lua <- ID PAYLOAD" by the Lua console and kept in a list that tests read.
 */
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxLuaJavaBridge {
    /** Every message sent to Lua, as "ID PAYLOAD". */
    public static final List<String> sent = new CopyOnWriteArrayList<>();

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        String line = luaFunctionId + " " + value;
        sent.add(line);
        System.out.println("lua <- " + line);
        return 0;
    }
}
