/*
 * Downloads one image over HTTP on a background thread, decodes it and saves it under DCIM through
 * Common. It then shows a toast on the main thread saying whether that worked.
 */
package com.jalvivio.pdsupport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the picture at the given url off the main thread and saves it to DCIM as <time>.jpg.
 */
public class DownloadImage extends AsyncTask<String, Void, Boolean> {
    private Context mContext;

    public DownloadImage(Context context) {
        mContext = context;
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        try {
            // Only the first argument is used.
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            Bitmap bitmap;
            try (InputStream in = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                // Disconnects even when reading or decoding throws.
                connection.disconnect();
            }
            // decodeStream returns null for data that is not a picture, and that counts as
            // failure.
            if (bitmap == null) return false;
            Common.saveImageToSDCard(mContext, bitmap, System.currentTimeMillis() + ".jpg");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        Toast.makeText(mContext, saved ? "Saved" : "Download failed", Toast.LENGTH_LONG).show();
    }
}
