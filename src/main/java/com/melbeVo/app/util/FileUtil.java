package com.melbeVo.app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reading and writing whole text files (UTF-8). Failures are printed, not thrown.
 */
public class FileUtil {

    /** The file's text, or null when it cannot be read. */
    public static String readFile(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Writes text to the end of the file (or over it), with a line break after it if asked. */
    public static boolean appendFile(File file, String text, boolean append, boolean newLine) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write((newLine ? text + "\n" : text).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Replaces the file's content; true when it was written. */
    public static boolean writeToFile(File file, String text) {
        return appendFile(file, text, false, false);
    }
}
