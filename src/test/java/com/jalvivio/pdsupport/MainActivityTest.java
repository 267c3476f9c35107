/*
 * Checks MainActivity under Robolectric through AppTestBase's helpers. It covers start-up with and
 * without a saved page, opening a picture at a paper size, the custom-size checks, the overlay
 * checkboxes, the menu, ad removal, the title bar, back and dark mode. Settings are set or read
 * through DataStore and pictures through Common, so assertions see what the screen stored. Each
 * click that may redraw the grid goes through click, which waits for the grid thread before
 * checking.
 */
package com.jalvivio.pdsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {
    @Test
    public void startShowsOpenPanelWithoutSavedPage() {
        MainActivity activity = startMain();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlOpen).getVisibility());
    }

    /** Prefs without the page file keep the open panel; with the file the page returns with its overlays. */
    @Test
    public void startRestoresSavedPageWithItsSettings() throws Exception {
        // The settings point at page.jpg before the file exists, so the first start must keep the
        // open panel.
        DataStore.setImageName(app, "page.jpg");
        DataStore.setWidth(app, 210);
        DataStore.setHeight(app, 297);
        DataStore.setShowGrid(app, false);
        DataStore.setShowDiagonal(app, true);
        DataStore.setShowPizza(app, false);
        visible(startMain(), View.VISIBLE, R.id.rlOpen);
        Bitmap page = Bitmap.createBitmap(210, 297, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.YELLOW);
        // Saving the page into the PDSupport folder makes the second start restore it with the
        // stored overlay flags.
        Common.saveImageToLocal(app, page, "page.jpg");
        MainActivity activity = startMain();
        waitGrid(activity);
        visible(activity, View.GONE, R.id.rlOpen);
        visible(activity, View.VISIBLE, R.id.llDiagonal);
        assertNotNull(((ImageView) activity.findViewById(R.id.photo_view)).getDrawable());
        assertFalse(checkBox(activity, R.id.cbShowGrid).isChecked());
        assertTrue(checkBox(activity, R.id.cbShowDiagonal).isChecked());
        assertFalse(checkBox(activity, R.id.cbShowPizza).isChecked());
    }

    @Test
    public void openPictureCropsToPaperAndSavesPage() throws Exception {
        // Paper index 1 in orientation 0 is expected to give a 210 by 297 page. The JSON settings
        // file sits beside the picture under the same name, ending in .json.
        MainActivity activity = openPicture(1, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.rlOpen).getVisibility());
        String name = DataStore.getImageName(activity);
        File folder = new File(activity.getExternalFilesDir(null), "PDSupport");
        assertTrue(new File(folder, name).exists());
        assertTrue(new File(folder, name.replace(".jpg", ".json")).exists());
        assertPage(activity, 210, 297);
    }

    @Test
    public void paperSizeAndOrientationSetPageSize() throws Exception {
        // Index 0 with orientation 1 gives 210 by 148; index 5 with orientation 0 gives 841 by
        // 1189.
        assertPage(openPicture(0, 1), 210, 148);
        assertPage(openPicture(5, 0), 841, 1189);
    }

    @Test
    public void customSizeWithEmptyOrBadFieldAsksForSize() {
        // Index 6 takes the size from the two fields. It is tried first with height empty, then
        // with height ".", which is not a number; each time the enter_size alert shows and no crop
        // screen is started.
        MainActivity activity = startMain();
        activity.findViewById(R.id.ibOpen).performClick();
        Dialog open = dialog();
        ((Spinner) open.findViewById(R.id.spPaperSize)).setSelection(6);
        ((EditText) open.findViewById(R.id.etWidth)).setText("300");
        open.findViewById(R.id.btOpen).performClick();
        idle();
        TextView message = dialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.enter_size), message.getText().toString());
        dialog().dismiss();
        ((EditText) open.findViewById(R.id.etHeight)).setText(".");
        open.findViewById(R.id.btOpen).performClick();
        idle();
        assertEquals(activity.getString(R.string.enter_size), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /** Number hides the labels; grid and diagonal are saved; pizza greys out the other three; lock stops zoom. */
    @Test
    public void overlaysAreSavedPizzaGreysOthersLockStopsZoom() throws Exception {
        // Diagonal and pizza start off, so one click turns each on; the grid starts checked, so
        // its click turns it off.
        DataStore.setShowDiagonal(app, false);
        DataStore.setShowPizza(app, false);
        MainActivity activity = openPicture(1, 0);
        click(activity, R.id.cbShowNumber);
        visible(activity, View.GONE, R.id.llTopLabel);
        click(activity, R.id.cbShowGrid);
        click(activity, R.id.cbShowDiagonal);
        assertFalse(DataStore.getShowGrid(activity));
        assertTrue(DataStore.getShowDiagonal(activity));
        click(activity, R.id.cbShowPizza);
        assertTrue(DataStore.getShowPizza(activity));
        visible(activity, View.VISIBLE, R.id.llPizza);
        for (int id : new int[]{R.id.cbShowGrid, R.id.cbShowNumber, R.id.cbShowDiagonal}) {
            assertFalse(checkBox(activity, id).isEnabled());
        }
        click(activity, R.id.cbLock);
        assertFalse(activity.findViewById(R.id.photo_view).isEnabled());
    }

    @Test
    public void menuButtonOpensDialogWithoutPictureElseMenuClosedByTapOutside() throws Exception {
        // Without a picture, the menu button opens the open dialog, recognised by its paper
        // spinner.
        startMain().findViewById(R.id.ibMenu).performClick();
        assertNotNull(dialog().findViewById(R.id.spPaperSize));
        MainActivity activity = openPicture(1, 0);
        click(activity, R.id.ibMenu);
        visible(activity, View.VISIBLE, R.id.rlMenu);
        RecyclerView rv = activity.findViewById(R.id.rvMenu);
        View row = item(rv, 0);
        // The first row is clicked after its adapter reports a data change, and the menu must
        // still be open afterwards; only a tap on the background closes it.
        rv.getAdapter().notifyDataSetChanged();
        row.performClick();
        visible(activity, View.VISIBLE, R.id.rlMenu);
        click(activity, R.id.viBackground);
        visible(activity, View.GONE, R.id.rlMenu);
    }

    @Test
    public void removeAdsShowsPriceAndBuyingStaysUnpaid() throws Exception {
        MainActivity activity = openPicture(1, 0);
        click(activity, R.id.ibMenu);
        click(activity, R.id.btRemoveAds);
        Dialog dialog = dialog();
        TextView buy = dialog.findViewById(R.id.btOk);
        // The buy button's text must carry the price. After the click the dialog closes, but the
        // purchase flag stays false and the banner stays in rlMain.
        assertTrue(buy.getText().toString().contains("$1.99"));
        buy.performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(Common.getBoolInPref(activity, "myPref", "nvgh051518"));
        assertSame(activity.findViewById(R.id.rlMain), activity.findViewById(R.id.adView).getParent());
    }

    @Test
    public void vipAccountRemovesBanner() {
        // The account is added before start, so the start-up check sets the flag, removes the
        // banner view and hides the remove-ads button.
        shadowOf(AccountManager.get(app)).addAccount(new Account("vip.one@mail.example", "com.google"));
        MainActivity activity = startMain();
        assertTrue(Common.getBoolInPref(activity, "myPref", "nvgh051518"));
        assertNull(activity.findViewById(R.id.adView));
        visible(activity, View.GONE, R.id.btRemoveAds);
    }

    @Test
    public void hideAndShowTitleBar() throws Exception {
        MainActivity activity = startMain();
        click(activity, R.id.ibHide);
        visible(activity, View.GONE, R.id.rlTitle, R.id.ibHide);
        visible(activity, View.VISIBLE, R.id.ibShow, R.id.ibMenu2);
        click(activity, R.id.ibShow);
        visible(activity, View.VISIBLE, R.id.rlTitle, R.id.ibHide);
        visible(activity, View.GONE, R.id.ibShow, R.id.ibMenu2);
    }

    @Test
    public void backKeyClosesScreen() {
        MainActivity activity = startMain();
        // A full down and up pair is sent, as a real key press delivers.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void darkModeSetsBlackOrWhiteBackground() {
        // Each start reads the flag anew: dark gives black behind rlBG and light gives white.
        DataStore.setDarkmode(app, true);
        assertEquals(Color.BLACK, background(startMain()));
        DataStore.setDarkmode(app, false);
        assertEquals(Color.WHITE, background(startMain()));
    }

    /**
     * Sizes in the preferences must match exactly, while the saved picture only has to keep the
     * ratio within 0.01. For example, 210 / 297 is about 0.707, so a 400 by 566 crop would pass.
     */
    private static void assertPage(MainActivity activity, float width, float height) {
        assertEquals(width, DataStore.getWidth(activity), 0);
        assertEquals(height, DataStore.getHeight(activity), 0);
        Bitmap page = Common.createBitmapFromFile(activity, DataStore.getImageName(activity));
        assertEquals(width / height, (float) page.getWidth() / page.getHeight(), 0.01);
    }

    /**
     * Waits for the grid thread after every click, since a click may start a redraw.
     */
    private static void click(MainActivity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        waitGrid(activity);
    }

    private static CheckBox checkBox(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static void visible(Activity activity, int visibility, int... ids) {
        for (int id : ids) assertEquals(visibility, activity.findViewById(id).getVisibility());
    }

    /**
     * Assumes the background is a ColorDrawable; any other drawable makes the cast fail.
     */
    private static int background(Activity activity) {
        return ((ColorDrawable) activity.findViewById(R.id.rlBG).getBackground()).getColor();
    }
}
