/*
 * Image filters for Android bitmaps, mostly built on OpenCV. Each OpenCV filter converts the input
 * into a Mat, processes it, writes the result into a new ARGB_8888 bitmap of the same size and
 * releases the Mat. adjustedContrast instead works pixel by pixel in Java. The input bitmap is
 * only read; the two methods that catch OutOfMemoryError return the input itself in place of a
 * copy.
 */
package com.jalvivio.pdsupport;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class OpenCVUtil {
    private OpenCVUtil() {
    }

    public static Bitmap outline(Bitmap bmp) {
        Bitmap result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
                Bitmap.Config.ARGB_8888);
        Mat src = new Mat();
        Utils.bitmapToMat(bmp, src);
        // Pixels become white where they exceed the mean of their 5×5 neighbourhood minus 4, and
        // black elsewhere, which keeps edges and lines.
        Imgproc.cvtColor(src, src, Imgproc.COLOR_RGBA2GRAY);
        Imgproc.GaussianBlur(src, src, new Size(3, 3), 0);
        Imgproc.adaptiveThreshold(src, src, 255,
                Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY, 5, 4);
        Utils.matToBitmap(src, result);
        src.release();
        return result;
    }

    public static Bitmap gray(Bitmap bmp) {
        Bitmap result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
                Bitmap.Config.ARGB_8888);
        Mat src = new Mat();
        Utils.bitmapToMat(bmp, src);
        Imgproc.cvtColor(src, src, Imgproc.COLOR_RGB2GRAY);
        Imgproc.GaussianBlur(src, src, new Size(3, 3), 0);
        Utils.matToBitmap(src, result);
        src.release();
        return result;
    }

    public static Bitmap increaseBrightness(Bitmap bmp, int value) {
        try {
            Bitmap result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Mat src = new Mat();
            Utils.bitmapToMat(bmp, src);

            // Every channel becomes pixel*alpha + value, clipped to 0–255. Example: value 150
            // gives alpha 1.5, so 100 becomes 300 and clips to 255.
            src.convertTo(src, -1, getAlpha(value), value);

            Utils.matToBitmap(src, result);
            src.release();
            return result;
        } catch (OutOfMemoryError ex) {
            return bmp;
        }
    }

    public static Bitmap increaseContrast(Bitmap bmp, int value) {
        try {
            Bitmap result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Mat src = new Mat();
            Utils.bitmapToMat(bmp, src);
            // The alpha channel is dropped so that the gain leaves the picture opaque.
            Imgproc.cvtColor(src, src, Imgproc.COLOR_RGBA2RGB);

            // Example: value 15 gives a gain of 1.5, so a channel of 100 becomes 150. The zero
            // weight on the second source makes addWeighted a plain scale.
            double alpha = value / 10.0;
            Log.i("CONTRAST", alpha + "");

            Core.addWeighted(src, alpha, src, 0, 0, src);

            Utils.matToBitmap(src, result);
            src.release();
            return result;
        } catch (OutOfMemoryError ex) {
            return bmp;
        }
    }

    private static float getAlpha(int progress) {

        // The gain grows with the size of the slider value in either direction: 300 gives 2.0,
        // -150 gives 1.5 and 0 gives 1.0.
        float f = Math.abs((float) (progress / 300.0)) + 1;

        Log.d("BRIGHTNESS", f + "");

        return f;
    }

    static public Bitmap adjustedContrast(Bitmap src, double value) {
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap bmOut = Bitmap.createBitmap(width, height, src.getConfig());
        Canvas c = new Canvas();
        c.setBitmap(bmOut);
        c.drawBitmap(src, 0, 0, new Paint(Color.BLACK));
        // Example: value 50 gives 1.5 squared = 2.25, which stretches each channel away from
        // mid-grey; value -100 gives 0, which turns every channel into 127.
        double contrast = Math.pow((100 + value) / 100, 2);

        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++) {
                int pixel = src.getPixel(x, y);
                int A = Color.alpha(pixel);
                double r = Color.red(pixel) / 255.0;
                // Example with factor 2.25: red 200 maps to about 290 and clips to 255, while red
                // 100 maps to about 65 after the int cast truncates.
                r = (((r - 0.5) * contrast) + 0.5) * 255.0;
                if (r < 0)
                    r = 0;
                else if (r > 255)
                    r = 255;
                double g = Color.green(pixel) / 255.0;
                g = (((g - 0.5) * contrast) + 0.5) * 255.0;
                if (g < 0)
                    g = 0;
                else if (g > 255)
                    g = 255;
                double b = Color.blue(pixel) / 255.0;
                b = (((b - 0.5) * contrast) + 0.5) * 255.0;
                if (b < 0)
                    b = 0;
                else if (b > 255)
                    b = 255;

                bmOut.setPixel(x, y, Color.argb(A, (int) r, (int) g, (int) b));
            }
        return bmOut;
    }

    static public Bitmap unsharpMask(Bitmap src) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Mat srcMat = new Mat();
        Utils.bitmapToMat(src, srcMat);

        Mat blurMat = new Mat();
        Imgproc.GaussianBlur(srcMat, blurMat, new Size(0,0), 3);
        // The result is 1.5*original - 0.5*blurred, which is the original plus half its difference
        // from a sigma-3 blur. Example: 100 with a blur of 80 becomes 110.
        Core.addWeighted(srcMat, 1.5, blurMat, -0.5, 0, srcMat);

        Utils.matToBitmap(srcMat, result);
        srcMat.release();
        blurMat.release();
        return result;
    }
}
