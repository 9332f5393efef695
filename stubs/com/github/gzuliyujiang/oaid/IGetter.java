/*
 * Stand-in for the callback of the Android_CN_OAID library (vendor advertising-id services).
 */
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
