package com.weltera.camera;

import android.os.Environment;

// The app's folder on external storage and its subfolders.
public class Constant {
    /**
     * Each path ends in a slash, so a file name can be appended directly.
     */
    public static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WelteraCamera/";
    public static final String PATH_TEMP = PATH + "temp/";
    public static final String PATH_VIDEO = PATH + "video/";
}
