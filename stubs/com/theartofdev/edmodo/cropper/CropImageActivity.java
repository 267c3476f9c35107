package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for Android-Image-Cropper's crop screen (not served here), with no UI: without a source
 * Uri it asks for an image (ACTION_GET_CONTENT image/*; cancelled -> RESULT_CANCELED), then cuts the
 * largest centred part of the requested aspect ratio and writes it as a JPEG to the cache dir.
 */
public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getParcelableExtra("uri");
        if (uri != null) crop(uri);
        else if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) crop(data.getData());
        else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void crop(Uri uri) {
        CropImage.ActivityResult result = new CropImage.ActivityResult();
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap b = BitmapFactory.decodeStream(in);
            float w = b.getWidth(), h = b.getHeight();
            float x = getIntent().getIntExtra("x", 1), y = getIntent().getIntExtra("y", 1);
            float cw = Math.min(w, h * x / y), ch = cw * y / x;
            Bitmap cut = Bitmap.createBitmap(b, (int) (w - cw) / 2, (int) (h - ch) / 2, (int) cw, (int) ch);
            File f = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (OutputStream out = new FileOutputStream(f)) {
                cut.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            result.uri = Uri.fromFile(f).toString();
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, result));
        } catch (Exception e) {
            result.error = e;
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_RESULT, result));
        }
        finish();
    }
}
