/*
 * Shared helper that fills in the title bar views of a screen: the centre title, the back button
 * and the right-hand text or image button. Each method finds its views by id inside the given
 * Activity or View. Activity versions also store the activity in the back button's tag. The
 * default back listener reads that tag and finishes the activity, so one listener serves every
 * screen.
 */
package com.evrinix.downstairsshop.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.widget.buttons.UIButton;

public class TitleBar{
	private static TitleBar instance = null;

	/**
	 * Lazily creates one shared instance. It is synchronized so concurrent first calls cannot
	 * create two instances.
	 */
	public static synchronized TitleBar getInstance() {
		if (instance == null) {
			instance = new TitleBar();
		}
		return instance;
	}
	
	/**
	 * 设置标题
	 * @param context
	 * @param title
	 */
	public void setTitle(View context,String title){
		TextView textView = (TextView) context.findViewById(R.id.tv_main_title);
		textView.setText(title);
	}
	
	/**
	 * 设置标题
	 * @param context
	 * @param strId
	 */
	public void setTitle(View context,int strId){
		TextView textView = (TextView) context.findViewById(R.id.tv_main_title);
		textView.setText(strId);
	}
	
	/**
	 * 设置标题
	 * @param context
	 * @param title
	 */
	public void setTitle(Activity context,String title){
		// Wires the default back action only when the layout has a back button, and the title view
		// must exist.
		TextView textView = (TextView) context.findViewById(R.id.tv_main_title);
		textView.setText(title);
		UIButton btnBack = (UIButton) context.findViewById(R.id.btn_main_back);
		if(btnBack != null){
			btnBack.setTag(context);
			btnBack.setOnClickListener(clickListener);
		}
	}
	
	/**
	 * 设置标题
	 * @param context
	 * @param title
	 */
	public void setTitle(Activity context,int title){
		TextView textView = (TextView) context.findViewById(R.id.tv_main_title);
		textView.setText(title);
		UIButton btnBack = (UIButton) context.findViewById(R.id.btn_main_back);
		if(btnBack != null){
			btnBack.setTag(context);
			btnBack.setOnClickListener(clickListener);
		}
	}
	
	/**
	 * 设置标题、返回事件
	 * @param context
	 * @param title
	 * @param listener
	 */
	public void setTitle(Activity context,String title,OnClickListener listener){
		// The caller's listener replaces the default finish action. The tag still holds the
		// activity, so the listener can read it from the clicked view.
		TextView textView = (TextView) context.findViewById(R.id.tv_main_title);
		textView.setText(title);
		UIButton btnBack = (UIButton) context.findViewById(R.id.btn_main_back);
		if(btnBack != null){
			btnBack.setTag(context);
			btnBack.setOnClickListener(listener);
		}
	}
	
	/**
	 * 设置标题、返回事件
	 * @param context
	 * @param title
	 * @param listener
	 */
	public void setTitle(Activity context,int title,OnClickListener listener){
		TextView textView = (TextView) context.findViewById(R.id.tv_main_title);
		textView.setText(title);
		UIButton btnBack = (UIButton) context.findViewById(R.id.btn_main_back);
		if(btnBack != null){
			btnBack.setTag(context);
			btnBack.setOnClickListener(listener);
		}
	}
	
	/**
	 * 设置右侧按钮事
	 * @param context
	 * @param text
	 * @param listener
	 */
	public void setRightTxt(Activity context,String text,OnClickListener listener){
		// Makes the right text button visible first, since the layout may start with it hidden.
		UIButton textView = (UIButton) context.findViewById(R.id.tv_main_right);
		textView.setVisibility(View.VISIBLE);
		textView.setOnClickListener(listener);
		textView.setText(text);
	}
	/**
	 * 设置右侧按钮
	 * @param context
	 * @param text
	 * @param listener
	 */
	public void setRightTxt(View context,String text,OnClickListener listener){
		UIButton textView = (UIButton) context.findViewById(R.id.tv_main_right);
		textView.setVisibility(View.VISIBLE);
		textView.setOnClickListener(listener);
		textView.setText(text);
	}
	
	/**
	 * 设置右侧按钮事Id号
	 * @param context
	 * @param txtId
	 * @param listener
	 */
	public void setRightTxt(Activity context,int txtId,OnClickListener listener){
		UIButton textView = (UIButton) context.findViewById(R.id.tv_main_right);
		textView.setVisibility(View.VISIBLE);
		textView.setOnClickListener(listener);
		textView.setText(txtId);
	}
	
	/**
	 * 设置右侧图片
	 * @param context
	 * @param drawableId
	 * @param listener
	 */
	public void setRightImg(Activity context,int drawableId,OnClickListener listener){
		UIButton textView = (UIButton) context.findViewById(R.id.iv_main_right);
		textView.setVisibility(View.VISIBLE);
		textView.setOnClickListener(listener);
		
		// A zero id leaves the button without an image but still visible and clickable.
		if(drawableId != 0){
			Drawable d = context.getResources().getDrawable(drawableId);
			// Places the drawable at the button's right side at its own intrinsic size.
			textView.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
		}
	}
	
	/**
	 * 设置右侧图片
	 * @param context
	 * @param drawableId
	 * @param listener
	 */
	public void setRightImg(View context,int drawableId,OnClickListener listener){
		UIButton textView = (UIButton) context.findViewById(R.id.iv_main_right);
		textView.setVisibility(View.VISIBLE);
		textView.setOnClickListener(listener);
		
		// A zero id skips the drawable, as in the Activity version.
		if(drawableId != 0){
			Drawable d = context.getResources().getDrawable(drawableId);
			textView.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
		}
	}
	
	/**
	 * Depends on the back button's tag being set to the activity by setTitle. Any other tag would
	 * fail the cast.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Activity activity = (Activity) v.getTag();
			activity.finish();
		}
	};
	
}
