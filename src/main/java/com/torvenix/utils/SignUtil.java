/*
 * Computes a file's MD5 digest by reading it in 8 KB chunks, so a large file is never loaded into
 * memory all at once.
 */
package com.torvenix.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件校验
 */
public final class SignUtil {

    /**
     * The file's md5 as lower-case hex.
     */
    public static String getFileMD5ToString(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // try-with-resources closes the stream even when a read throws; the IOException then goes
        // to the caller.
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md5.update(buffer, 0, len);
            }
        }
        StringBuilder hex = new StringBuilder();
        // Each byte is masked to 0..255 and padded to two digits, so the 16-byte digest becomes 32
        // characters.
        for (byte b : md5.digest()) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
