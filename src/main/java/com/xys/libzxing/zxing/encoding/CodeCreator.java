/*
 * Static helper that encodes a string as a QR code through ZXing's QRCodeWriter, copies the module
 * matrix into ARGB pixels, and can paint a logo over the centre.
 */
package com.xys.libzxing.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Makes QR code bitmaps.
 */
public class CodeCreator {

    /**
     * Encodes content (UTF-8) as a black-on-white QR code of width x height pixels.
     *
     * @param logo drawn in the middle at a fifth of the size when not null
     */
    public static Bitmap createQRCode(String content, int width, int height, Bitmap logo) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // High error correction, so a logo over the middle still reads.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // MARGIN 1 leaves a quiet zone one module wide around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        // Throws WriterException when the content cannot be encoded, for example when it is too
        // long for a QR code.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        // The bitmap takes the matrix size, which QRCodeWriter can make larger than requested when
        // the code needs more pixels.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        // Row-major buffer: pixel (x, y) sits at y * w + x, matching setPixels with stride w.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        if (logo != null) {
            Canvas canvas = new Canvas(bitmap);
            // A 500 x 500 code gets a 100 x 100 logo with its top-left corner at (200, 200); the
            // whole logo is scaled into that rect regardless of its aspect ratio.
            int logoW = w / 5;
            int logoH = h / 5;
            int left = (w - logoW) / 2;
            int top = (h - logoH) / 2;
            canvas.drawBitmap(logo, null, new Rect(left, top, left + logoW, top + logoH), null);
        }
        return bitmap;
    }
}
