/*
 * Bottom popup with camera, gallery and cancel buttons. Each tap first dismisses it; camera and
 * gallery then start an activity for result from the hosting Activity with the matching CameraUtil
 * request code, and cancel only dismisses.
 */
package com.evrinix.downstairsshop.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.utils.CameraUtil;

/**
 * Picture source popup: take a photo or choose one from the gallery. The result comes back to
 * the Activity's onActivityResult with CameraUtil's request codes.
 */
public class ChangeHeaderPop extends PopupWindow implements View.OnClickListener {

    /**
     * Must be an Activity, since both choices cast it to start an activity for a result.
     */
    private Context mContext;

    public ChangeHeaderPop(Context context) {
        // Full width, wrap-content height and focusable, so it takes key and touch input while
        // shown.
        super(LayoutInflater.from(context).inflate(R.layout.pop_change_header, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mContext = context;
        // A background lets a tap outside close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getContentView().findViewById(R.id.btn_pop_camera).setOnClickListener(this);
        getContentView().findViewById(R.id.btn_pop_photo).setOnClickListener(this);
        getContentView().findViewById(R.id.btn_pop_cancle).setOnClickListener(this);
    }

    public void show(View anchor) {
        // Placed at the bottom of the window the anchor belongs to; the anchor supplies only that
        // window.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Runs before the switch, so every button, cancel included, closes the popup.
        dismiss();
        switch (v.getId()) {
            case R.id.btn_pop_camera:
                ((Activity) mContext).startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                        CameraUtil.REQUEST_CODE_CAMERA);
                break;
            case R.id.btn_pop_photo:
                Intent intent = new Intent(Intent.ACTION_PICK);
                // The intent returned for this request carries the chosen picture's content uri as
                // its data.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                ((Activity) mContext).startActivityForResult(intent, CameraUtil.REQUEST_CODE_PHOTO);
                break;
        }
    }
}
