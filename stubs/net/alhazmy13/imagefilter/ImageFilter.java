package net.alhazmy13.imagefilter;

import android.graphics.Bitmap;

/**
 * Stand-in for the ImageFilter library (not served here): applyFilter returns a new bitmap with the
 * effect applied to its pixels, by a per-pixel map, after one 3x3 convolution for the effects
 * built on a blur, edge or sharpen kernel. The input is not changed.
 */
public final class ImageFilter {
    public enum Filter {
        GRAY, RELIEF, AVERAGE_BLUR, OIL, NEON, PIXELATE, TV, INVERT, BLOCK, OLD, SHARPEN, LIGHT, LOMO, HDR,
        GAUSSIAN_BLUR, SOFT_GLOW, SKETCH, MOTION_BLUR, GOTHAM
    }

    private ImageFilter() {
    }

    public static Bitmap applyFilter(Bitmap bitmap, Filter filter) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), n = Math.max(2, Math.min(w, h) / 40);
        int[] p = new int[w * h];
        bitmap.getPixels(p, 0, w, 0, 0, w, h);
        int[] k = kernel(filter), q = k == null ? p : convolve(p, w, h, k);
        float cx = w / 2f, cy = h / 2f;
        for (int i = 0; i < p.length; i++) {
            int x = i % w, y = i / w;
            // PIXELATE takes each block's top-left pixel, which the loop has left as it was.
            int c = filter == Filter.PIXELATE ? p[(y - y % n) * w + x - x % n] : p[i], f = q[i];
            int m = gray(c), fm = gray(f), out = c & 0xff000000;
            float d = ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / (cx * cx + cy * cy); // 0 centre, 1 corner
            for (int ch = 0; ch < 3; ch++) {
                int s = 16 - 8 * ch, a = c >> s & 255, e = f >> s & 255, v;
                switch (filter) {
                    case GRAY: v = m; break;
                    case BLOCK: v = m < 128 ? 0 : 255; break;
                    case OLD: v = m + 40 - 30 * ch; break; // sepia
                    case SKETCH: v = m * 255 / (fm + 1); break; // colour dodge of gray by its blurred negative
                    case GOTHAM: v = (int) (((a + m) / 2 - 128) * 1.4f + 128) + (ch - 1) * 15; break;
                    case INVERT: v = 255 - a; break;
                    case TV: v = y % 3 == 0 ? a / 2 : a; break;
                    case PIXELATE: v = a; break;
                    case LIGHT: v = a + (int) (150 * Math.max(0, 1 - 4 * d)); break;
                    case LOMO: v = (int) (((a - 128) * 1.3f + 128) * (1 - 0.7f * d)); break;
                    case HDR: v = clamp(2 * a - e); v = v * (510 - v) / 255; break; // local contrast, then lift
                    case SOFT_GLOW: v = 255 - (255 - a) * (255 - e) / 255; break; // screen with the blur
                    case OIL: v = e / 32 * 32 + 16; break; // posterized blur
                    case NEON: v = e * (ch == 1 ? 1 : 3); break; // coloured edges
                    default: v = e; // the kernel alone: RELIEF, AVERAGE_BLUR, GAUSSIAN_BLUR, SHARPEN, MOTION_BLUR
                }
                out |= clamp(v) << s;
            }
            p[i] = out;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(p, 0, w, 0, 0, w, h);
        return result;
    }

    // 3x3 weights, then divisor and offset.
    private static int[] kernel(Filter filter) {
        switch (filter) {
            case RELIEF: return new int[]{-1, 0, 0, 0, 0, 0, 0, 0, 1, 1, 128};
            case AVERAGE_BLUR: case OIL: return new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 9, 0};
            case GAUSSIAN_BLUR: case HDR: case SOFT_GLOW: case SKETCH: return new int[]{1, 2, 1, 2, 4, 2, 1, 2, 1, 16, 0};
            case SHARPEN: return new int[]{0, -1, 0, -1, 5, -1, 0, -1, 0, 1, 0};
            case NEON: return new int[]{-1, -1, -1, -1, 8, -1, -1, -1, -1, 1, 0};
            case MOTION_BLUR: return new int[]{1, 0, 0, 0, 1, 0, 0, 0, 1, 3, 0};
            default: return null;
        }
    }

    // The shared 3x3 convolution of each colour channel; edge pixels repeat.
    private static int[] convolve(int[] p, int w, int h, int[] k) {
        int[] out = new int[p.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int r = 0, g = 0, b = 0;
                for (int j = 0; j < 9; j++) {
                    int c = p[Math.min(h - 1, Math.max(0, y + j / 3 - 1)) * w + Math.min(w - 1, Math.max(0, x + j % 3 - 1))];
                    r += k[j] * (c >> 16 & 255);
                    g += k[j] * (c >> 8 & 255);
                    b += k[j] * (c & 255);
                }
                out[y * w + x] = clamp(r / k[9] + k[10]) << 16 | clamp(g / k[9] + k[10]) << 8 | clamp(b / k[9] + k[10]);
            }
        }
        return out;
    }

    private static int gray(int c) {
        return ((c >> 16 & 255) * 30 + (c >> 8 & 255) * 59 + (c & 255) * 11) / 100;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : v > 255 ? 255 : v;
    }
}
