/*
 * Shows the checkout screen for an order that has just been submitted and lets the user pay it.
 * getIntentData reads the order and its pre-order details from the intent, and findViewById fills
 * the summary labels from them, so the intent data must be read first. featchData requests the
 * payment methods, and handlerPayList builds one radio button per method. Checking a button writes
 * its pay id into orderEntry.payMethor, and the pay button branches on that id: "1" starts an
 * Alipay payment whose result returns through handlerAlipay, "4" posts a credit payment, and "2"
 * goes home. Both the title bar back and the back key also go home.
 */
package com.evrinix.downstairsshop.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.dialog.DelectDialog;
import com.evrinix.downstairsshop.model.GoodsDetail;
import com.evrinix.downstairsshop.model.OrderEntry;
import com.evrinix.downstairsshop.model.OrderPreEntry;
import com.evrinix.downstairsshop.model.PayContentEntry;
import com.evrinix.downstairsshop.model.PayListEntry;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.AlipayUtil;
import com.evrinix.downstairsshop.widget.TitleBar;

import java.util.List;

import org.json.JSONObject;

public class OrderSubmitOkActivity extends BaseActivity
{
	/**
	 * The order returned by submission. Its payMethor field is shared state, written by the radio
	 * listener and read by the pay click.
	 */
	private OrderEntry orderEntry;
	/**
	 * Pre-order details that supply the consignee, the goods list used for the payment title and
	 * the credit balance checked when the credit option is built.
	 */
	private OrderPreEntry orderDetail;

	@ViewInject(R.id.tv_order_ok_orderId)
	TextView tvOrderId;
	@ViewInject(R.id.tv_order_ok_totalPrice)
	TextView tvTotalPrice;
	@ViewInject(R.id.tv_order_ok_price)
	TextView tvOrderPrice;
	@ViewInject(R.id.tv_order_ok_papiao)
	TextView tvPaPiao;
	@ViewInject(R.id.tv_order_ok_contact)
	TextView tvContact;
	@ViewInject(R.id.tv_order_ok_address)
	TextView tvAddress;
	@ViewInject(R.id.tv_order_ok_peisong_time)
	TextView tvPeiSongTime;
	@ViewInject(R.id.radioG_order_pay_container)
	RadioGroup radioGroup;
	@ViewInject(R.id.iv_order_ok_GoPay)
	ImageView btnGoPay;

	private AlipayUtil alipayUtil;

	@Override
	protected void getIntentData()
	{
		super.getIntentData();

		// 从上一个页面获取参数
		orderEntry = (OrderEntry) getIntent().getSerializableExtra("order");
		// Both extras must be present, because findViewById dereferences them with no null check.
		orderDetail = (OrderPreEntry) getIntent().getSerializableExtra("orderPre");
	}

	@Override
	protected void findViewById()
	{
		setContentView(R.layout.activity_order_submit_success);
		// Injection must follow setContentView so the annotated views exist before the labels
		// below are set.
		ViewUtils.inject(this);
		TitleBar.getInstance().setTitle(this, "收银台", BackClick);

		tvOrderId.setText("订单号:" + orderEntry.getOrder_sn());
		// Amount due and order amount show the same order_amount string as received, with no
		// formatting.
		tvTotalPrice.setText("本次需支付: ￥" + orderEntry.getOrder_info().order_amount);
		tvOrderPrice.setText("订单金额:￥" + orderEntry.getOrder_info().order_amount);
		tvPaPiao.setText("发票抬头:" + "个人");
		tvContact.setText("收货人:" + orderDetail.getConsignee().getConsignee());
		// The address is a plain concatenation of province, city, district and street with no
		// separators.
		String address = orderDetail.getConsignee().getProvince_name() + orderDetail.getConsignee().getCity_name()
				+ orderDetail.getConsignee().getDistrict_name() + orderDetail.getConsignee().getAddress();
		tvAddress.setText("收货地址:" + address);
	}

	@Override
	protected void featchData()
	{
		// The request is asynchronous. The radio group stays empty until handlerPayList receives
		// the reply.
		RequestFactory.getInstance().getPayList(handlerPayList);
	}

	@OnClick(R.id.iv_order_ok_GoPay)
	private void OnClickListener(View v)
	{
		// Branches on the id last written by onCheckedChangeListener. An id other than "2", "1" or
		// "4" does nothing.
		if (orderEntry.payMethor.equals("2"))
		{
			goBackHome();
		} else if (orderEntry.payMethor.equals(PAY_METHOR_Alipay))
		{ //支付宝
			alipayUtil = new AlipayUtil();

			String title;
			// The title is the first goods item's goods_name, or its name when goods_name is
			// empty. This needs at least one item in the goods list.
			if (!((GoodsDetail) orderDetail.getGoods_list().get(0)).getGoods_name().equals(""))
			{
				title = ((GoodsDetail) orderDetail.getGoods_list().get(0)).getGoods_name();
			} else
			{
				title = ((GoodsDetail) orderDetail.getGoods_list().get(0)).getName();
			}
			// The same title serves as both the payment body and the subject.
			PayContentEntry payContentEntry = getPayContentEntry(orderEntry.getOrder_sn(),
					orderEntry.getOrder_info().order_amount, title, title);
			alipayUtil.pay(OrderSubmitOkActivity.this, payContentEntry, handlerAlipay);
		} else if (orderEntry.payMethor.equals(PAY_METHOR_CREDIT))
		{ // 赊销
			// A credit payment needs only the order id. The reply lands in handlerPayCredit.
			RequestFactory.getInstance().payCredit(orderEntry.getOrder_id(), handlerPayCredit);
		}
	}

	/**
	 * Pay ids as they appear in the payments list. "2" is compared literally in the click handler.
	 */
	private static final String PAY_METHOR_Alipay = "1";
	private static final String PAY_METHOR_CREDIT = "4";

	/**
	 * Packs the order values into a PayContentEntry. The notify URL is fixed, so every payment
	 * reports to the same endpoint.
	 */
	private PayContentEntry getPayContentEntry(String orderSn, String amount, String body, String subject)
	{
		PayContentEntry payContentEntry = new PayContentEntry();
		payContentEntry.setAmount(amount);
		payContentEntry.setBody(body);
		payContentEntry.setOrdersn(orderSn);
		payContentEntry.setSubject(subject);
		payContentEntry.setNotify_url("http://shop.example/openapis/payment/alipay/sdk/notify_url.php");
		return payContentEntry;
	}

	private void goBackHome()
	{
		// Shared by the title bar back, the back key and pay method "2".
		LauncherHelper.startTopActivity(mContext, 1);
	}

	/**
	 * Receives what AlipayUtil.pay posts. what 1 carries a raw result string, and what 2 carries a
	 * check result that is shown as is.
	 */
	private Handler handlerAlipay = new Handler()
	{
		public void handleMessage(Message msg)
		{

			switch (msg.what)
			{
			case 1:
			{

				// Result is an inner class of AlipayUtil, so it needs the alipayUtil instance
				// created in the click handler. That instance exists only after a pay call.
				AlipayUtil.Result resultObj = alipayUtil.new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000"))
				{
					// On success, opens PaySuccessActivity with the order id and finishes, so
					// going back does not return to this screen.
					Toast.makeText(OrderSubmitOkActivity.this.mContext, "支付成功", Toast.LENGTH_SHORT).show();

					Bundle bundle = new Bundle();
					bundle.putString("orderId", orderEntry.getOrder_id());
					LauncherHelper.getIntance().launcherActivityWithExtra(OrderSubmitOkActivity.this.mContext,
							PaySuccessActivity.class, bundle);
					OrderSubmitOkActivity.this.finish();
				} else if (TextUtils.equals(resultStatus, "8000"))
				{
					// The other known codes only show a toast and keep the screen open for another
					// try. Any unlisted code shows nothing.
					Toast.makeText(OrderSubmitOkActivity.this.mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();

				} else if (TextUtils.equals(resultStatus, "6001"))
				{
					Toast.makeText(OrderSubmitOkActivity.this.mContext, "支付取消", Toast.LENGTH_SHORT).show();

				} else if (TextUtils.equals(resultStatus, "4000"))
				{
					Toast.makeText(OrderSubmitOkActivity.this.mContext, "支付失败", Toast.LENGTH_SHORT).show();

				} else if (TextUtils.equals(resultStatus, "6002"))
				{
					Toast.makeText(OrderSubmitOkActivity.this.mContext, "网络连接错误", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 2:
			{
				Toast.makeText(OrderSubmitOkActivity.this.mContext, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Handles the credit payment reply by showing a confirmation dialog and then closing the
	 * screen after a delay.
	 */
	private BaseHandler handlerPayCredit = new BaseHandler(mContext)
	{

		@Override
		protected void handleConnectSuccess(String result)
		{
			final DelectDialog delectDialog = new DelectDialog(OrderSubmitOkActivity.this.mContext,
					R.style.Dialog_NoBg);
			delectDialog.setContent("成功提交!等待后台扣款!");
			delectDialog.show();

			// After 1500 ms the dialog is dismissed before finish, so it does not outlive its
			// activity.
			new Handler().postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					delectDialog.dismiss();
					OrderSubmitOkActivity.this.finish();
				}
			}, 1500);
		}
	};

	/**
	 * Parses the payments array and adds one radio button per method, in the order the server
	 * sends them.
	 */
	private BaseHandler handlerPayList = new BaseHandler(mContext)
	{

		@Override
		protected void handleConnectSuccess(String result)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(result);

				// The array is serialized back to text so Gson can map it to PayListEntry objects.
				// Any exception stops the loop and leaves the buttons added so far.
				String payList = jsonObject.getJSONArray("payments").toString();
				List<PayListEntry> value = new Gson().fromJson(payList, new TypeToken<List<PayListEntry>>()
				{
				}.getType());

				// i is the child index of the button just added. It matches only if radioGroup
				// starts empty, because addPayMethor appends at the end.
				int i = 0;
				for (PayListEntry payListEntry : value)
				{
					addPayMethor(payListEntry.getPay_name(), payListEntry.getPay_id());

					if (payListEntry.getPay_id().equals(PAY_METHOR_Alipay))
					{
						// Checking the Alipay button fires onCheckedChangeListener, which is
						// already attached, so payMethor defaults to "1".
						RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
						radioButton.setChecked(true);
					}

					i = i + 1;
				}

			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		private void addPayMethor(String name, String id)
		{
			// The button is inflated without a parent, so the layout params set below decide its
			// size in the group.
			RadioButton btnValue = (RadioButton) LayoutInflater.from(OrderSubmitOkActivity.this.mContext).inflate(
					R.layout.widget_pay_methor_radiobtn, null);

			if (id.equals(PAY_METHOR_CREDIT))
			{
				// Both values are parsed from strings. A non-numeric value throws
				// NumberFormatException, which the caller's catch absorbs. For example, an amount
				// of 120.00 with a credit of 80 takes the insufficient branch.
				double totalTrice = Double.parseDouble(orderEntry.getOrder_info().order_amount);

				double creditPrice = Double.parseDouble(orderDetail.getCredit_money());

				if (creditPrice < totalTrice)
				{
					// 余额不足
					Spannable WordtoSpan = new SpannableString(name + "\n余额不足");
					// The gray colour and the 30 px size apply from name.length() to the end,
					// covering only the newline and the note, so the method name keeps its default
					// style.
					WordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.Gray_Low)), name.length(), WordtoSpan.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					WordtoSpan.setSpan(new AbsoluteSizeSpan(30), name.length(), WordtoSpan.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					btnValue.setText(WordtoSpan);
					btnValue.setClickable(false);
				} else
				{
					// 余额足够
					Spannable WordtoSpan = new SpannableString(name + "\n剩余额度:" + orderDetail.getCredit_money() + "");
					WordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.Gray_Low)), name.length(), WordtoSpan.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					WordtoSpan.setSpan(new AbsoluteSizeSpan(30), name.length(), WordtoSpan.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					btnValue.setText(WordtoSpan);

				}

			} else if (id.equals(PAY_METHOR_Alipay))
			{
				btnValue.setText(name);
			} else
			{
				btnValue.setText(name);
			}
			// The tag carries the pay id that onCheckedChanged reads back.
			btnValue.setTag(id);
			btnValue.setOnCheckedChangeListener(onCheckedChangeListener);
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mLayoutParams.gravity = Gravity.CENTER;
			// Margins are given in pixels: 20 left and 10 top.
			mLayoutParams.setMargins(20, 10, 0, 0);
			radioGroup.addView(btnValue, mLayoutParams);
		}
	};

	/**
	 * Only the newly checked button writes. The uncheck event of the previous button is ignored,
	 * so payMethor follows the latest selection.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
	{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			String payId = (String) buttonView.getTag();
			if (isChecked)
			{
				orderEntry.payMethor = payId;
			}
		}
	};

	private View.OnClickListener BackClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			goBackHome();
		}
	};

	/**
	 * The back key is consumed by returning true and sends the user home instead of to the
	 * previous screen. Other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			goBackHome();
		} else
		{
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}
}
