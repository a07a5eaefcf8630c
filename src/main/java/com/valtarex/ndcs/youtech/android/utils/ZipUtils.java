/*
 * Writes one or more files into a new zip archive, streaming each file in 2048-byte chunks; the
 * single-file overload wraps its path in an array.
 */
package com.valtarex.ndcs.youtech.android.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    private static final int BUFFER = 2048;


    public static void zip(String file, String zipFile) throws IOException {
        zip(new String[]{file}, zipFile);
    }

    public static void zip(String[] files, String zipFile) throws IOException {
        try (FileOutputStream fos = new FileOutputStream(zipFile)) {


            try (ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos))) {

                byte[] buffer = new byte[BUFFER];

                for (String file : files) {
                    try (FileInputStream fis = new FileInputStream(file)) {

                        try (BufferedInputStream origin = new BufferedInputStream(fis, BUFFER)) {

                            // The entry name is the part after the last "/", so
                            // "/sdcard/a/log.txt" becomes "log.txt". Two input files with the same
                            // base name would give a duplicate entry, which ZipOutputStream
                            // rejects with a ZipException.
                            ZipEntry entry = new ZipEntry(file.substring(file.lastIndexOf("/") + 1));
                            zos.putNextEntry(entry);
                            int count;

                            // Copies until read returns -1, writing only the count bytes actually
                            // read, so the last partial chunk is not padded.
                            while ((count = origin.read(buffer, 0, BUFFER)) != -1) {
                                zos.write(buffer, 0, count);
                            }

                        }
                    }
                }

            }
        }
    }


}
