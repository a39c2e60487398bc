// Stand-in for GalleryFinal (PhotoInfo), written from this app's callers; not the library's code.
package cn.finalteam.galleryfinal.model;

/** A picked picture. */
public class PhotoInfo {

    private final String photoPath;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    /** Path of the picture's file on the device. */
    public String getPhotoPath() {
        return photoPath;
    }
}
