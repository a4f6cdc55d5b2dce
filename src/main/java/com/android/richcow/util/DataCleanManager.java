/*
 * Measures a folder by summing file lengths recursively and formats the total in binary units;
 * deleteFolderFile removes a tree depth-first.
 */
package com.android.richcow.util;

import java.io.File;
import java.util.Locale;

/**
 * Cache folder size and clearing.
 */
public class DataCleanManager {

    public static String getCacheSize(File file) throws Exception {
        return formatSize(getFolderSize(file));
    }

    /**
     * A null or missing path counts as 0, and a folder whose listing fails (listFiles returns
     * null) adds nothing, so unreadable folders make the total an undercount.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * Deletes the folder's files and sub-folders, and the folder itself when deleteThisPath.
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Children are deleted first with deleteThisPath true, because File.delete does
                // not remove a folder that still has entries.
                deleteFolderFile(f.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    /**
     * For example 0 gives "0.0Byte", 12800 gives "12.50KB", 1258291 gives "1.20MB".
     */
    private static String formatSize(long size) {
        if (size < 1024) {
            return size + ".0Byte";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int i = 0;
        // Units stop at TB, and larger sizes stay in TB. For 1073741824: 1048576 KB, then 1024 MB,
        // then 1.00GB.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[i]);
    }
}
