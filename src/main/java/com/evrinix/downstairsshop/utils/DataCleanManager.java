/*
 * Sums file lengths under a folder recursively, formats the total with binary units, and deletes
 * folders depth first.
 */
package com.evrinix.downstairsshop.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清除
 */
public class DataCleanManager {

    /**
     * 文件夹大小，如 "12.34KB"
     */
    public static String getCacheSize(File file) {
        return getFormatSize(getFolderSize(file));
    }

    private static long getFolderSize(File file) {
        // A plain file or a folder that cannot be listed counts as 0, because listFiles returns
        // null for it.
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        String[] units = {"Byte", "KB", "MB", "GB"};
        int i = 0;
        // Example: 12640 bytes divide once to 12.34375, shown half-up as "12.34KB". An empty
        // folder gives "0.00Byte", and GB is the largest unit.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }

    /**
     * 删除文件夹下的所有文件；deleteThisPath 为 true 时连同文件夹一起删除
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Children are deleted even when the root is kept, because a folder must be
                    // empty before its own delete can succeed.
                    deleteFolderFile(f.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }
}
