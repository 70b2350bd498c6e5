// Replacement for com.aliyun.common.utils.StorageUtils of the Aliyun short-video SDK (not served):
// the app's own cache folder, really resolved.
package com.aliyun.common.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils {
    public static File getCacheDirectory(Context context) {
        return context.getCacheDir();
    }
}
