/*
 * Holds one saved page's settings as plain fields: brightness, default colour, effect and square
 * size as ints; page height, width and stroke as floats; the picture's file name; and a grid flag.
 * Setters store values as given, with no range checks.
 */
package com.jalvivio.pdsupport;

/**
 * A saved page's settings, written to and read from its JSON file by Gson: the field names are
 * the JSON keys.
 */
public class ConfigEntity {
    /**
     * Unset fields keep Java defaults (0 and 0f), so a key absent from a parsed JSON file reads
     * back as zero.
     */
    private int brightness, defaultColor, effect, squareSize;
    private float height, width, stroke;
    /**
     * Null until set.
     */
    private String imageName;
    private boolean showGrid;

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public int getSquareSize() {
        return squareSize;
    }

    public void setSquareSize(int squareSize) {
        this.squareSize = squareSize;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getStroke() {
        return stroke;
    }

    public void setStroke(float stroke) {
        this.stroke = stroke;
    }
}
