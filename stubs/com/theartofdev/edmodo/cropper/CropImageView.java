package com.theartofdev.edmodo.cropper;

// Stand-in for Android-Image-Cropper's CropImageView (not served here): only the guidelines option the
// callers pass; the stand-in crop has no crop window to draw them on.
public class CropImageView {
    public enum Guidelines { ON }
}
