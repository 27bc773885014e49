package com.melbeVo.app.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Directory listing, creation and deletion.
 */
public class FileUtil2 {

    /** Paths of the entries of a directory, empty when it does not exist. */
    public static List<String> listFiles(String dir) {
        List<String> paths = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                paths.add(file.getPath());
            }
        }
        return paths;
    }

    public static boolean createDirectory(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean deleteFile(String path) {
        return delete(new File(path));
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    /** Deletes a file, or a directory with everything in it. */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
