/*
 * Returns the int versionCode field of the given PackageInfo.
 */
package com.dalvitro.helper;

import android.content.pm.PackageInfo;

public class VersionsCode {

    public static int versionsCode(PackageInfo pi) {
        return pi.versionCode;
    }
}
