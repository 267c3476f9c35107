package com.jalvivio.pdsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the tests: pictures made in code, and the main screen with a picture opened as a user opens one. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;

    @Before
    public void grantPermissions() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS);
    }

    /** A JPEG of w x h pixels, left half red, right half blue, in the cache folder. */
    protected File picture(String name, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        canvas.clipRect(w / 2, 0, w, h);
        canvas.drawColor(Color.BLUE);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup().visible();
        idle();
        return controller.get();
    }

    protected static MainActivity startMain() {
        return start(MainActivity.class, null);
    }

    /** Waits for the grid drawn on its worker thread, then runs what it posted to the screen. */
    protected static void waitGrid(MainActivity activity) throws InterruptedException {
        idle();
        Thread thread = activity.thread;
        if (thread != null) thread.join(20000);
        idle();
    }

    /** Answers the activity's last request for a result with the result the started activity gave. */
    protected static void answer(Activity activity, Activity started) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        ShadowActivity result = shadowOf(started);
        shadowOf(activity).receiveResult(request.intent, result.getResultCode(), result.getResultIntent());
        idle();
    }

    /** Runs the crop screen that the activity started: the user picks the file, the crop comes back. */
    protected static void crop(Activity activity, File picked) {
        answer(activity, cropped(activity, picked));
    }

    /** The crop screen that the activity started, once the user has picked the file. */
    protected static CropImageActivity cropped(Activity activity, File picked) {
        Intent cropIntent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        CropImageActivity crop = start(CropImageActivity.class, cropIntent);
        Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        return crop;
    }

    /** Opens a picture on the main screen: open panel, paper and orientation, Open, crop. */
    protected MainActivity openPicture(int paper, int orientation) throws Exception {
        MainActivity activity = startMain();
        activity.findViewById(R.id.ibOpen).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spPaperSize)).setSelection(paper);
        ((Spinner) dialog.findViewById(R.id.spOrientation)).setSelection(orientation);
        dialog.findViewById(R.id.btOpen).performClick();
        idle();
        crop(activity, picture("photo.jpg", 400, 300));
        waitGrid(activity);
        return activity;
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Takes the activity's next started intent and checks which screen it opens. */
    protected static Intent started(Activity activity, Class<?> cls) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Lays the list or grid out as the screen would and returns its item view at position. */
    protected static View item(View list, int position) {
        if (list instanceof RecyclerView) ((RecyclerView) list).scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list instanceof RecyclerView
                ? ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView
                : ((GridView) list).getChildAt(position);
    }

    /** Opens the menu and taps the row with the given name. */
    protected static void menu(MainActivity activity, int nameId) {
        RecyclerView rv = activity.findViewById(R.id.rvMenu);
        activity.findViewById(R.id.ibMenu).performClick();
        idle();
        String name = activity.getString(nameId);
        for (int position = 0; position < rv.getAdapter().getItemCount(); position++) {
            View row = item(rv, position);
            if (name.contentEquals(((TextView) row.findViewById(R.id.tvMenuName)).getText())) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no menu row " + name);
    }
}
