/* Stand-in for CheckVersionLib's cancel listener (see v2.builder.DownloadBuilder). */
package com.allenliu.versionchecklib.callback;

public interface OnCancelListener {
    void onCancel();
}
