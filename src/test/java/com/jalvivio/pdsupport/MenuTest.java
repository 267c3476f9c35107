/*
 * Robolectric tests that drive entries of the main screen's menu and check what each stores in
 * DataStore, which dialog or screen it opens, and how the shown picture looks. Most tests go
 * through row, which opens a picture with openPicture(1, 0) and then picks a menu entry. They then
 * act on the newest dialog through type, pickEffect or the seek bars gathered by collect. Work
 * that finishes later is awaited with idle, waitGrid or until before any assertion. Colours are
 * checked by sampling one pixel with pixel and comparing loosely with near or gray.
 */
package com.jalvivio.pdsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.pdsupport.v2.AllColorActivity;
import com.jalvivio.pdsupport.v2.CustomPurchaseDialog;
import com.jalvivio.pdsupport.v2.your_works_v2.YourWorks2Activity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTestBase {
    @Test
    public void saveWorkOpensYourWorks() throws Exception {
        started(row(R.string.save_work), YourWorks2Activity.class);
    }

    /**
     * A size of 30 is stored and the ruler labels are rebuilt at once. The counts match the page's
     * 210 by 297 size divided by the square size and rounded up: 210/30 = 7 across, and 297/30 =
     * 9.9, giving 10 down.
     */
    @Test
    public void sizeRedrawsLabelsAndSaves() throws Exception {
        MainActivity a = row(R.string.size);
        type(dialog(), "30", R.id.btOk);
        assertEquals(30, DataStore.getSquareSize(a));
        assertEquals(7, ((ViewGroup) a.findViewById(R.id.llTopLabel)).getChildCount());
        assertEquals(10, ((ViewGroup) a.findViewById(R.id.llLeftLabel)).getChildCount());
    }

    /**
     * Gray is free. Picking it first renders a gray preview inside the dialog. Only OK closes the
     * dialog, stores effect 1 and turns the main photo gray.
     */
    @Test
    public void effectPreviewsAndAppliesFreeEffect() throws Exception {
        MainActivity a = row(R.string.effect);
        Dialog d = pickEffect(R.id.rbGray);
        assertTrue(gray(pixel(d.findViewById(R.id.photo_view))));
        d.findViewById(R.id.btOk).performClick();
        waitGrid(a);
        assertFalse(d.isShowing());
        assertEquals(1, DataStore.getEffect(a));
        assertTrue(gray(pixel(a.photoView)));
    }

    @Test
    public void gridColourPickerOkSavesColour() throws Exception {
        MainActivity a = row(R.string.grid_color);
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        List<SeekBar> bars = new ArrayList<>();
        // collect walks the dialog depth-first, so the bar indexes follow the order of the view
        // tree.
        collect(d.getWindow().getDecorView(), bars);
        // From the default green, zeroing the second bar and raising the third to 255 yields blue
        // only if those bars are green and blue. The assertion relies on that order.
        bars.get(1).setProgress(0);
        bars.get(2).setProgress(255);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitGrid(a);
        assertEquals(Color.BLUE, DataStore.getColor(a));
    }

    @Test
    public void strokeSavesWidth() throws Exception {
        // A valid width closes the dialog and is read back as a float. Out-of-range values are
        // covered by strokeIgnoresZeroAndCapsAt10.
        MainActivity a = row(R.string.stroke);
        Dialog d = dialog();
        type(d, "5", R.id.btDone);
        assertFalse(d.isShowing());
        assertEquals(5f, DataStore.getStroke(a), 0);
    }

    @Test
    public void getColourShowsColourUnderCrosshair() throws Exception {
        row(R.string.get_color);
        Dialog d = dialog();
        MyView view = d.findViewById(R.id.ivBitmap);
        View swatch = d.findViewById(R.id.rlColor);
        // Each drag starts a fresh ACTION_DOWN at (100, 100), so the offsets do not add up. This
        // one moves a quarter width left onto red, and the next moves half a width right of the
        // same start onto blue.
        drag(view, -view.getWidth() / 4f);
        assertTrue(near(((ColorDrawable) swatch.getBackground()).getColor(), Color.RED));
        drag(view, view.getWidth() / 2f);
        assertTrue(near(((ColorDrawable) swatch.getBackground()).getColor(), Color.BLUE));
    }

    /**
     * With no account added, unlike primaryColoursPaidShowsPictureColours, the entry only asks to
     * go pro. Accepting must leave a showing purchase dialog as the newest dialog after idle.
     */
    @Test
    public void primaryColoursUnpaidLeadsToPurchaseDialog() throws Exception {
        MainActivity a = row(R.string.get_primary_color);
        AlertDialog ask = (AlertDialog) dialog();
        assertEquals(a.getString(R.string.msg_update_pro), message(ask));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(dialog() instanceof CustomPurchaseDialog && dialog().isShowing());
    }

    @Test
    public void primaryColoursPaidShowsPictureColours() throws Exception {
        // Adding this account is what switches the entry to its paid path in this test. The
        // colours then arrive as the int array extra "Colors" of the started screen.
        shadowOf(AccountManager.get(app)).addAccount(new Account("vip.one@mail.example", "com.google"));
        Intent intent = started(row(R.string.get_primary_color), AllColorActivity.class);
        boolean red = false, blue = false;
        // Extracted colours may be shifted shades, so each one is compared with near. Red and blue
        // must each be matched at least once.
        for (int c : intent.getIntArrayExtra("Colors")) {
            red |= near(c, Color.RED);
            blue |= near(c, Color.BLUE);
        }
        assertTrue(red && blue);
    }

    /**
     * One panel drives three outcomes. Reset puts the bar back to 0, OK hides the panel and stores
     * the level, and Cancel hides it while the stored level stays at 30.
     */
    @Test
    public void brightnessPreviewResetOkCancel() throws Exception {
        MainActivity a = row(R.string.brightness);
        View panel = a.findViewById(R.id.rlBrightnessBG);
        SeekBar bar = a.findViewById(R.id.sbValue);
        TextView percent = a.findViewById(R.id.tvPercent);
        assertEquals(View.VISIBLE, panel.getVisibility());
        bar.setProgress(40);
        assertEquals("40%", percent.getText().toString());
        // Red has no green, so a green of at least 30 shows that the 40% preview reached the
        // preview image.
        assertTrue(Color.green(pixel(a.findViewById(R.id.ivImg))) >= 30);
        a.findViewById(R.id.btReset).performClick();
        assertEquals(0, bar.getProgress());
        assertEquals("0%", percent.getText().toString());
        bar.setProgress(30);
        a.findViewById(R.id.btOk).performClick();
        waitGrid(a);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(30, DataStore.getBrightness(a));
        // The test keeps using the views fetched above, so reopening must show the same panel in
        // the layout rather than build new views.
        menu(a, R.string.brightness);
        bar.setProgress(50);
        a.findViewById(R.id.btCancel).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(30, DataStore.getBrightness(a));
    }

    /**
     * An empty input and a lone dot get the same refusal toast, and the dialog stays open.
     * ShadowToast.reset between them keeps the second check from passing on the first toast.
     */
    @Test
    public void realSizeAsksScreenWidthOnceThenZooms() throws Exception {
        MainActivity a = row(R.string.show_real_size);
        Dialog d = dialog();
        type(d, "", R.id.btUpdate);
        assertEquals(a.getString(R.string.screen_size_null), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        ShadowToast.reset();
        type(d, ".", R.id.btUpdate);
        assertEquals(a.getString(R.string.screen_size_null), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        type(d, "70", R.id.btUpdate);
        assertFalse(d.isShowing());
        assertEquals(70f, DataStore.getScreenWidth(a), 0);
        // With 70 stored the photo zooms to scale 3. The scale is set back to 1 so the zoom from
        // the second run can be seen.
        assertEquals(3f, a.photoView.getScale(), 0.01f);
        a.photoView.setScale(1f);
        menu(a, R.string.show_real_size);
        // assertSame shows that no new dialog was built. Once a width is stored, the entry zooms
        // straight away without asking.
        assertSame(d, dialog());
        assertEquals(3f, a.photoView.getScale(), 0.01f);
    }

    @Test
    public void listImageRestoresAndDeletesPage() throws Exception {
        // A saved page is planted by hand: a JPEG plus a JSON record with paper and square size in
        // the PDSupport folder. It is then restored from the list and deleted.
        MainActivity a = openPicture(1, 0);
        File folder = new File(a.getExternalFilesDir(null), "PDSupport");
        File jpg = new File(folder, "1.jpg"), json = new File(folder, "1.json");
        Files.copy(picture("1.jpg", 40, 30).toPath(), jpg.toPath());
        Files.write(json.toPath(), "{imageName:'1.jpg',width:297,height:210,squareSize:30}".getBytes());
        menu(a, R.string.list_image);
        RecyclerView rv = dialog().findViewById(R.id.rvImage);
        // The list holds the planted page and one other row; after deletion only the other
        // remains.
        assertEquals(2, rv.getAdapter().getItemCount());
        // Rows are found by their size text, so the planted page is picked whatever its position.
        savedPage(rv, "297 mm x 210 mm").performClick();
        waitGrid(a);
        assertEquals("1.jpg", DataStore.getImageName(a));
        assertEquals(30, DataStore.getSquareSize(a));
        assertEquals(297f, DataStore.getWidth(a), 0);
        menu(a, R.string.list_image);
        rv = dialog().findViewById(R.id.rvImage);
        // rv now belongs to the second list dialog, and its count is checked again after deletion.
        // The adapter therefore has to drop the row itself.
        savedPage(rv, "297 mm x 210 mm").findViewById(R.id.ibDelete).performClick();
        idle();
        AlertDialog ask = (AlertDialog) dialog();
        assertEquals(a.getString(R.string.delete_img_msg), message(ask));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(jpg.exists() || json.exists());
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void modelOpensSamples() throws Exception {
        started(row(R.string.model), ImageActivity.class);
    }

    /**
     * The saved name must be digits followed by .jpg, and the picture must keep the page bitmap's
     * pixel size.
     */
    @Test
    public void saveImageWritesPictureToDcim() throws Exception {
        MainActivity a = row(R.string.save_image);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d+\\.jpg"));
        Bitmap out = BitmapFactory.decodeFile(saved[0].getPath());
        Bitmap page = Common.createBitmapFromFile(a, DataStore.getImageName(a));
        assertEquals(page.getWidth(), out.getWidth());
        assertEquals(page.getHeight(), out.getHeight());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareImageSendsSavedPicture() throws Exception {
        // The picture goes out through a chooser. The inner ACTION_SEND carries a stream URI whose
        // path must be an existing file.
        Intent chooser = shadowOf(row(R.string.shared_image)).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());
    }

    @Test
    public void shareAppSendsStoreLink() throws Exception {
        // Sharing the app sends plain text holding the store link for this package.
        Intent send = shadowOf(row(R.string.shared_app)).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.jalvivio.pdsupport",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void settingOpensSettings() throws Exception {
        started(row(R.string.setting), SettingActivity.class);
    }

    /**
     * Oil is a paid effect. Confirming it unpaid shows the go-pro message and leaves the stored
     * effect at 0 and the sampled photo pixel red.
     */
    @Test
    public void proEffectUnpaidAsksToGoProAndKeepsEffect() throws Exception {
        MainActivity a = row(R.string.effect);
        pickEffect(R.id.rbOil).findViewById(R.id.btOk).performClick();
        waitGrid(a);
        assertEquals(a.getString(R.string.msg_update_pro), message((AlertDialog) dialog()));
        assertEquals(0, DataStore.getEffect(a));
        assertTrue(near(pixel(a.photoView), Color.RED));
    }

    @Test
    public void brightnessOnlyForNormalOrGray() throws Exception {
        // The effect is stored before row opens the main screen. With effect 3, the brightness
        // entry refuses with a toast and the panel stays hidden.
        DataStore.setEffect(app, 3);
        MainActivity a = row(R.string.brightness);
        assertEquals(a.getString(R.string.brightness_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.rlBrightnessBG).getVisibility());
    }

    @Test
    public void sizeIgnoresEmptyAndTakes20ForNonNumberOrZero() throws Exception {
        MainActivity a = row(R.string.size);
        Dialog d = dialog();
        // Empty input keeps the dialog open and the default of 15. A value beyond int range and 0
        // both end up as 20.
        type(d, "", R.id.btOk);
        assertTrue(d.isShowing());
        assertEquals(15, DataStore.getSquareSize(a));
        type(d, "99999999999", R.id.btOk);
        assertEquals(20, DataStore.getSquareSize(a));
        type(d, "0", R.id.btOk);
        assertEquals(20, DataStore.getSquareSize(a));
        // 20 rebuilds the labels: 210/20 = 10.5, rounded up to 11 across.
        assertEquals(11, ((ViewGroup) a.findViewById(R.id.llTopLabel)).getChildCount());
    }

    @Test
    public void strokeIgnoresZeroAndCapsAt10() throws Exception {
        MainActivity a = row(R.string.stroke);
        Dialog d = dialog();
        // 0 is refused with the dialog kept open and the default of 1. 15 is stored as 10, and the
        // field is rewritten to show 10.
        type(d, "0", R.id.btDone);
        assertTrue(d.isShowing());
        assertEquals(1f, DataStore.getStroke(a), 0);
        type(d, "15", R.id.btDone);
        assertEquals(10f, DataStore.getStroke(a), 0);
        assertEquals("10", ((EditText) d.findViewById(R.id.etNumber)).getText().toString());
    }

    private MainActivity row(int nameId) throws Exception {
        // Every menu test starts from the same picture, then picks the entry labelled by this
        // string id.
        MainActivity activity = openPicture(1, 0);
        menu(activity, nameId);
        return activity;
    }

    private static void type(Dialog dialog, String text, int buttonId) {
        ((EditText) dialog.findViewById(R.id.etNumber)).setText(text);
        // All number dialogs here share the etNumber field. idle after the click lets posted work
        // finish before the caller asserts.
        dialog.findViewById(buttonId).performClick();
        idle();
    }

    private static String message(AlertDialog dialog) {
        // Reads the message view of an AppCompat AlertDialog to tell which prompt is showing.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Checks an effect in the open effect dialog and waits for its preview. */
    private static Dialog pickEffect(int radioId) throws InterruptedException {
        Dialog d = dialog();
        d.findViewById(radioId).performClick();
        // The preview is ready once the progress loader is gone, so the test polls for that
        // instead of asserting right after the click.
        until(() -> d.findViewById(R.id.progress_loader).getVisibility() == View.GONE);
        return d;
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Polls up to 2000 times, sleeping 10 ms and running idle each time, for about 20 seconds
        // in all. On timeout it returns quietly, and the caller's next assertion fails instead.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** The pixel a quarter across and half down the shown bitmap (the red half of the test picture). */
    private static int pixel(ImageView view) {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // On a 40 by 30 bitmap this reads (10, 15).
        return b.getPixel(b.getWidth() / 4, b.getHeight() / 2);
    }

    private static boolean gray(int c) {
        // Each neighbouring channel pair must differ by less than 8. (120, 126, 131) passes, while
        // (120, 130, 131) fails on 10. Red and blue are not compared directly.
        return Math.abs(Color.red(c) - Color.green(c)) < 8 && Math.abs(Color.green(c) - Color.blue(c)) < 8;
    }

    private static boolean near(int c, int target) {
        // The sum of channel differences must stay below 90, and alpha is ignored. Against pure
        // red, (200, 20, 20) gives 55 + 20 + 20 = 95 and fails, while (220, 20, 20) gives 75 and
        // passes.
        return Math.abs(Color.red(c) - Color.red(target)) + Math.abs(Color.green(c) - Color.green(target))
                + Math.abs(Color.blue(c) - Color.blue(target)) < 90;
    }

    private static void drag(View view, float dx) {
        // Only down and move are sent, with no up, and both events carry time 0. The view reacts
        // to the move position.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100 + dx, 100, 0));
    }

    private static void collect(View view, List<SeekBar> bars) {
        // Depth-first, with children in index order, so the list order matches the view tree.
        if (view instanceof SeekBar) bars.add((SeekBar) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), bars);
        }
    }

    /** The row of the saved-pages list that shows the given paper size. */
    private static View savedPage(RecyclerView rv, String size) {
        // Scans every adapter position through item and compares the tvSize text. If nothing
        // matches, the test fails with an AssertionError naming the size.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = item(rv, i);
            if (size.contentEquals(((TextView) row.findViewById(R.id.tvSize)).getText())) return row;
        }
        throw new AssertionError("no saved page " + size);
    }
}
