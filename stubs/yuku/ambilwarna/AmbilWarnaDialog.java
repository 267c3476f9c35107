/*
 * The sliders feed getColor(), which refreshes the swatch on each change and also gives the value
 * passed to onOk, so the swatch shows what OK returns.
 */
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Stand-in for the AmbilWarna colour picker (not served here): an AlertDialog built in code with a
 * swatch and red, green and blue sliders set from the given colour; OK -> onOk(the chosen colour),
 * Cancel or back -> onCancel.
 */
public class AmbilWarnaDialog {
    public interface OnAmbilWarnaListener {
        void onCancel(AmbilWarnaDialog dialog);

        void onOk(AmbilWarnaDialog dialog, int color);
    }

    private final AlertDialog dialog;
    private final SeekBar[] bars = new SeekBar[3];

    public AmbilWarnaDialog(Context context, int color, OnAmbilWarnaListener listener) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        View swatch = new View(context);
        box.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 120);
        for (int i = 0; i < 3; i++) {
            bars[i] = new SeekBar(context);
            bars[i].setMax(255);
            bars[i].setProgress(color >> (16 - 8 * i) & 255);
            bars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    swatch.setBackgroundColor(getColor());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            box.addView(bars[i]);
        }
        swatch.setBackgroundColor(getColor());
        dialog = new AlertDialog.Builder(context)
                .setView(box)
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onOk(this, getColor()))
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancel(this))
                .setOnCancelListener(d -> listener.onCancel(this))
                .create();
    }

    private int getColor() {
        return Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress());
    }

    public void show() {
        dialog.show();
    }
}
