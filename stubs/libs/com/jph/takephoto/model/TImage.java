// Stand-in for TakePhoto 4.x com.jph.takephoto.model.TImage: one picture file (not compressed here).
package com.jph.takephoto.model;

public class TImage {
    private String compressPath;

    public static TImage of(String path) {
        TImage image = new TImage();
        image.compressPath = path;
        return image;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
