package com.jalvivio.pdsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.opencv.android.OpenCVLoader;

public class RulesTest extends AppTestBase {
    @Test
    public void cameraCheckAsksForCamera() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionUtil.isWriteExternalPermissionOn(app));
        assertFalse(PermissionUtil.isCameraPermissionOn(app));
    }

    @Test
    public void dataStoreDefaults() {
        assertEquals(1f, DataStore.getStroke(app), 0);
        assertEquals(Color.GREEN, DataStore.getColor(app));
        assertEquals(15, DataStore.getSquareSize(app));
        DataStore.setStroke(app, 0);
        assertEquals(1f, DataStore.getStroke(app), 0);
    }

    /** Gray keeps the size and is gray; brightness raises each channel; contrast changes them. */
    @Test
    public void openCvEffectsOnSmallBitmap() {
        OpenCVLoader.initDebug();
        int[] colors = {Color.RED, Color.BLUE, Color.rgb(100, 100, 100), Color.rgb(40, 120, 200), Color.WHITE, Color.BLACK};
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
            for (int shift = 0; shift < 24; shift += 8) {
                assertTrue((b >> shift & 0xFF) >= (colors[i] >> shift & 0xFF));
            }
        }
        assertEquals(140, Color.red(bright.getPixel(2, 0)));
        assertEquals(150, Color.red(contrast.getPixel(2, 0)));
    }
}
