// Stand-in for TakePhoto 4.x com.jph.takephoto.model.TImage: one picture file (not compressed here).
package com.jph.takephoto.model;

public class TImage {
    private String originalPath;
    private String compressPath;

    public static TImage of(String path) {
        TImage image = new TImage();
        image.originalPath = path;
        image.compressPath = path;
        return image;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
