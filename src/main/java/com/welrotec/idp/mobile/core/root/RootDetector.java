package com.welrotec.idp.mobile.core.root;

import java.io.File;

/**
 * Tells whether the device looks rooted: an su binary or a superuser app on the system
 * partitions, or a writable /system.
 */
public class RootDetector {

    public enum RootStatus {
        NOT_ROOTED,
        ROOTED
    }

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su",
            "/su/bin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/system/app/Superuser.apk", "/system/app/SuperSU.apk", "/system/bin/failsafe/su",
    };

    public RootStatus getRootStatus() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return RootStatus.ROOTED;
            }
        }
        File system = new File("/system");
        if (system.isDirectory() && system.canWrite()) {
            return RootStatus.ROOTED;
        }
        return RootStatus.NOT_ROOTED;
    }
}
