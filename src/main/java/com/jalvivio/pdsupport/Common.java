/*
 * Gathers static helpers: boolean flags in private SharedPreferences, files under a PDSupport
 * folder in the app's external files directory, reading a file back as text or a bitmap, and small
 * view, number and colour utilities. Every save goes through writeFile, which creates its folder
 * first, so saving needs no earlier makeFolder call. The save methods differ only in the folder
 * and in whether they write a picture or text.
 */
package com.jalvivio.pdsupport;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers: preferences, the PDSupport folders and files, and small view and colour utilities.
 */
public class Common {
    private Common() {
    }

    /**
     * apply() writes to disk later but updates the in-memory preferences at once, so a read right
     * after sees the new value.
     */
    public static void setBoolInPref(Context context, String prefName, String key, boolean value) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * A key that was never written reads as false.
     */
    public static boolean getBoolInPref(Context context, String prefName, String key) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    private static File rootFolder(Context context) {
        return new File(context.getExternalFilesDir(null), Constant.ROOT_FOLDER);
    }

    public static void makeFolder(Context context) {
        // mkdirs makes PDSupport on the way to PDSupport/Works.
        new File(rootFolder(context), Constant.WORK_FOLDER).mkdirs();
    }

    /**
     * Writes a JPEG at quality 100 when a bitmap is given, otherwise the text as UTF-8. An
     * existing file of that name is overwritten, and an I/O error is only printed, so callers get
     * no sign of failure.
     */
    private static void writeFile(File folder, String name, Bitmap bitmap, String text) {
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            else out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveImageToLocal(Context context, Bitmap bitmap, String name) {
        writeFile(rootFolder(context), name, bitmap, null);
    }

    public static void saveImageToLocal2(Context context, Bitmap bitmap, String name) {
        writeFile(new File(rootFolder(context), Constant.WORK_FOLDER), name, bitmap, null);
    }

    /**
     * Goes to the DCIM folder at the root of shared external storage, not to the app's own folder.
     */
    public static void saveImageToSDCard(Context context, Bitmap bitmap, String name) {
        writeFile(new File(Environment.getExternalStorageDirectory(), "DCIM"), name, bitmap, null);
    }

    public static void writeToJsonFile(Context context, String json, String name) {
        writeFile(rootFolder(context), name, null, json);
    }

    /**
     * read may return fewer bytes than asked, so the loop keeps reading until the buffer (sized
     * from file.length()) is full or read returns 0 or -1. Example: a 10-byte file read as 6 then
     * 4 bytes gives n = 10. An I/O error yields an empty string.
     */
    public static String readData(File file) {
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int n = 0, r;
            while (n < data.length && (r = in.read(data, n, data.length - n)) > 0) n += r;
            return new String(data, 0, n, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static Bitmap createBitmapFromFile(Context context, String name) {
        // decodeFile gives null when the file is missing or not a picture.
        return BitmapFactory.decodeFile(new File(rootFolder(context), name).getPath());
    }

    public static void setVerticalRecyclerView(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public static void hideBottomBar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Rounds toward positive infinity: 2.1f gives 3 and -2.1f gives -2.
     */
    public static int roundUp(float value) {
        return (int) Math.ceil(value);
    }

    /**
     * Uses the system display density, not a context's: 16 dp at density 2.0 gives 32 px, and at
     * 2.75 gives 44 px.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float getMin(float a, float b) {
        return Math.min(a, b);
    }

    public static float getMax(float a, float b) {
        return Math.max(a, b);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Black on light colours, white on dark ones (perceived luminance).
     */
    public static int getContrastVersionForColor(int color) {
        // Weights of 0.299, 0.587 and 0.114 on 0..255 channels. Pure red gives 76.2, below 128, so
        // white; yellow (255, 255, 0) gives 225.9, so black.
        double y = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return y >= 128 ? Color.BLACK : Color.WHITE;
    }

    /**
     * The distinct colours of the bitmap, the most frequent first.
     */
    public static ArrayList<Integer> getAllColorInImages(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Keys are whole ARGB values, so the same RGB with a different alpha counts as a separate
        // colour.
        final Map<Integer, Integer> counts = new HashMap<>();
        for (int p : pixels) {
            Integer c = counts.get(p);
            counts.put(p, c == null ? 1 : c + 1);
        }
        ArrayList<Integer> colors = new ArrayList<>(counts.keySet());
        Collections.sort(colors, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                // Sorts by descending count. Counts never exceed the pixel count, so the
                // subtraction cannot overflow. Equal counts have no defined order, since the keys
                // come from a HashMap.
                return counts.get(b) - counts.get(a);
            }
        });
        return colors;
    }

    public static int[] toIntArray(List<Integer> list) {
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++) result[i] = list.get(i);
        return result;
    }
}
