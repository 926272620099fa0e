/*
 * Shows the user's orders in four tabs that share one container, each a UserOrderFrg told its
 * status through an "orderType" argument. The awaiting-payment tab is created and added at start;
 * the other three are created on first click and then reused. Each tab click calls switchContent
 * from currFrg to the chosen fragment and makes it the new currFrg.
 */
package com.evrinix.downstairsshop.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evrinix.downstairsshop.AppConstant;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.fragment.UserOrderFrg;
import com.evrinix.downstairsshop.widget.TitleBar;

public class UserOrderActivity extends BaseFrgActivity {

	private UserOrderFrg orderAwaitPay;//待付款
	private UserOrderFrg orderAwaitShip;//待发货
	private UserOrderFrg orderShipped;//待收货
	private UserOrderFrg orderHistory;//已完成
	/**
	 * Must always be the fragment on screen, since switchContent uses it as the one to swap out.
	 */
	private Fragment 	 currFrg;

	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_user_order);
		ViewUtils.inject(this);
		TitleBar.getInstance().setTitle(this, R.string.title_my_order);

		orderAwaitPay = new UserOrderFrg();
		Bundle bundle = new Bundle();
		bundle.putString("orderType", AppConstant.TYPE_ORDER_AWAIT_PAY);
		orderAwaitPay.setArguments(bundle);

		LauncherHelper.getIntance().addFragment(orderAwaitPay, R.id.ll_user_order_container, this);
		currFrg = orderAwaitPay;
	}


	/**
	 * Nothing is fetched at activity level.
	 */
	@Override
	protected void featchData() {

	}

	@OnClick({R.id.btn_myOder_noPay, R.id.btn_myOder_noFaHuo,
		R.id.btn_myOder_noShouHuo, R.id.btn_myOder_history})
	private void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.btn_myOder_noPay:
			LauncherHelper.getIntance().switchContent(currFrg, orderAwaitPay, R.id.ll_user_order_container, this);
			currFrg=orderAwaitPay;
			break;

		case R.id.btn_myOder_noFaHuo:
			Bundle bundle = new Bundle();
			bundle.putString("orderType", AppConstant.TYPE_ORDER_AWAIT_SHIP);
			// A Bundle is built on every click, but it is attached only when the fragment is first
			// created; later clicks reuse the existing fragment and its original arguments.
			if (orderAwaitShip == null) {
				orderAwaitShip = new UserOrderFrg();
				orderAwaitShip.setArguments(bundle);
			}

			LauncherHelper.getIntance().switchContent(currFrg, orderAwaitShip, R.id.ll_user_order_container, this);
			currFrg=orderAwaitShip;
			break;

		case R.id.btn_myOder_noShouHuo:
			Bundle bundle2 = new Bundle();
			bundle2.putString("orderType", AppConstant.TYPE_ORDER_SHIPPED);
			if (orderShipped == null) {
				orderShipped = new UserOrderFrg();
				orderShipped.setArguments(bundle2);
			}

			LauncherHelper.getIntance().switchContent(currFrg, orderShipped, R.id.ll_user_order_container, this);
			currFrg=orderShipped;
			break;

		case R.id.btn_myOder_history:
			Bundle bundle3 = new Bundle();
			bundle3.putString("orderType", AppConstant.TYPE_ORDER_FINISHED);
			if (orderHistory == null) {
				orderHistory = new UserOrderFrg();
				orderHistory.setArguments(bundle3);
			}
			LauncherHelper.getIntance().switchContent(currFrg, orderHistory, R.id.ll_user_order_container, this);
			currFrg=orderHistory;
			break;

		default:
			break;
		}
	}
}
