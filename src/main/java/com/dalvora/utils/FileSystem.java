/*
 * Reads files without checked exceptions: exists rejects a null path, and readAsString checks it
 * first, then reads the whole file into memory and decodes it.
 */
package com.dalvora.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small file helpers that never throw checked exceptions.
 */
public class FileSystem {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Whole file as UTF-8 text; "" when the file is missing or cannot be read.
     */
    public static String readAsString(String path) {
        if (!exists(path)) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // All bytes are collected before decoding, so a UTF-8 character split across two
            // 4096-byte reads is not broken.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // The stream is closed even when reading fails; a failed close is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
