/*
 * Confirms a successful payment and offers two exits: opening the order details or going home. The
 * order id arrives as the "orderId" string extra and is passed on to OrderDetailActivity.
 */
package com.evrinix.downstairsshop.activity;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.widget.TitleBar;

public class PaySuccessActivity extends BaseActivity
{
	private String orderID;

	@Override
	protected void getIntentData()
	{
		super.getIntentData();
		orderID = getIntent().getStringExtra("orderId");

	}

	@Override
	protected void findViewById()
	{
		setContentView(R.layout.activity_pay_success);
		ViewUtils.inject(this);
		TitleBar.getInstance().setTitle(this, "支付成功");
	}

	/**
	 * Nothing to load, because the screen shows only static content.
	 */
	@Override
	protected void featchData()
	{

	}

	@OnClick({ R.id.btn_paySuccess_goDetail, R.id.btn_paySuccess_goHome })
	private void onClickListener(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_paySuccess_goDetail: // 查看详情
		{
			Bundle bundle = new Bundle();
			// The String goes in through putSerializable under "orderId", and this page finishes
			// afterwards so going back skips it.
			bundle.putSerializable("orderId", orderID);

			LauncherHelper.getIntance().launcherActivityWithExtra(mContext, OrderDetailActivity.class, bundle);
			finish();
		}
			break;
		case R.id.btn_paySuccess_goHome: // 返回

			// Unlike the details path, this one does not finish this activity.
			LauncherHelper.startTopActivity(mContext, 1);
			break;
		default:
			break;
		}

	}
}
