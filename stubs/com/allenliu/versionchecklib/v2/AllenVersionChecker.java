/*
 * Stand-in for CheckVersionLib (com.allenliu.versionchecklib, not served by a registry): an update
 * dialog with the new version's text; on confirm it downloads the APK over OkHttp into the given
 * folder under the name of the string versionchecklib_download_apkname and asks Android to install it.
 */
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

public class AllenVersionChecker {
    private static final AllenVersionChecker instance = new AllenVersionChecker();

    public static AllenVersionChecker getInstance() {
        return instance;
    }

    public DownloadBuilder downloadOnly(UIData uiData) {
        return new DownloadBuilder(uiData);
    }
}
