package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

/**
 * Stand-in for OpenCV's Android Utils (its Android natives do not run here): copies Bitmap pixels
 * to an RGBA CV_8UC4 Mat, and an RGBA, RGB or gray Mat of the bitmap's size back to the Bitmap.
 */
public class Utils {
    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        byte[] d = new byte[px.length * 4];
        for (int i = 0; i < px.length; i++) {
            d[4 * i] = (byte) (px[i] >> 16);
            d[4 * i + 1] = (byte) (px[i] >> 8);
            d[4 * i + 2] = (byte) px[i];
            d[4 * i + 3] = (byte) (px[i] >>> 24);
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, d);
    }

    public static void matToBitmap(Mat mat, Bitmap bmp) {
        int c = mat.channels(), n = mat.rows() * mat.cols(), g = c > 1 ? 1 : 0, b = c > 1 ? 2 : 0;
        byte[] d = new byte[n * c];
        mat.get(0, 0, d);
        int[] px = new int[n];
        for (int i = 0; i < n; i++) {
            int o = i * c, a = c == 4 ? d[o + 3] & 255 : 255;
            px[i] = a << 24 | (d[o] & 255) << 16 | (d[o + g] & 255) << 8 | d[o + b] & 255;
        }
        bmp.setPixels(px, 0, mat.cols(), 0, 0, mat.cols(), mat.rows());
    }
}
