/*
 * Subclasses FileProvider without adding or overriding anything, so all behaviour is inherited
 * unchanged.
 */
package com.ellero.appupdate;

import androidx.core.content.FileProvider;

public class AppUpdateCustomProvider extends FileProvider {
}
