/*
 * Stand-in for Bugly's game agent (the crash SDK's plugin for game engines): it posts a script
 * error to the crash-report stand-in, which keeps it with the app id, channel, version and user id.
 */
package com.tencent.bugly.agent;

import com.tencent.bugly.crashreport.CrashReport;

public class GameAgent {
    private static int sGameType;

    public static void setGameType(int gameType) {
        sGameType = gameType;
    }

    public static void postException(int category, String name, String reason, String stackTrace, boolean quitProgram) {
        CrashReport.postException(category, "game" + sGameType + ":" + name, reason, stackTrace);
    }
}
