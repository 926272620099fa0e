/*
 * Shows an order-confirmation screen. It requests a pre-order and fills a ListView with the
 * returned goods, with an address header and a footer for payment, shipping and a remark. The
 * pre-order response stores orderPreEntry and preselects the payment and shipping text, the total
 * and the consignee. The dialogs and the shipping listener read orderPreEntry, so they only work
 * after that response arrives. Picking an address sets address_id and requests the pre-order
 * again. Submitting sends payId, shippingId, shipping_area and the remark, then opens
 * OrderSubmitOkActivity with both entries.
 */
package com.evrinix.downstairsshop.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.adapter.OrderSubmitGoodsAdapter;
import com.evrinix.downstairsshop.dialog.DialogPayMethor;
import com.evrinix.downstairsshop.dialog.DialogShipping;
import com.evrinix.downstairsshop.model.AddressEntry;
import com.evrinix.downstairsshop.model.GoodsDetail;
import com.evrinix.downstairsshop.model.OrderEntry;
import com.evrinix.downstairsshop.model.OrderPreEntry;
import com.evrinix.downstairsshop.model.PayEntry;
import com.evrinix.downstairsshop.model.ResqonseStatus;
import com.evrinix.downstairsshop.model.ShippingEntry;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.Logs;
import com.evrinix.downstairsshop.utils.ToastUtil;
import com.evrinix.downstairsshop.utils.Utils;
import com.evrinix.downstairsshop.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class OrderSubmitActivity extends BaseActivity {
	@ViewInject(R.id.common_lv)
	ListView lvOrder;
	@ViewInject(R.id.tv_orderSubmit_total)
	TextView tvTotalPrice;
	private View vAddress;
	private TextView tvUserAddress, tvUserName, tvUserPhone;
	private TextView tvPayMethor, tvShipMethor;
	private EditText editRemark;
	private List<GoodsDetail> goodsCars;
	private OrderSubmitGoodsAdapter orderSubmitGoodsAdapter;
	private DialogPayMethor dialogPayMethor;
	private DialogShipping dialogShipping;
	/**
	 * Stays null until the first successful pre-order response; the pay and shipping click
	 * listeners check for this and show a wait toast instead of a dialog.
	 */
	private OrderPreEntry orderPreEntry;

	@Override
	protected void getIntentData() {
		super.getIntentData();
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_order_submit);
		ViewUtils.inject(this);
		TitleBar.getInstance().setTitle(this, R.string.order_sure);
		// Header and footer are added before the adapter is set below, because older Android
		// versions reject addHeaderView/addFooterView once a ListView has an adapter.
		setAddressHeader();
		setFootView();
		goodsCars = new ArrayList<GoodsDetail>();
		orderSubmitGoodsAdapter = new OrderSubmitGoodsAdapter(mContext, goodsCars);
		lvOrder.setAdapter(orderSubmitGoodsAdapter);
	}

	private void setAddressHeader() {
		vAddress = LayoutInflater.from(mContext).inflate(
				R.layout.inclu_order_submit_address, null);
		tvUserAddress = (TextView) vAddress
				.findViewById(R.id.tv_userAddress_address);
		tvUserName = (TextView) vAddress.findViewById(R.id.tv_userAddress_name);
		tvUserPhone = (TextView) vAddress
				.findViewById(R.id.tv_userAddress_phone);
		// The address layout has a default-address marker that this screen always hides.
		vAddress.findViewById(R.id.tv_userAddress_defaut).setVisibility(
				View.GONE);
		lvOrder.addHeaderView(vAddress);
		// Tapping the header opens the address manager for a result with request code 1, which
		// onActivityResult handles.
		vAddress.setOnClickListener(addressClickListener);
	}

	private void setFootView() {
		View vFoot = LayoutInflater.from(mContext).inflate(
				R.layout.foot_order_submit, null);
		View vPayMethor = vFoot.findViewById(R.id.ll_order_submit_pay);
		tvShipMethor = (TextView) vFoot
				.findViewById(R.id.tv_order_submit_peisong);
		tvPayMethor = (TextView) vFoot.findViewById(R.id.tv_order_submit_pay);
		editRemark = (EditText) vFoot
				.findViewById(R.id.edit_order_submit_remark);
		vPayMethor.setOnClickListener(payMethoClick);
		tvShipMethor.setOnClickListener(shipMethoClick);
		lvOrder.addFooterView(vFoot);
	}

	@Override
	protected void featchData() {
		// address_id is empty on the first request, so the server picks the consignee. After an
		// address is chosen it carries that address's id.
		RequestFactory.getInstance().preOrder(handlerPreOrder, address_id);
	}

	@OnClick(R.id.btnl_login_submit)
	private void onClickListener(View v) {
		// If the payment dialog was never opened, payId falls back to "1". Otherwise it takes
		// whatever PayID the dialog holds, even if the user closed it without choosing.
		payId = dialogPayMethor != null ? dialogPayMethor.PayID : "1";
		// The shipping shown is sent: the one preselected by the pre-order response (or "1"),
		// or the one picked in the dialog.
		String remark = editRemark.getText().toString();
		Logs.d("---->" + payId);
		// The invoice fields are never reassigned in this class, so every order goes out with
		// their initial values; shipping_area holds the chosen shipping name.
		RequestFactory.getInstance().sureOrder(payId, shippingId, inv_type,
				inv_payee, inv_content, remark, shipping_area, handlerSureOrder);
	}

	private String payId = "";
	private String shippingId = "1";
	private String inv_content = "个人";
	private String inv_payee = "个人";
	private String inv_type = "0";
	private String shipping_area = "";
	private String address_id = "";

	private View.OnClickListener payMethoClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The dialog is created once and reused. Each opening calls addPayMethor again with
			// the current payment list and the footer TextView.
			if (null == dialogPayMethor)
				dialogPayMethor = new DialogPayMethor(mContext, R.style.Dialog);
			if (orderPreEntry != null) {
				dialogPayMethor.addPayMethor(orderPreEntry.getPayment_list(), tvPayMethor);
				dialogPayMethor.show();
			}else {
				ToastUtil.showToastS("请稍后");
			}
		}
	};

	private View.OnClickListener shipMethoClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Built lazily like the payment dialog. The item listener is attached on each opening,
			// so selections reach shippingClickListener.
			if (null == dialogShipping)
				dialogShipping = new DialogShipping(
						mContext, R.style.Dialog);
			if (orderPreEntry != null) {
				dialogShipping.setOnClickListener(shippingClickListener);
				dialogShipping.addShipping(orderPreEntry.getShipping_list(), tvShipMethor);
				dialogShipping.show();
			}else {
				ToastUtil.showToastS("请稍后");
			}
		}
	};

	private AdapterView.OnItemClickListener shippingClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes shipping_list directly, so this relies on the dialog listing the
			// entries in the same order. orderPreEntry is non-null here, because the dialog only
			// opens once it is set.
			ShippingEntry entry = orderPreEntry.getShipping_list().get(position);
			shippingId = entry.getShipping_id();
			tvShipMethor.setText(entry.getShipping_name());
			shipping_area = entry.getShipping_name();
			// shipping id "2" carries a fee that is added to the order total
			if (entry.getShipping_id().equals("2")) {
				String shippingPrice = entry.getShipping_fee();
				tvTotalPrice.setText("总计:￥" + (Utils.add(shippingPrice, orderPreEntry.getOrder_amount())));
			}else {
				// Choosing any other option rewrites the total from order_amount alone. Switching
				// away from option "2" therefore drops its fee rather than stacking fees across
				// picks.
				tvTotalPrice.setText("总计:￥" + orderPreEntry.getOrder_amount());
			}
			dialogShipping.dismiss();
		}
	};
	private View.OnClickListener addressClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			LauncherHelper.getIntance().launcherActivityForResult(mContext,
					UserAddressManagerActivity.class, null, 1);
		}
	};

	private BaseHandler handlerPreOrder = new BaseHandler(mContext) {

		@Override
		@SuppressLint("NewApi")
		protected void handleConnectSuccess(String result) {
			try {
				// Cleared on every successful response; handleConnectFail sets it to 10001 when no
				// address is available.
				error_code = 0;
				orderPreEntry = new Gson().fromJson(result, OrderPreEntry.class);
				goodsCars.clear();
				// The list is reused in place because the adapter was built around this same
				// instance.
				goodsCars.addAll(orderPreEntry.getGoods_list());
				orderSubmitGoodsAdapter.notifyDataSetChanged();
				if (orderPreEntry.getPayment_list() != null
						&& orderPreEntry.getPayment_list().size() > 0)
					tvPayMethor.setText(orderPreEntry.getPayment_list().get(0)
							.getPay_name());
				if (orderPreEntry.getShipping_list() != null
						&& orderPreEntry.getShipping_list().size() > 0) {
					// With two or more shipping options the second one is preselected, otherwise
					// the only one. For a list [A, B, C], B's name, id and area are used.
					if (orderPreEntry.getShipping_list().size() >= 2) {
						// Only the displayed name is trimmed; shipping_area keeps the raw name
						// that is sent on submit.
						tvShipMethor.setText(orderPreEntry.getShipping_list().get(1).getShipping_name().trim());
						shipping_area = orderPreEntry.getShipping_list().get(1).getShipping_name();
						shippingId = orderPreEntry.getShipping_list().get(1).getShipping_id();
					}else {
						tvShipMethor.setText(orderPreEntry.getShipping_list().get(0).getShipping_name());
						shipping_area = orderPreEntry.getShipping_list().get(0).getShipping_name();
						shippingId = orderPreEntry.getShipping_list().get(0).getShipping_id();
					}
				}
				tvTotalPrice.setText("总计:￥" + orderPreEntry.getOrder_amount());
				// The header is filled from the server's consignee only while address_id still
				// holds its initial empty value. After the user picks an address, the header keeps
				// that pick.
				if (address_id == "") {
					AddressEntry addressEntry = orderPreEntry.getConsignee();
					String address = addressEntry.getProvince_name() + addressEntry.getCity_name() + addressEntry.getDistrict_name() + addressEntry.getAddress();
					setUserAddress(address, addressEntry.getPhone(), addressEntry.getConsignee());
				}
			} catch (Exception e) {
				// Any parse error or null field stops the update midway, leaving the views partly
				// filled and orderPreEntry possibly set.
				e.printStackTrace();
			}
		};

		@Override
		protected void handleConnectFail(ResqonseStatus status) {
			ToastUtil.showToastS(status.error_desc);
			// Error 10001 writes an add-an-address prompt into the name field, since there is no
			// consignee to show.
			if (status.error_code == 10001) {
				error_code = status.error_code;
				tvUserName.setText("无可用地址,赶紧添加个吧!");
			}
		};
	};
	private int error_code = 0;

	private BaseHandler handlerSureOrder = new BaseHandler(mContext) {

		@Override
		protected void handleConnectSuccess(String result) {
			OrderEntry orderEntry = new Gson().fromJson(result, OrderEntry.class);
			// The payment id is copied onto the order so the next screen knows which method was
			// chosen at submit time.
			orderEntry.payMethor = payId;
			Bundle bundle = new Bundle();
			bundle.putSerializable("order", orderEntry);
			bundle.putSerializable("orderPre", orderPreEntry);
			LauncherHelper.getIntance().launcherActivityWithExtra(mContext, OrderSubmitOkActivity.class, bundle);
			// Finishing removes this screen, so going back from the success screen does not return
			// to the submitted form.
			finish();
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the address screen closes without returning an address, and then
		// nothing changes.
		if (data != null) {
			if (requestCode == 1) {
				AddressEntry addressEntry = (AddressEntry) data
						.getSerializableExtra("address");
				String address = addressEntry.getProvince_name() + addressEntry.getCity_name() + addressEntry.getDistrict_name() + addressEntry.getAddress();
				setUserAddress(address, addressEntry.getPhone(),
						addressEntry.getConsignee());
				address_id = addressEntry.getId();
				// The new request uses the picked address_id. The consignee edits below run right
				// after the request is issued, on whatever entry is currently held.
				featchData();
				if (null != orderPreEntry) {
					orderPreEntry.getConsignee().setAddress(addressEntry.getAddress());
					orderPreEntry.getConsignee().setCity_name(addressEntry.getCity_name());
					orderPreEntry.getConsignee().setProvince_name(addressEntry.getProvince_name());
					orderPreEntry.getConsignee().setDistrict_name(addressEntry.getDistrict_name());
				}
			}
		}
	}

	/**
	 * Fills the three header TextViews; it is used for both the server's consignee and a picked
	 * address.
	 */
	private void setUserAddress(String address, String phone, String userName) {
		tvUserAddress.setText(address);
		tvUserPhone.setText(phone);
		tvUserName.setText(userName);
	}
}
