/* Stand-in for CheckVersionLib's download listener (see v2.builder.DownloadBuilder). */
package com.allenliu.versionchecklib.callback;

import java.io.File;

public interface APKDownloadListener {
    void onDownloading(int progress);

    void onDownloadSuccess(File file);

    void onDownloadFail();
}
