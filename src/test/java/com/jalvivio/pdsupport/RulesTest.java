/*
 * Checks helpers outside the menu flow: permission checks, DataStore defaults, the OpenCV effects
 * on tiny bitmaps, and what XDiagonalView draws. Each test builds its own input and asserts on
 * returned values or drawn pixels.
 */
package com.jalvivio.pdsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.jalvivio.pdsupport.v2.views.XDiagonalView;

import org.junit.Test;
import org.opencv.android.OpenCVLoader;

public class RulesTest extends AppTestBase {
    @Test
    public void cameraCheckAsksForCamera() {
        // With only the camera denied, the write check still reports granted while the camera
        // check reports denied.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionUtil.isWriteExternalPermissionOn(app));
        assertFalse(PermissionUtil.isCameraPermissionOn(app));
    }

    @Test
    public void dataStoreDefaults() {
        // The defaults are stroke 1, a green grid and square size 15. A stored stroke of 0 reads
        // back as 1.
        assertEquals(1f, DataStore.getStroke(app), 0);
        assertEquals(Color.GREEN, DataStore.getColor(app));
        assertEquals(15, DataStore.getSquareSize(app));
        DataStore.setStroke(app, 0);
        assertEquals(1f, DataStore.getStroke(app), 0);
    }

    /** Gray keeps the size and is gray; brightness raises each channel; contrast changes them and keeps the
     *  picture opaque; sharpening steepens an edge. */
    @Test
    public void openCvEffectsOnSmallBitmap() {
        // Loads the native OpenCV library so the OpenCVUtil calls below can run.
        OpenCVLoader.initDebug();
        int[] colors = {Color.RED, Color.BLUE, Color.rgb(100, 100, 100), Color.rgb(40, 120, 200), Color.WHITE, Color.BLACK};
        // Colours fill the 3 by 2 bitmap row by row, so colour i sits at (i % 3, i / 3). The grey
        // 100 is i = 2, at (2, 0).
        Bitmap source = Bitmap.createBitmap(colors, 3, 2, Bitmap.Config.ARGB_8888);
        Bitmap gray = OpenCVUtil.gray(source), bright = OpenCVUtil.increaseBrightness(source, 30),
                contrast = OpenCVUtil.increaseContrast(source, 15);
        for (Bitmap out : new Bitmap[] {gray, bright, contrast}) {
            assertEquals(3, out.getWidth());
            assertEquals(2, out.getHeight());
        }
        for (int i = 0; i < colors.length; i++) {
            int g = gray.getPixel(i % 3, i / 3), b = bright.getPixel(i % 3, i / 3);
            assertTrue(Color.red(g) == Color.green(g) && Color.green(g) == Color.blue(g));
            // Shifts 0, 8 and 16 read blue, green and red; alpha is not compared.
            for (int shift = 0; shift < 24; shift += 8) {
                assertTrue((b >> shift & 0xFF) >= (colors[i] >> shift & 0xFF));
            }
        }
        // The grey 100 pixel is pinned to 140 after brightness 30 and to 150 after contrast 15.
        // Contrast 5 must keep its alpha at 255.
        assertEquals(140, Color.red(bright.getPixel(2, 0)));
        assertEquals(150, Color.red(contrast.getPixel(2, 0)));
        assertEquals(255, Color.alpha(OpenCVUtil.increaseContrast(source, 5).getPixel(2, 0)));

        Bitmap edge = Bitmap.createBitmap(40, 4, Bitmap.Config.ARGB_8888);
        edge.eraseColor(Color.rgb(100, 100, 100));
        Canvas canvas = new Canvas(edge);
        // The clip limits drawColor to the right half, so x 0 to 19 is grey 100 and x 20 to 39 is
        // grey 200.
        canvas.clipRect(20, 0, 40, 4);
        canvas.drawColor(Color.rgb(200, 200, 200));
        Bitmap sharp = OpenCVUtil.unsharpMask(edge);
        // Sharpening overshoots on both sides of the edge: the bright side rises above 200 and the
        // dark side drops below 100.
        assertTrue(Color.red(sharp.getPixel(20, 0)) > 200);
        assertTrue(Color.red(sharp.getPixel(19, 0)) < 100);
    }

    /** The diagonal crosses share the view's width between the columns, one column included. */
    @Test
    public void xDiagonalCrossesFitTheColumns() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        XDiagonalView view = new XDiagonalView(app, 1, Color.RED, 10, 1);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.draw(new Canvas(bitmap));
        // The centre pixel of the 100 by 100 drawing must be exactly red.
        assertEquals(Color.RED, bitmap.getPixel(50, 50));
    }
}
