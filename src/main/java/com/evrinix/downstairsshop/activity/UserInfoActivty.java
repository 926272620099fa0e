/*
 * Shows the signed-in user's profile, lets the user edit nickname and email, and lets the user
 * pick a new avatar before saving all three. findViewById wires the avatar, the share button and
 * the title bar's right text to one listener. featchData's response fills the text views through
 * handlerUserInfo. The right text toggles isEdit: the first tap swaps the text views for edit
 * fields, and the second tap validates them and sends the update, with the picked photo from
 * photoResult if there is one. handlerUpdate merges the reply into the cached AppConfig user,
 * refreshes the labels, broadcasts the change and hides the edit fields.
 */
package com.evrinix.downstairsshop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evrinix.downstairsshop.AppConfig;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.dialog.ChangeHeaderPop;
import com.evrinix.downstairsshop.model.UserInfo;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.ImageLoaders;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.BitmapUtils;
import com.evrinix.downstairsshop.utils.CameraUtil;
import com.evrinix.downstairsshop.utils.Logs;
import com.evrinix.downstairsshop.utils.RegexUtil;
import com.evrinix.downstairsshop.utils.ToastUtil;
import com.evrinix.downstairsshop.widget.CircleImageView;
import com.evrinix.downstairsshop.widget.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivty extends BaseActivity {

	@ViewInject(R.id.iv_user_info_head)
	CircleImageView ivHead;//头像
	@ViewInject(R.id.tv_user_nick)
	TextView tvNick;//昵称
	@ViewInject(R.id.tv_user_phone)
	TextView tvPhone;//电话
	@ViewInject(R.id.tv_user_email)
	TextView tvEmail;//邮箱
	@ViewInject(R.id.edit_user_nick)
	EditText editNick;//昵称
	@ViewInject(R.id.edit_user_phone)
	EditText editPhone;//电话
	@ViewInject(R.id.edit_user_email)
	EditText editEmail;//邮箱
	@ViewInject(R.id.tv_user_card)
	TextView tvCard;//银行卡
	@ViewInject(R.id.btn_share)
	Button	 btn_share;

	/**
	 * The title bar's right text, which doubles as the Edit/Save toggle; its id is the one matched
	 * in RightClickListener.
	 */
	@ViewInject(R.id.tv_main_right)
	TextView tvEditOrSave;

	/**
	 * False means the text views are shown. The first right tap sets it to true, and
	 * updataUserInfo sets it back to false once the input passes validation.
	 */
	private boolean isEdit = false;// 是否编辑状态
	private View   vRoot;

	@Override
	protected void findViewById() {
		// The inflated root is kept because ChangeHeaderPop.show needs a view to anchor to.
		this.vRoot = LayoutInflater.from(mContext).inflate(R.layout.activity_user_info, null);
		setContentView(vRoot);
		ViewUtils.inject(this);

		TitleBar.getInstance().setTitle(this, R.string.title_user_info);
		TitleBar.getInstance().setRightTxt(this, R.string.edit, RightClickListener);

		ivHead.setOnClickListener(RightClickListener);
		btn_share.setOnClickListener(RightClickListener);

	}

	@Override
	protected void featchData() {
		RequestFactory.getInstance().getUserInfo(new handlerUserInfo(mContext));
	}

	//-----------------------------------------save user info---------------------------------------
	/**
	 * 编辑或保存
	 */
	private View.OnClickListener RightClickListener = new View.OnClickListener() {

		private ChangeHeaderPop changeHeaderPop;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_user_info_head:
					changeHeaderPop = new ChangeHeaderPop(mContext);
					changeHeaderPop.show(vRoot);
					break;
				case R.id.btn_share:
					Bundle bundle = new Bundle();
					bundle.putString("title", "推广二维码");
					// The query parameter is the id of the user cached in AppConfig, not the one
					// fetched by this screen, so the cache must already hold the signed-in user.
					bundle.putString("url", "http://shop.example/openapis/erweima.php?manager_id="+ AppConfig.getIntance().getUserInfo().getId());
					LauncherHelper.getIntance().launcherActivityWithExtra(mContext, WebActivity.class, bundle);
					break;
				case R.id.tv_main_right:
					// The same tap either enters edit mode or saves, depending on isEdit; saving
					// may leave edit mode on if validation stops it.
					if (!isEdit) {
						isEdit = true;
						tvEditOrSave.setText(R.string.save);
						setEditInfoView();
					} else {
						updataUserInfo();
					}

					break;

			}

		}
	};

	private void updataUserInfo() {
		String nickName = editNick.getText().toString();
		String email = editEmail.getText().toString();
		// An empty nickname stops the save and shows no message. An empty email is allowed, but a
		// non-empty one must pass the email check. Either stop keeps the screen in edit mode.
		if (TextUtils.isEmpty(nickName)) return;
		if(!(TextUtils.isEmpty(email)))
		{
			if(!RegexUtil.isEmail(email))
			{
				ToastUtil.showToastS(R.string.register_email);
				return;
			}

		}

		// With no new photo an empty string is sent as the image. Otherwise the Bitmap at index 1
		// is Base64-encoded and given a PNG data-URI prefix.
		String base64Data="";
		if (photoResult!=null){
			 base64Data=BitmapUtils.bitmapToBase64((Bitmap) photoResult[1]);
			 base64Data="data:image/png;base64,"+base64Data;
			Logs.d("Base64------->"+base64Data);
		}
		// The button and flag go back to view mode as soon as the request is sent; the edit fields
		// are hidden only later, by handlerUpdate.
		tvEditOrSave.setText(R.string.edit);
		isEdit = false;
		RequestFactory.getInstance().editUserInfo(nickName, email,base64Data,new handlerUpdate(mContext));
	}

	private void setEditInfoView() {
		// The current labels seed the edit fields so an unchanged field is saved with its old
		// value; the phone is shown but never made editable here.
		editNick.setText(tvNick.getText());
		editEmail.setText(tvEmail.getText());
		editNick.setVisibility(View.VISIBLE);
		editEmail.setVisibility(View.VISIBLE);
		tvEmail.setVisibility(View.GONE);
		tvNick.setVisibility(View.GONE);
	}

	private void setInfoView() {
		// The edit fields are cleared so stale text isn't carried into the next edit session,
		// which reseeds them from the labels anyway.
		editNick.setText("");
		editEmail.setText("");
		editNick.setVisibility(View.GONE);
		editEmail.setVisibility(View.GONE);

		tvEmail.setVisibility(View.VISIBLE);
		tvNick.setVisibility(View.VISIBLE);
	}

	/**
	 * Result of the last camera or gallery pick, with the Bitmap at index 1. Each returned image
	 * replaces it; a later cancelled pick keeps the earlier image, which the avatar still shows.
	 */
	private Object[] photoResult;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Object[] result = CameraUtil.handleResultFromCameraOrPhotos(this, requestCode, resultCode, data);
		if(result!=null){
			photoResult = result;
			// The avatar previews the picked image at once, but it is uploaded only when the user
			// taps Save.
			ivHead.setImageBitmap((Bitmap)photoResult[1]);
		}else {
			Logs.d("---->null");
		}
	}

	//------------------------------------ check card  check psw-------------------------------
	/**
	 * 银行卡
	 */
	@OnClick(R.id.rl_user_card)
	private void cardClick(View v) {
		LauncherHelper.getIntance().launcherActivity(mContext, UserBankCardActivity.class);
	}

	/**
	 * 修改密码
	 */
	@OnClick(R.id.rl_user_psw)
	private void changePswClick(View v) {
		LauncherHelper.getIntance().launcherActivity(mContext, ChangePswActivty.class);
	}

	//-----------------------------------------网络请求（获取个人信息as	编辑后保存的个人信息）-----------------------------
	private class handlerUserInfo extends BaseHandler {
		public handlerUserInfo(Context mContext) {
			super(mContext);
		}

		@Override
		protected void handleConnectSuccess(String str) {
			// The profile reply is the UserInfo JSON itself. A blank nickname leaves the label's
			// current text, while email and phone are always overwritten; the phone label shows
			// getName().
			UserInfo userInfo = new Gson().fromJson(str, UserInfo.class);
			if(!TextUtils.isEmpty(userInfo.getNick_name()))
				tvNick.setText(userInfo.getNick_name());
			tvEmail.setText(userInfo.getEmail());
			tvPhone.setText(userInfo.getName());
			ImageLoaders.getInstance().displayImage(userInfo.getAvatar(), ivHead);
			// Type "2" shows the share button and "1" hides it; any other value leaves its
			// visibility as the layout set it.
			if(userInfo.getUser_type_id().equals("2")){
				btn_share.setVisibility(View.VISIBLE);
			}else if(userInfo.getUser_type_id().equals("1")){
				btn_share.setVisibility(View.GONE);
			}
		}

	}

	private class handlerUpdate extends BaseHandler {
		public handlerUpdate(Context mContext) {
			super(mContext);
		}

		@Override
		protected void handleConnectSuccess(String str) {
			try {
				ToastUtil.showToastL("保存成功");
				// Unlike the profile call, the save reply wraps the user under a "user" key.
				JSONObject jo = new JSONObject(str);
				String user = jo.get("user").toString();
				UserInfo userInfo = new Gson().fromJson(user, UserInfo.class);

				//Update user info to cache
				UserInfo oldUserInfo = AppConfig.getIntance().getUserInfo();
				oldUserInfo.setAvatar(userInfo.getAvatar());
				oldUserInfo.setNick_name(userInfo.getNick_name());
				oldUserInfo.setEmail(userInfo.getEmail());
				AppConfig.getIntance().setUserInfo(oldUserInfo);

				if(!TextUtils.isEmpty(userInfo.getNick_name()))
					tvNick.setText(userInfo.getNick_name());
				tvEmail.setText(userInfo.getEmail());
				tvPhone.setText(userInfo.getName());
				// Broadcasts so other screens showing the user's header data can refresh.
				LauncherHelper.getIntance().sendUpdataUserReceiver(mContext);//更新头部数据
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs even after a JSONException, so the screen always leaves edit mode once the
			// server reports success.
			setInfoView();
		}

	}

}
