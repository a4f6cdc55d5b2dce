package com.wangmq.library.utils;

import android.net.Uri;

import com.jph.takephoto.app.TakePhoto;

import java.io.File;

public class CustomHelper {

    /**
     * type 0 takes a picture with the camera, 1 picks one from the album. crop is not offered.
     */
    public void TakePhoto(TakePhoto takePhoto, int type, boolean crop) {
        if (type == 0) {
            // On Android java.io.tmpdir is the app's cache dir.
            File file = new File(System.getProperty("java.io.tmpdir"), "photo_" + System.currentTimeMillis() + ".jpg");
            takePhoto.onPickFromCapture(Uri.fromFile(file));
        } else if (type == 1) {
            takePhoto.onPickFromGallery();
        }
    }
}
