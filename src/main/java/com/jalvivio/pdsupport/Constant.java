/*
 * Holds the app-wide constants: the SharedPreferences file name and the keys DataStore uses for
 * each setting, the stored current image file name, ISO A-series paper sizes, folder names and a
 * few integer codes.
 */
package com.jalvivio.pdsupport;

public class Constant {
    /**
     * ImageActivity uses this as a preference key: when the boolean stored under it is true, the
     * banner is removed and automatic interstitials are turned off.
     */
    public static final String ITEM_SKU_ADREMOVEL = "nvgh051518";

    /**
     * Every DataStore getter and setter opens the preference file by this name in private mode, so
     * renaming it leaves earlier saved settings unread.
     */
    public static final String PREFS_NAME = "PDSupport";
    public static final String REF_STROKE = "stroke";
    public static final String REF_COLOR_LINE = "color_line";
    public static final String REF_SQUARE_SIZE = "square_size";
    public static final String REF_SHOW_GRID = "show_grid";
    public static final String REF_SHOW_DIAGONAL = "show_diagonal";
    public static final String REF_SHOW_PIZZA = "show_pizza";
    public static final String REF_DARKMODE = "darkmode";
    public static final String REF_PAPER_WIDTH = "paper_width";
    public static final String REF_PAPER_HEIGHT = "paper_height";
    public static final String REF_IMAGE_NAME = "image_name";
    public static final String REF_BRIGHTNESS = "brightness";
    public static final String REF_EFFECT = "effect";
    public static final String REF_SCREEN_WIDTH = "screen_width";

    /**
     * The _2 keys hold a second paper width, height and image name apart from the first set,
     * written by DataStore.setWidth2, setHeight2 and setImageName2.
     */
    public static final String REF_PAPER_WIDTH_2 = "paper_width_2";
    public static final String REF_PAPER_HEIGHT_2 = "paper_height_2";
    public static final String REF_IMAGE_NAME_2 = "image_name_2";

    public static final String IMAGE_NAME = "CurrentImage.jpg";

    // width and height
    public static final String COUNT_ADS = "count_ads";
    public static final float ROOT_WIDTH = 1520;
    public static final float ROOT_HEIGHT = 1080;

    /**
     * A-series sheet sizes in millimetres, stored landscape with the long side as width: A4 is 297
     * by 210 and A3 is 420 by 297. Each RATE value is 1.
     */
    public static final float A4_WIDTH = 297;
    public static final float A4_HEIGHT = 210;
    public static final float A4_RATE = 1;

    public static final float A3_WIDTH = 420;
    public static final float A3_HEIGHT = 297;
    public static final float A3_RATE = 1;

    public static final float A5_WIDTH = 210;
    public static final float A5_HEIGHT = 148;
    public static final float A5_RATE = 1;

    public static final float A2_WIDTH = 594;
    public static final float A2_HEIGHT = 420;
    public static final float A2_RATE = 1;

    public static final float A1_WIDTH = 841;
    public static final float A1_HEIGHT = 594;
    public static final float A1_RATE = 1;

    public static final float A0_WIDTH = 1189;
    public static final float A0_HEIGHT = 841;
    public static final float A0_RATE = 1;

    public static final int CAMERA = 200;

    // folder
    public static final String ROOT_FOLDER = "PDSupport";
    public static final String WORK_FOLDER = "Works";
    public static final String PAIR_FOLDER = "Pairs";

    // permission
    public static final int READ_EXTERNAL_STORAGE_CODE = 100;

}
