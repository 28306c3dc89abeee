/*
 * Reads the version code through getLongVersionCode, which exists from API 28, and narrows it to
 * an int.
 */
package com.dalvitro.helper;

import android.content.pm.PackageInfo;

public class VersionsCode28 {

    public static int versionsCode(PackageInfo pi) {
        long verionsCode = pi.getLongVersionCode();
        // The cast keeps only the low 32 bits, dropping any versionCodeMajor held in the upper
        // half.
        int currentVersionCode = (int) verionsCode;
        return currentVersionCode;
    }

}
