package com.android.richcow.profile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.android.richcow.App;
import com.android.richcow.Jobs;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScratchJ10Test {
    @Test
    public void t() throws Exception {
        System.out.println("MODE " + org.robolectric.shadows.ShadowView.useRealGraphics());
        File picture = File.createTempFile("album", ".png");
        Bitmap red = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap a = BitmapFactory.decodeFile(picture.getPath());
        System.out.println("DEC " + a + " " + (a == null ? "" : Integer.toHexString(a.getPixel(30, 30))));
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(new FileInputStream(picture), null, o);
        System.out.println("BOUNDS " + o.outWidth + " " + o.outMimeType);
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inBitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        o2.inMutable = true;
        o2.inSampleSize = 1;
        Bitmap b = BitmapFactory.decodeStream(new FileInputStream(picture), null, o2);
        System.out.println("INBITMAP " + b);
        Glide.with(App.getInstance()).load(picture.getPath()).asBitmap().into(new SimpleTarget<Bitmap>(56, 56) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                System.out.println("GLIDE OK " + resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                System.out.println("GLIDE FAIL " + e);
                if (e != null) e.printStackTrace(System.out);
            }
        });
        Jobs.settle();
        Thread.sleep(1000);
        Jobs.settle();
    }
}
