package com.valtarex.ndcs.youtech.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.valtarex.ndcs.youtech.android.Youtech;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Utilities for bitmap manipulation
 */
public class BitmapUtils {

    /**
     * Scales the image at the given location to fit within squareSize and writes it as JPEG
     *
     * @param locationUrlStr
     * @param outputFile
     * @param squareSize
     *
     * @throws IOException
     */
    public static void resizeBitmap(String locationUrlStr, File outputFile, int squareSize)
            throws IOException {
        Uri locationUrl = Uri.parse(locationUrlStr);
        // The bounds pass reads this stream to the end, which is why the full decode below opens a
        // second stream.
        try (InputStream decodeStream = getInputStream(locationUrl)) {
            try (BufferedOutputStream fos = new BufferedOutputStream(
                    new FileOutputStream(outputFile))) {
                // First decode with inJustDecodeBounds=true to check dimensions
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                BitmapFactory.decodeStream(decodeStream, null, options);

                // Calculate inSampleSize
                BitmapFactory.Options scaledOptions = new BitmapFactory.Options();
                scaledOptions.inSampleSize = calculateInSampleSize(options, squareSize);

                // Decode bitmap with inSampleSize set
                scaledOptions.inJustDecodeBounds = false;
                Bitmap bm;
                try (InputStream fullStream = getInputStream(locationUrl)) {
                    bm = BitmapFactory.decodeStream(fullStream, null, scaledOptions);
                }

                // Scales so the longer side equals squareSize, so smaller images are enlarged. For
                // example, 2000x1500 gives 1280x960.
                double scaleToFit = Math.max(bm.getHeight() / (double) squareSize,
                        bm.getWidth() / (double) squareSize);

                bm = Bitmap.createScaledBitmap(bm, (int) (bm.getWidth() / scaleToFit),
                        (int) (bm.getHeight() / scaleToFit), true);
                // Always written as JPEG at quality 70, whatever the source format.
                bm.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            }
        }
    }

    private static InputStream getInputStream(Uri locationUrl) throws FileNotFoundException {
        // Accepts both plain file paths and content URIs.
        final File file = new File(locationUrl.getPath());
        if (file.exists()) {
            return new FileInputStream(file);
        } else {
            return Youtech.getAppContext().getContentResolver().openInputStream(locationUrl);
        }
    }

    /**
     * Computes a power of 2 sample size for decoding
     *
     * @param options
     * @param reqWidth
     *
     * @return
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Stays 1 when both sides are at most reqWidth.
        if (height > reqWidth || width > reqWidth) {

            // Halving keeps the decoded image at least reqWidth, so the final scale never starts
            // below target. For 4000x3000 and 1280 this gives 2, so the decode is 2000x1500.
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Double inSampleSize while either halved dimension still exceeds the requested size
            while ((halfHeight / inSampleSize) > reqWidth
                    || (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

}
