/*
 * Turns an onActivityResult call for either request code into image data. A camera result yields
 * the Bitmap returned in the extras under "data", and a gallery result decodes the full image from
 * its content Uri.
 */
package com.evrinix.downstairsshop.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

/**
 * 处理拍照或相册选图的返回结果
 */
public class CameraUtil {
    public static final int REQUEST_CODE_CAMERA = 1001;
    public static final int REQUEST_CODE_PHOTO = 1002;

    /**
     * @return null：没有拍照或选图；否则 [0] 为图片 Uri（拍照时为 null），[1] 为 Bitmap
     */
    public static Object[] handleResultFromCameraOrPhotos(Activity activity, int requestCode, int resultCode, Intent data) {
        // Cancelled or empty results give null, as do unknown request codes and images that fail
        // to decode below.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        Bitmap bitmap = null;
        if (requestCode == REQUEST_CODE_CAMERA) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                bitmap = (Bitmap) extras.get("data");
            }
        } else if (requestCode == REQUEST_CODE_PHOTO && data.getData() != null) {
            try {
                InputStream in = activity.getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This also covers camera extras that have no "data" entry.
        if (bitmap == null) {
            return null;
        }
        return new Object[]{data.getData(), bitmap};
    }
}
