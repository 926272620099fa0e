/*
 * Shows the logged-in user's QR code image and lets them share the app download link. The image
 * URL comes from the stored user info when the app reports a login; otherwise a toast appears and
 * the image stays empty. The share button passes the fixed content from setDefaultShare to the
 * share utility.
 */
package com.evrinix.downstairsshop.activity;

import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evrinix.downstairsshop.AppConfig;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.model.ShareEntry;
import com.evrinix.downstairsshop.net.ImageLoaders;
import com.evrinix.downstairsshop.utils.ToastUtil;
import com.evrinix.downstairsshop.utils.UmengShareUtil;
import com.evrinix.downstairsshop.widget.TitleBar;

public class ErWeiMaActivity extends BaseActivity {

	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_erweima);
		TitleBar.getInstance().setTitle(this, R.string.title_erweima);
		ViewUtils.inject(this);
		ImageView ivIcon = (ImageView) findViewById(R.id.iv_erweima_icon);
		if (AppConfig.getIntance().getLoginState()) {
			ImageLoaders.getInstance().displayImage(
					AppConfig.getIntance().getUserInfo().getErweima(), ivIcon);
		} else {
			ToastUtil.showToastL(R.string.toast_not_login);
		}
	}

	@Override
	protected void featchData() {

	}

	@OnClick(R.id.btn_erweima_share)
	private void onClickListener(View v) {
		new UmengShareUtil(this, setDefaultShare()).openShare();
	}

	/**
	 * Builds the share entry from fixed text, a download link and the launcher icon resource; it
	 * reads no user state, so each call returns the same content.
	 */
	public ShareEntry setDefaultShare() {
		ShareEntry shareObj = new ShareEntry();
		shareObj.setContent("楼下小店－手指e点就省钱！现在起下载楼下小店app新用户注册送30斤菜，快来下载吧～下载地址");
		shareObj.setShareUrl("http://download.example/app");
		shareObj.setTitle("我在用楼下小店手机客户端");
		shareObj.setSubTitle("楼下小店");
		shareObj.setImg(R.drawable.ic_launcher);
		return shareObj;
	}

}
