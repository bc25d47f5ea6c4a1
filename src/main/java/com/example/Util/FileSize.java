/*
 * Static helpers that walk a file tree recursively. One sums the sizes of all files below a path,
 * one formats a byte count for display, and one empties a directory.
 */
package com.example.Util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存目录的大小计算和清除。
 */
public class FileSize {

    /**
     * 目录（或文件）的总字节数；不存在时为0。
     */
    public static long getFileSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return size;
        }
        if (file.isFile()) {
            return file.length();
        }
        // listFiles returns null when the directory cannot be read, and such a directory then
        // counts as 0 bytes.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFileSize(f);
            }
        }
        return size;
    }

    /**
     * 把字节数转换成 B、KB、MB、GB 显示。
     */
    public static String getFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Each unit is chosen by the first threshold the size falls below. For example, 1536 gives
        // "1.50KB" and 5242880 gives "5.00MB". Values under 1024 are shown as whole bytes with no
        // decimals.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format((double) size / (1024 * 1024)) + "MB";
        } else {
            return df.format((double) size / (1024 * 1024 * 1024)) + "GB";
        }
    }

    /**
     * 删除目录里的全部内容（目录本身保留）；传入文件时删除该文件。
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteFile(f);
                }
                // A directory is emptied by the recursive call before it is deleted here, because
                // File.delete does not remove a directory that still has entries.
                f.delete();
            }
        }
    }
}
