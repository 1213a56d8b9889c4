/*
 * Callback with one method for choosing the camera and one for the gallery as photo source.
 */
package com.zenlara.mentor.util.uiutil;

public interface DialogSelectPhotoSourceClickListener {
    void onSelectCameraAsSource();
    void onSelectGalleryAsSource();
}
