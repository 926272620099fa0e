/*
 * Wallet screen for distribution earnings: it shows balances, withdrawn and pending amounts and
 * the credit line, and opens the related screens. The balances are requested on every resume, so
 * they refresh after returning from a withdrawal or credit screen. The two order rows open
 * FenXiaoActivity with a title and a type constant, the credit row opens the credit setup only
 * while credit is not opened, and the withdraw button passes the raw money values to
 * ApplyMoneyActivity. The hint icon in the title bar shows terms text read from an asset file.
 */
package com.evrinix.downstairsshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.model.FenXiaoManager;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.Utils;
import com.evrinix.downstairsshop.widget.TitleBar;

public class FenXiaoManagerActivity extends BaseActivity {

	@ViewInject(R.id.tv_fenxiao_totalMoney)
	TextView tvTotalMoney;
	@ViewInject(R.id.tv_fenxiao_hasTiXian)
	TextView tvHasTiXian;
	@ViewInject(R.id.tv_fenxiao_NoShouHuo_price)
	TextView tvNoShouHuoMoney;
	@ViewInject(R.id.tv_fenxiao_HasShouHuo_price)
	TextView tvHasShouHuo;
	@ViewInject(R.id.tv_fenxiao_credit_money)
	TextView tvCreditMoney;

	private FenXiaoManager fenXiaoManager;
	/**
	 * Credit status value for which the screen shows a fixed label instead of the remaining credit
	 * and allows the credit setup screen to be opened.
	 */
	private final String CREDIT_NO_OPEN_STATUS = "1";

	private BaseHandler handlerData = new BaseHandler(mContext) {

		@Override
		protected void handleConnectSuccess(String result) {
			// The only place fenXiaoManager is set. The credit and withdraw clicks read it, so
			// they do nothing until this response has arrived.
			fenXiaoManager = new Gson().fromJson(result,
					FenXiaoManager.class);
			tvTotalMoney
					.setText(fenXiaoManager.getUser_money_formated());
			tvHasTiXian.setText(fenXiaoManager.getTake_money_formated());
			tvNoShouHuoMoney.setText(fenXiaoManager
					.getSurplus_money_formated());
			tvHasShouHuo
					.setText(fenXiaoManager.getAffiliate_money_formated());
			if (fenXiaoManager.getCredit_money_status().equals(
					CREDIT_NO_OPEN_STATUS)) {
				tvCreditMoney.setText("未开通");
			} else {
				tvCreditMoney.setText("剩余额度:"
						+ fenXiaoManager.getCredit_money_formated());
			}
		}

	};

	/**
	 * Handler for the hint icon in the title bar; it shows the text of the asset "fenxiao.txt" in
	 * a text screen.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			LauncherHelper.startTxtActivity(mContext, "分销条款", Utils
					.getAssestsTxt(mContext, "fenxiao.txt"));
		}
	};

	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_fenxiao);
		ViewUtils.inject(this);
		TitleBar.getInstance().setTitle(this, "钱包");
		TitleBar.getInstance().setRightImg(this, R.drawable.ic_hint,
				onClickListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on each resume, not only the first, so the amounts shown are reloaded whenever the
		// user returns here.
		RequestFactory.getInstance().getFenXiaoInfo(handlerData);
	}

	@OnClick({ R.id.ll_fenxiao_shouhuo_no, R.id.ll_fenxiao_shouhuo_has,
			R.id.ll_fenxiao_credit_money, R.id.btn_fenxiao_tixian })
	private void onClickListener(View v) {
		switch (v.getId()) {
		// 未收货资金
		case R.id.ll_fenxiao_shouhuo_no:
			startFenXiaoDetail("未收货订单", FenXiaoActivity.TYPE_UNFINISHED);

			break;
		// 已收货资金
		case R.id.ll_fenxiao_shouhuo_has:
			startFenXiaoDetail("已收货订单", FenXiaoActivity.TYPE_FINISHED);
			break;
		// 信用额度
		case R.id.ll_fenxiao_credit_money:
			if (fenXiaoManager != null && fenXiaoManager.getCredit_money_status().equals(
					CREDIT_NO_OPEN_STATUS)) {
				// Opened for a result with request code 1; once credit is opened, this row does
				// nothing.
				LauncherHelper.getIntance().launcherActivityForResult(mContext,
						UserCreditPayAcitivity.class, null, 1);
			}
			break;
		// 提现申请
		case R.id.btn_fenxiao_tixian:
			if (fenXiaoManager == null) {
				break;
			}
			Bundle bundle = new Bundle();
			// Passes the unformatted amounts, while the text views show the formatted ones.
			bundle.putString("grandMoney", fenXiaoManager.getTake_money());
			bundle.putString("ableMoney", fenXiaoManager.getUser_money());
			LauncherHelper.getIntance().launcherActivityWithExtra(mContext,
					ApplyMoneyActivity.class, bundle);

			break;

		default:
			break;
		}
	}

	/**
	 * Puts the "title" and "type" keys that FenXiaoActivity reads in getIntentData.
	 */
	private void startFenXiaoDetail(String title, String type) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("type", type);
		LauncherHelper.getIntance().launcherActivityWithExtra(mContext,
				FenXiaoActivity.class, bundle);
	}

	@Override
	protected void featchData() {

	}

}
