/*
 * Lists the image filter kinds, from NORMAL through GOTHAM.
 */
package com.jalvivio.pdsupport.v2;

public enum EFilter {
    NORMAL, GRAY, OUTLINE, SKETCH, RELIEF, AVERAGEBLUR, OIL, NEON, PIXELATE, TV, INVERT_COLOR, BLOCK, OLD, SHARPEN, LIGHT, LOMO, HDR,
    GAUSSIAN_BLUR, SOFT_GLOW, MOTION_BLUR, GOTHAM
}
