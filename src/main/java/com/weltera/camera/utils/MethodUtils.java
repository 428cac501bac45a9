/*
 * Lists media paths in two ways: from the MediaStore image table, and by scanning the app's own
 * folders on disk. Both folder helpers go through getFilesInFolder, which keeps only plain files
 * whose names match a case-insensitive extension pattern and returns their absolute paths sorted
 * by name.
 */
package com.weltera.camera.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.weltera.camera.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class MethodUtils {

    // The paths of all images that the MediaStore knows of.
    public static ArrayList<String> getAllShownImagesPath(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        return paths;
    }

    public static ArrayList<String> getImageInFolder(Context context) {
        // For example, "A.JPG" and "b.jpeg" match, while "c.gif" does not.
        return getFilesInFolder(Constant.PATH, "(?i).*\\.(jpe?g|png)");
    }

    public static ArrayList<String> getVideoInFolder(Context context) {
        return getFilesInFolder(Constant.PATH_VIDEO, "(?i).*\\.(mp4|3gp|mkv|webm)");
    }

    // The files of one folder whose names match the pattern, sorted by name.
    private static ArrayList<String> getFilesInFolder(String folder, String pattern) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(folder).listFiles();
        // listFiles returns null for a folder that does not exist or cannot be read, and the
        // result is then an empty list.
        if (files != null) {
            // File compares by path string, so within one folder this orders by name, for example
            // a.jpg before b.png.
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && file.getName().matches(pattern)) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }
}
