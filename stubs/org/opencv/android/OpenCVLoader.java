package org.opencv.android;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.opencv_java;

// Stand-in for OpenCV's Android OpenCVLoader (not served here): loads org.bytedeco's OpenCV natives for the JVM.
public class OpenCVLoader {
    public static boolean initDebug() {
        Loader.load(opencv_java.class);
        return true;
    }
}
