/*
 * Passes ProjectConfig's project root and name through private static methods, which outside code
 * can reach only reflectively.
 */
package org.cocos2dx.lua;

public class AppAdapterBridge{
    private static String getGameFolder() {
        return ProjectConfig.getProjectRoot();
    }
    private static String getGameProjectName() {
        return ProjectConfig.getProjectName();
    }
}
