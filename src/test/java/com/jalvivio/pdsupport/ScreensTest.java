/*
 * Robolectric tests for screens reached from the menu: settings, both saved-works screens and
 * their work viewer, the colour list, and the sample grid and its viewer. Activities are started
 * with start, and rows are fetched with item. Tests check stored values, started intents, toasts,
 * and files in the Works folder or DCIM. Crops run through crop or cropped on a generated picture,
 * and saved results are compared by aspect ratio. A preference flag gives the paid state, and a
 * loopback HTTP server supplies the download.
 */
package com.jalvivio.pdsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.pdsupport.v2.AllColorActivity;
import com.jalvivio.pdsupport.v2.CustomPurchaseDialog;
import com.jalvivio.pdsupport.v2.your_works.WorkViewActivity;
import com.jalvivio.pdsupport.v2.your_works.YourWorksActivity;
import com.jalvivio.pdsupport.v2.your_works_v2.YourWorks2Activity;
import com.sun.net.httpserver.HttpServer;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTestBase {
    private File works(String name) {
        // Every saved work lives in this folder under the app's external files dir, and works("")
        // is the folder itself.
        return new File(app.getExternalFilesDir(null), "PDSupport/Works/" + name);
    }

    private static float aspect(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        // The float cast avoids integer division, so 40 by 30 gives 1.333 rather than 1.
        return (float) bitmap.getWidth() / bitmap.getHeight();
    }

    @Test
    public void settingsScreenWidthDarkModeEmailAndRate() {
        // Walks the four settings rows in order: screen width, dark mode, mail and rate.
        SettingActivity activity = start(SettingActivity.class, null);
        RecyclerView rv = activity.findViewById(R.id.rvMenu);
        View row = item(rv, 0);
        // A row view fetched before notifyDataSetChanged must open no dialog afterwards; only a
        // freshly fetched row does.
        rv.getAdapter().notifyDataSetChanged();
        row.performClick();
        assertNull(dialog());
        item(rv, 0).performClick();
        Dialog dialog = dialog();
        EditText width = dialog.findViewById(R.id.etNumber);
        // An empty field and a lone dot both get the null-size toast. The toast is reset between
        // them so that each check sees its own toast.
        width.setText("");
        dialog.findViewById(R.id.btUpdate).performClick();
        assertEquals(activity.getString(R.string.screen_size_null), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        width.setText(".");
        dialog.findViewById(R.id.btUpdate).performClick();
        assertEquals(activity.getString(R.string.screen_size_null), ShadowToast.getTextOfLatestToast());
        width.setText("70.5");
        dialog.findViewById(R.id.btUpdate).performClick();
        // 70.5 keeps its fraction, and the row's value text is refreshed to show it.
        assertEquals(70.5f, DataStore.getScreenWidth(activity), 0);
        assertEquals("70.5", ((TextView) item(rv, 0).findViewById(R.id.tvMenuValue)).getText().toString());

        // Dark mode switches on at once and turns the list background black.
        item(rv, 1).performClick();
        assertTrue(DataStore.getDarkmode(activity));
        assertEquals(activity.getResources().getColor(R.color.black), ((ColorDrawable) rv.getBackground()).getColor());

        // Mail goes out as a chooser wrapping ACTION_SENDTO with a bare mailto: address.
        item(rv, 2).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());

        // Rating opens a market URI built from the package name.
        item(rv, 3).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void saveWorkListsSavedPageAndCropsItsWork() throws Exception {
        MainActivity main = openPicture(1, 0);
        menu(main, R.string.save_work);
        YourWorks2Activity activity = start(YourWorks2Activity.class, started(main, YourWorks2Activity.class));
        RecyclerView rv = activity.findViewById(R.id.rvImage);
        assertEquals(1, rv.getAdapter().getItemCount());
        ImageView page = item(rv, 0).findViewById(R.id.ivRootImg);
        // Polls up to 200 rounds of idle plus 50 ms, about 10 seconds, while the thumbnail is
        // still square, meaning it has not loaded yet. The loaded page is 210 by 297.
        for (int i = 0; i < 200 && page.getDrawable().getIntrinsicWidth() == page.getDrawable().getIntrinsicHeight(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertEquals(210f / 297, (float) page.getDrawable().getIntrinsicWidth() / page.getDrawable().getIntrinsicHeight(), 0.02);

        item(rv, 0).performClick();
        // The square 300 by 300 picture is saved as the page's work with the page's 210/297
        // proportion.
        crop(activity, picture("work.jpg", 300, 300));
        String name = DataStore.getImageName(main);
        assertEquals(210f / 297, aspect(works(name)), 0.02);

        // Clears earlier starts so that started sees the viewer launched by the next click.
        shadowOf(activity).clearNextStartedActivities();
        // Once a work exists, the row opens the viewer on that file instead of cropping.
        item(rv, 0).performClick();
        assertEquals(works(name).getPath(), started(activity, WorkViewActivity.class).getStringExtra("filepath"));
        item(rv, 0).findViewById(R.id.rlAddPic).performClick();
        // The add-picture button starts an activity for result whose y extra is the page height,
        // 297.
        assertEquals(297, shadowOf(activity).peekNextStartedActivityForResult().intent.getIntExtra("y", 0));
        activity.findViewById(R.id.ibBack).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The page whose work is being cropped is kept when the screen is made again, as on rotation. */
    @Test
    public void saveWorkKeepsCropAcrossRecreate() throws Exception {
        String name = DataStore.getImageName(openPicture(1, 0));
        // recreate replaces the activity between starting the crop and receiving its result. The
        // result goes to the new activity, which must still write the work under the page's image
        // name.
        ActivityController<YourWorks2Activity> controller = Robolectric.buildActivity(YourWorks2Activity.class).setup();
        item(controller.get().findViewById(R.id.rvImage), 0).performClick();
        CropImageActivity crop = cropped(controller.get(), picture("work.jpg", 300, 300));
        controller.recreate();
        shadowOf(controller.get()).callOnActivityResult(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE,
                shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(works(name).exists());
    }

    @Test
    public void workViewShowsPairAndSaveShareArePro() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Saves the 30 by 40 red bitmap through both helpers as p.jpg before the viewer opens
        // works("p.jpg").
        Common.saveImageToLocal(app, bitmap, "p.jpg");
        Common.saveImageToLocal2(app, bitmap, "p.jpg");
        WorkViewActivity activity = start(WorkViewActivity.class, new Intent(app, WorkViewActivity.class)
                .putExtra("filepath", works("p.jpg").getPath()).putExtra("img_width", 30).putExtra("img_height", 40));
        View image = activity.findViewById(R.id.ivImage), pair = activity.findViewById(R.id.ivImagePair);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, pair.getVisibility());
        // The checkbox swaps the single picture for the pair view.
        activity.findViewById(R.id.cbShow).performClick();
        assertEquals(View.GONE, image.getVisibility());
        assertEquals(View.VISIBLE, pair.getVisibility());

        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/p.jpg");
        // Share and save each ask first. Confirming while unpaid opens the purchase dialog, which
        // is dismissed, and no file reaches DCIM.
        for (int button : new int[] {R.id.ibShared, R.id.ibSave}) {
            activity.findViewById(button).performClick();
            ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            Dialog purchase = dialog();
            assertTrue(purchase instanceof CustomPurchaseDialog && purchase.isShowing());
            purchase.dismiss();
            assertFalse(saved.exists());
        }
        // With this preference flag set, save goes through.
        Common.setBoolInPref(app, "myPref", "nvgh051518", true);
        activity.findViewById(R.id.ibSave).performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // 1.5 matches two 30 by 40 pictures side by side: 60/40.
        assertEquals(1.5f, aspect(saved), 0.01);

        // A three-byte file is not an image. Opening it without size extras must not make the
        // viewer finish.
        Files.write(works("bad.jpg").toPath(), new byte[] {1, 2, 3});
        Common.saveImageToLocal(app, bitmap, "bad.jpg");
        activity = start(WorkViewActivity.class, new Intent(app, WorkViewActivity.class).putExtra("filepath", works("bad.jpg").getPath()));
        assertFalse(activity.isFinishing());
    }

    /**
     * The extras give a 3 by 4 screen and a 300 by 400 image. The 400 by 400 crop is stored under
     * img_name with proportion 0.75 = 3/4.
     */
    @Test
    public void yourWorksCropsPhotoAsNamedAndOpensIt() throws Exception {
        YourWorksActivity activity = start(YourWorksActivity.class, new Intent(app, YourWorksActivity.class)
                .putExtra("screen_width", 3).putExtra("screen_height", 4).putExtra("img_width", 300)
                .putExtra("img_height", 400).putExtra("img_name", "1700000000000.jpg").putExtra("start_now", true));
        crop(activity, picture("w.jpg", 400, 400));
        assertEquals(0.75f, aspect(works("1700000000000.jpg")), 0.02);

        GridView grid = activity.findViewById(R.id.gvImage);
        assertEquals(1, grid.getAdapter().getCount());
        shadowOf(activity).clearNextStartedActivities();
        // The grid item opens the viewer with the file path and the image width from the extras.
        item(grid, 0).findViewById(R.id.grid_item_image).performClick();
        Intent view = started(activity, WorkViewActivity.class);
        assertEquals(works("1700000000000.jpg").getPath(), view.getStringExtra("filepath"));
        assertEquals(300, view.getIntExtra("img_width", 0));
        activity.findViewById(R.id.ibTakePhoto).performClick();
        // Taking a photo starts an activity for result whose y extra is screen_height, 4.
        assertEquals(4, shadowOf(activity).peekNextStartedActivityForResult().intent.getIntExtra("y", 0));

        // Started with start_now only, a second crop still leaves one file in the Works folder.
        activity = start(YourWorksActivity.class, new Intent(app, YourWorksActivity.class).putExtra("start_now", true));
        crop(activity, picture("w.jpg", 400, 400));
        assertEquals(1, works("").list().length);
    }

    /**
     * With the paid flag set, the layout has no ad view. Swatches use the given colours, and a
     * click toasts # plus six hex digits with alpha dropped.
     */
    @Test
    public void allColorsShowsSwatchesAndCodeWithoutBannerWhenPaid() {
        Common.setBoolInPref(app, "myPref", "nvgh051518", true);
        AllColorActivity activity = start(AllColorActivity.class,
                new Intent(app, AllColorActivity.class).putExtra("Colors", new int[] {Color.RED, 0xFF123456}));
        RecyclerView rv = activity.findViewById(R.id.rvColors);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertNull(activity.findViewById(R.id.adView));
        View swatch = item(rv, 1);
        assertEquals(0xFF123456, ((ColorDrawable) swatch.findViewById(R.id.rlBackground).getBackground()).getColor());
        swatch.performClick();
        assertEquals("#123456", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void modelGridOpensViewerWithPictureAndSource() {
        ImageActivity activity = start(ImageActivity.class, null);
        GridView grid = activity.findViewById(R.id.gvImage);
        // There are 30 samples. The first opens the viewer with its source page and an https
        // picture address as filepath.
        assertEquals(30, grid.getAdapter().getCount());
        item(grid, 0).findViewById(R.id.grid_item_image).performClick();
        Intent intent = started(activity, ImageViewActivity.class);
        assertEquals("https://unsplash.com/@photographer_01", intent.getStringExtra("source"));
        assertTrue(intent.getStringExtra("filepath").startsWith("https://images.unsplash.com/photo-1546538994"));
    }

    @Test
    public void modelViewerOpensSourceAndDownloadsPicture() throws Exception {
        byte[] jpeg = Files.readAllBytes(picture("m.jpg", 40, 30).toPath());
        // Port 0 lets the system pick a free loopback port. The handler answers every path with
        // the same JPEG.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, jpeg.length);
            exchange.getResponseBody().write(jpeg);
            exchange.close();
        });
        server.start();
        try {
            String source = "https://unsplash.com/@someone";
            ImageViewActivity activity = start(ImageViewActivity.class, new Intent(app, ImageViewActivity.class)
                    .putExtra("filepath", "http://127.0.0.1:" + server.getAddress().getPort() + "/m.jpg")
                    .putExtra("source", source));
            TextView line = activity.findViewById(R.id.tvSource);
            // The touch lands 2 px inside the padding, so it falls on the text. Down followed by
            // up makes a click, which must open the source address.
            float x = line.getTotalPaddingLeft() + 2, y = line.getTotalPaddingTop() + 2;
            line.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            line.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
            Intent link = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(source, link.getDataString());

            // Runs AsyncTasks on the calling thread, so the download finishes within the click and
            // idle.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            activity.findViewById(R.id.ibDownload).performClick();
            idle();
            assertEquals("Saved", ShadowToast.getTextOfLatestToast());
            File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM").listFiles();
            assertEquals(1, saved.length);
            // The saved file keeps the served picture's 40 by 30 proportion.
            assertEquals(40f / 30, aspect(saved[0]), 0.01);
        } finally {
            // Stops the server even when an assertion fails, freeing the port.
            server.stop(0);
        }
    }
}
