/*
 * Persists user settings in one private SharedPreferences file named by Constant.PREFS_NAME, with
 * one Constant.REF_* key per setting. Each setter opens the file, writes one value through an
 * editor and calls apply, which updates the in-memory copy at once and writes to disk in the
 * background, so a later getter in the same process already sees the new value. Each getter reads
 * its key with a fixed default, so a setting that was never written returns that default. A key
 * must always be read with the same type it was written with, because SharedPreferences throws
 * ClassCastException on a type mismatch.
 */
package com.jalvivio.pdsupport;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public class DataStore {

    /**
     * Each screen's changeTheme reads this flag to pick the black or white backgrounds.
     */
    public static void setDarkmode(Context context, boolean darkmode) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(Constant.REF_DARKMODE, darkmode);
        editor.apply();
    }

    /**
     * Stored as a plain int; getEffect returns 0 when nothing was saved.
     */
    public static void setEffect(Context context, int effect) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(Constant.REF_EFFECT, effect);
        editor.apply();
    }

    /**
     * A stored 0 is not returned as 0, because getStroke maps it to 1 on read.
     */
    public static void setStroke(Context context, float stroke) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(Constant.REF_STROKE, stroke);
        editor.apply();
    }

    /**
     * Takes an ARGB color int in the android.graphics.Color format; getColor falls back to
     * Color.GREEN when unset.
     */
    public static void setColor(Context context, int color) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(Constant.REF_COLOR_LINE, color);
        editor.apply();
    }

    /**
     * getSquareSize returns 15 when no size has been saved.
     */
    public static void setSquareSize(Context context, int squareSize) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(Constant.REF_SQUARE_SIZE, squareSize);
        editor.apply();
    }

    /**
     * The three show flags (grid, diagonal, pizza) each default to true in their getters, so they
     * start enabled until set to false.
     */
    public static void setShowGrid(Context context, boolean showGrid) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(Constant.REF_SHOW_GRID, showGrid);
        editor.apply();
    }

    public static void setShowDiagonal(Context context, boolean showDiagonal) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(Constant.REF_SHOW_DIAGONAL, showDiagonal);
        editor.apply();
    }

    public static void setShowPizza(Context context, boolean showPizza) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(Constant.REF_SHOW_PIZZA, showPizza);
        editor.apply();
    }

    /**
     * getWidth and getHeight return 0 when unset, so a stored 0 and a missing value look the same
     * to callers.
     */
    public static void setWidth(Context context, float width) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(Constant.REF_PAPER_WIDTH, width);
        editor.apply();
    }

    public static void setHeight(Context context, float height) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(Constant.REF_PAPER_HEIGHT, height);
        editor.apply();
    }

    /**
     * Saved under REF_IMAGE_NAME; getImageName returns an empty string when no name is stored.
     */
    public static void setImageName(Context context, String imageName) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(Constant.REF_IMAGE_NAME, imageName);
        editor.apply();
    }

    /**
     * getBrightness returns 0 when unset, the same as an explicitly stored 0.
     */
    public static void setBrightness(Context context, int brightness) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(Constant.REF_BRIGHTNESS, brightness);
        editor.apply();
    }

    /**
     * getScreenWidth defaults to 0, as the paper width and height do.
     */
    public static void setScreenWidth(Context context, float screenWidth) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(Constant.REF_SCREEN_WIDTH, screenWidth);
        editor.apply();
    }

    /**
     * The default of false means the light (white) backgrounds are used until dark mode is turned
     * on.
     */
    public static boolean getDarkmode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(Constant.REF_DARKMODE, false);
    }

    public static int getEffect(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(Constant.REF_EFFECT, 0);
    }

    /**
     * Reads with default 1 and then also replaces a stored 0 with 1, so the result is never 0.
     * Unset gives 1, stored 0 gives 1, stored 2.5 gives 2.5, and negative values pass through
     * unchanged.
     */
    public static float getStroke(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        float stroke = prefs.getFloat(Constant.REF_STROKE, 1);
        // Float equality with 0 is also true for -0.0, so a stored negative zero becomes 1 as
        // well.
        if (stroke == 0) {
            stroke = 1;
        }

        return stroke;
    }

    /**
     * Color.GREEN is the default line color until setColor has run.
     */
    public static int getColor(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(Constant.REF_COLOR_LINE, Color.GREEN);
    }

    public static int getSquareSize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(Constant.REF_SQUARE_SIZE, 15);
    }

    public static boolean getShowGrid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(Constant.REF_SHOW_GRID, true);
    }

    public static boolean getShowDiagonal(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(Constant.REF_SHOW_DIAGONAL, true);
    }

    public static boolean getShowPizza(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(Constant.REF_SHOW_PIZZA, true);
    }

    public static float getWidth(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getFloat(Constant.REF_PAPER_WIDTH, 0);
    }

    public static float getHeight(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getFloat(Constant.REF_PAPER_HEIGHT, 0);
    }

    /**
     * getString is given an empty default, so a missing key never returns null here.
     */
    public static String getImageName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(Constant.REF_IMAGE_NAME, "");
    }

    public static int getBrightness(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(Constant.REF_BRIGHTNESS, 0);
    }

    public static float getScreenWidth(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getFloat(Constant.REF_SCREEN_WIDTH, 0);
    }


    /**
     * Uses REF_IMAGE_NAME_2, so this second name is saved apart from the one set by setImageName.
     */
    public static void setImageName2(Context context, String imageName) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(Constant.REF_IMAGE_NAME_2, imageName);
        editor.apply();
    }

    /**
     * Uses REF_PAPER_WIDTH_2, so this does not overwrite the width saved by setWidth.
     */
    public static void setWidth2(Context context, float width) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(Constant.REF_PAPER_WIDTH_2, width);
        editor.apply();
    }

    /**
     * Uses REF_PAPER_HEIGHT_2, so this does not overwrite the height saved by setHeight.
     */
    public static void setHeight2(Context context, float height) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(Constant.REF_PAPER_HEIGHT_2, height);
        editor.apply();
    }

}
