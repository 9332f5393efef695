/*
 * Stand-in for the version-check library's FileProvider (CheckVersionLib): it shares the
 * downloaded APK with the installer under the authority <package>.versionProvider.
 */
package com.allenliu.versionchecklib.core;

import androidx.core.content.FileProvider;

public class VersionFileProvider extends FileProvider {
}
