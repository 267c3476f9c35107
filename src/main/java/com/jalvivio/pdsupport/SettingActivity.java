/*
 * Settings screen listing four entries (screen width, dark mode, feedback email and store rating)
 * through MenuSettingAdapter, with this activity as the row click listener. Each entry carries an
 * id from 1 to 4 that MenuOnClick uses to choose the action, so the ids and the switch cases must
 * stay in step. Dark mode and screen width live in DataStore. The toggle flips the stored flag and
 * repaints, and the width dialog writes the new value back and updates the first row.
 */
package com.jalvivio.pdsupport;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends AppCompatActivity implements
        MenuSettingAdapter.MenuSettingAdapterListener {
    /**
     * Order matters: the screen-width entry must stay at index 0, because the width dialog updates
     * get(0).
     */
    private List<MenuEntity> _menuEntities = new ArrayList<>();

    RelativeLayout rlBackground;
    RecyclerView rvMenu;
    private MenuSettingAdapter _menuAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        getSupportActionBar().setTitle(R.string.setting);
        rlBackground = findViewById(R.id.rlBackground);
        rvMenu = findViewById(R.id.rvMenu);

        float screenWidth = DataStore.getScreenWidth(this);

        MenuEntity me = new MenuEntity();
        me.setId(1);
        me.setMenuName(getString(R.string.setting_screen_size));
        // The stored width is shown as is, so a stored 0 appears as "0.0" in the row even though
        // the dialog offers a width computed from the display.
        me.setMenuValue(String.valueOf(screenWidth));
        me.setMenuDes(getString(R.string.setting_screen_size_detail));
        _menuEntities.add(me);

        me = new MenuEntity();
        me.setId(2);
        me.setMenuName(getString(R.string.darkmode));
        me.setMenuValue("");
        me.setMenuDes(getString(R.string.darkmode_detail));
        _menuEntities.add(me);

        me = new MenuEntity();
        me.setId(3);
        me.setMenuName(getString(R.string.send_email_title));
        me.setMenuValue("");
        me.setMenuDes(getString(R.string.send_email_detail));
        _menuEntities.add(me);

        me = new MenuEntity();
        me.setId(4);
        me.setMenuName(getString(R.string.vote));
        me.setMenuValue("");
        me.setMenuDes(getString(R.string.vote_detail));
        _menuEntities.add(me);

        _menuAdapter = new MenuSettingAdapter(this,
                _menuEntities, SettingActivity.this, Color.GREEN);

        Common.setVerticalRecyclerView(this, rvMenu);
        rvMenu.setAdapter(_menuAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate has built the adapter, and again on every return to the screen, so
        // the colours follow a dark-mode change made elsewhere.
        changeTheme();
    }

    @Override
    public void MenuOnClick(MenuEntity menuEntity, int position) {
        // Ids not listed here fall through and do nothing.
        switch (menuEntity.getId()) {
            case 1:
                popupUpdateScreenSize();
                break;
            case 2:
                // Flips the stored flag; changeTheme then reads it back, so the screen and the
                // rows follow the new value.
                DataStore.setDarkmode(this, !DataStore.getDarkmode(this));
                changeTheme();
                break;
            case 3:
                sendEmail();
                break;
            case 4:
                voteMe();
                break;
        }
    }

    private void voteMe() {
        final String appName = getPackageName();

        try {
            //Open app within google play
            Intent appStoreIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appName));
            // startActivity throws ActivityNotFoundException when nothing handles the market:
            // scheme, which sends control to the browser fallback. Using getPackageName makes both
            // links point at this app's own listing.
            startActivity(appStoreIntent);

        } catch (ActivityNotFoundException anfe) {
            //Open app on browser, if google play is not installed on the device
            Intent browserIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + appName));
            startActivity(browserIntent);
        }
    }

    private void sendEmail() {
        // SENDTO with a bare mailto: data URI plus EXTRA_EMAIL fills in the recipient and leaves
        // the subject and body to the user.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this

        String[] recipients = {"support@mail.example"};
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);

        try {
            startActivity(Intent.createChooser(intent, "Send mail..."));
        }
        catch (ActivityNotFoundException e) {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    private void changeTheme() {
        if (DataStore.getDarkmode(this)) {
            rlBackground.setBackgroundColor(getResources().getColor(
                    R.color.black));

            rvMenu.setBackgroundColor(getResources().getColor(
                    R.color.black));
        } else {
            rlBackground.setBackgroundColor(getResources()
                    .getColor(R.color.white));

            rvMenu.setBackgroundColor(getResources()
                    .getColor(R.color.white));
        }

        // Rows take their colours in onBindViewHolder, so they change only once the adapter is
        // told to rebind them.
        _menuAdapter.notifyDataSetChanged();
    }

    private void popupUpdateScreenSize() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_update_screen_size);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);

            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // The dialog is not cancelable, so back presses and outside taps are ignored and only
            // the two buttons close it.
            dialog.setCancelable(false);

            final EditText etWidth = dialog.findViewById(R.id.etNumber);
            Button btCancel = dialog.findViewById(R.id.btCancel);
            Button btUpdate = dialog.findViewById(R.id.btUpdate);

            float screenWidth = DataStore.getScreenWidth(this);
            // A zero width counts as unset and is replaced by an estimate. Example: 1080 pixels at
            // an xdpi of 400 is 2.7 inches, about 68.6 mm.
            if (screenWidth == 0) {
                // physical width in millimetres from the display metrics
                float inches = Common.getDisplayMetrics(this).widthPixels / Common.getDisplayMetrics(this).xdpi;
                screenWidth = inches * 25.4f;
            }

            etWidth.setText(String.valueOf(screenWidth));

            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            btUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String value = etWidth.getText().toString();

                    // Empty or non-numeric input shows a message and keeps the dialog open.
                    if (value.isEmpty()) {
                        Toast.makeText(SettingActivity.this, R.string.screen_size_null, Toast.LENGTH_LONG).show();
                        return;
                    }

                    float width;
                    try {
                        width = Float.parseFloat(value);
                    } catch (NumberFormatException ex) {
                        Toast.makeText(SettingActivity.this, R.string.screen_size_null, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The width is saved first, then the row at index 0 gets the same value, so
                    // the list matches storage after notifyDataSetChanged.
                    DataStore.setScreenWidth(SettingActivity.this, width);

                    MenuEntity me = _menuEntities.get(0);
                    me.setMenuValue(String.valueOf(width));

                    _menuAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });

            dialog.show();

        } catch (Exception ex) {
            // Any failure while building the dialog is only logged; no dialog appears and the
            // screen stays as it was.
            ex.printStackTrace();
        }
    }
}
