// Stand-in for Android-Image-Cropper's com.theartofdev.edmodo.cropper.CropImageView (not served): the option
// values the app passes to CropImage.ActivityBuilder.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    /** Guidelines drawn over the crop window. */
    public enum Guidelines {
        ON
    }

    public enum CropShape {
        RECTANGLE
    }
}
