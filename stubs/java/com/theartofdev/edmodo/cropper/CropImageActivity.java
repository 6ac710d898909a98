// Stand-in for Android-Image-Cropper's com.theartofdev.edmodo.cropper.CropImageActivity (not served): with no
// crop window to drag, it crops the source image around its centre to the requested aspect ratio, writes it
// in the requested format to the cache dir and returns its uri (or CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE and
// the error). Declared in the app manifest.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent options = getIntent();
        try {
            Uri output = crop(options.<Uri>getParcelableExtra(CropImage.EXTRA_SOURCE),
                    options.getIntExtra(CropImage.EXTRA_ASPECT_X, 0),
                    options.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0),
                    Bitmap.CompressFormat.valueOf(options.getStringExtra(CropImage.EXTRA_FORMAT)));
            setResult(RESULT_OK, result(output, null));
        } catch (IOException | RuntimeException e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result(null, e));
        }
        finish();
    }

    private Uri crop(Uri source, int aspectX, int aspectY, Bitmap.CompressFormat format) throws IOException {
        Bitmap image;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            image = BitmapFactory.decodeStream(in);
        }
        if (image == null) {
            throw new IOException("Failed to decode image: " + source);
        }
        int width = image.getWidth();
        int height = image.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            // The largest centred rectangle of that ratio.
            if ((long) width * aspectY > (long) height * aspectX) {
                width = (int) ((long) height * aspectX / aspectY);
            } else {
                height = (int) ((long) width * aspectY / aspectX);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2,
                Math.max(width, 1), Math.max(height, 1));
        File file = new File(getCacheDir(), "cropped." + format.name().toLowerCase(Locale.ROOT));
        try (OutputStream out = new FileOutputStream(file)) {
            if (!cropped.compress(format, 90, out)) {
                throw new IOException("Failed to write the cropped image");
            }
        }
        return Uri.fromFile(file);
    }

    private static Intent result(Uri uri, Exception error) {
        return new Intent().putExtra(CropImage.EXTRA_RESULT, new CropImage.ActivityResult(uri, error));
    }
}
