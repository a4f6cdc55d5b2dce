// Stand-in for TakePhoto 4.x com.jph.takephoto.app.TakePhotoImpl: camera and album hand back the picture
// file named by the system property richcow.album.image.
package com.jph.takephoto.app;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;

public class TakePhotoImpl implements TakePhoto {
    private final Activity activity;
    private final TakeResultListener listener;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        pick();
    }

    @Override
    public void onPickFromGallery() {
        pick();
    }

    /**
     * Ignores outPutUri and opens no camera or album; a missing file gives takeFail with a null
     * TResult.
     */
    private void pick() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) return;
                String path = System.getProperty("richcow.album.image");
                if (path == null || !new File(path).isFile()) {
                    listener.takeFail(null, "no picture");
                } else {
                    listener.takeSuccess(TResult.of(TImage.of(path)));
                }
            }
        });
    }
}
