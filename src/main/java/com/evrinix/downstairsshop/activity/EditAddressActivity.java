/*
 * Screen for editing a saved delivery address: the entry passed in the intent fills the form, a
 * server lookup then refreshes it, and a save action posts the edited fields. Three wheels for
 * province, city and district are loaded step by step: each new selection requests the child
 * regions of the chosen id, and the responses refill the next wheel. The shared scrolling flag
 * decides whether a wheel's change listener or its scroll-finished listener reacts, so a drag
 * triggers one request when it ends and not one per passed item. Saving uses the current wheel ids
 * when all three lists are loaded, and otherwise the ids from the server lookup.
 */
package com.evrinix.downstairsshop.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.adapter.CountryAdapter;
import com.evrinix.downstairsshop.model.AddressEntry;
import com.evrinix.downstairsshop.model.RegionEntry;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.ToastUtil;
import com.evrinix.downstairsshop.utils.Utils;
import com.evrinix.downstairsshop.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.edit_address_add_contact)
	EditText editContact;
	@ViewInject(R.id.edit_address_add_phone)
	EditText editPhone;
	@ViewInject(R.id.edit_address_add_detail)
	EditText editDetail;
	@ViewInject(R.id.edit_address_add_area)
	TextView editArea;
	@ViewInject(R.id.edit_address_add_street)
	EditText editStreet;
	@ViewInject(R.id.wheel_provinces)
	WheelView wheelProvinces;
	@ViewInject(R.id.wheel_city)
	WheelView wheelCity;
	@ViewInject(R.id.wheel_town)
	WheelView wheelTown;
	/**
	 * Snapshots of the trimmed text inputs, taken in onClick just before updateAddress reads them.
	 */
	private String detail, contact, phone, street;
	private AddressEntry addressEntry;
	private CountryAdapter countryAdapter;

	// 判断拖动结束， 更新wheel数据
	private boolean scrolling = false;

	/**
	 * Parent id for the next region request; the initial value is the id whose children fill the
	 * province wheel in featchData, and later it holds the last selected province or city.
	 */
	private String cityId = "1";

	@Override
	protected void getIntentData() {
		super.getIntentData();
		// findViewById reads this entry right away, so the screen needs the "address" extra to be
		// present.
		addressEntry = (AddressEntry) getIntent().getSerializableExtra(
				"address");
	}

	@Override
	protected void findViewById() {

		setContentView(R.layout.activity_address_add);
		ViewUtils.inject(this);
		TitleBar.getInstance().setTitle(this, R.string.title_update_address);
		// The activity itself is the save listener, so onClick runs the validation and update.
		TitleBar.getInstance().setRightTxt(this, R.string.save, this);
		editContact.setText(addressEntry.getConsignee());
		editPhone.setText(addressEntry.tel);
		editArea.setText(addressEntry.getProvince_name()
				+ addressEntry.getCity_name() + addressEntry.getDistrict_name());
		editDetail.setText(addressEntry.getAddress());
		// The lists must exist before any listener or handler below runs, since they are read
		// without null checks.
		regionEntries = new ArrayList<RegionEntry>();
		regionCity = new ArrayList<RegionEntry>();
		regionTown = new ArrayList<RegionEntry>();
		editArea.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					show();
				}
			}
		});

		// 实现滚动事件
		wheelProvinces.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Only acts outside a drag; after a drag, onScrollingFinished below makes the
				// request instead.
				if (!scrolling) {
					cityId = regionEntries.get(newValue).id;
					RequestFactory.getInstance().getRegion(cityId,
							handlerCity);
				}
			}
		});
		wheelProvinces.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// 数据第一次是没加载的
				scrolling = false;
				if (null != regionEntries && regionEntries.size() > 0) {
					cityId = regionEntries.get(wheelProvinces
							.getCurrentItem()).id;
					// Clears the child wheels at once so a stale city or district can't stay
					// selectable while the new cities load.
					regionCity.clear();
					wheelCity.setViewAdapter(new CountryAdapter(mContext,
							regionCity));
					regionTown.clear();
					wheelTown.setViewAdapter(new CountryAdapter(mContext,
							regionTown));
					RequestFactory.getInstance().getRegion(cityId,
							handlerCity);
					editArea.setText(regionEntries.get(
							wheelProvinces.getCurrentItem()).name);
				}

			}
		});
		wheelCity.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!scrolling) {
					cityId = regionCity.get(newValue).id;
					RequestFactory.getInstance().getRegion(cityId,
							handlerTown);
				}
			}
		});
		wheelCity.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				// A drag before the city list has loaded does nothing.
				if (null != regionCity && regionCity.size() > 0) {
					cityId = regionCity.get(wheelCity.getCurrentItem()).id;
					RequestFactory.getInstance().getRegion(cityId,
							handlerTown);
					regionTown.clear();
					wheelTown.setViewAdapter(new CountryAdapter(mContext,
							regionTown));
					String address = regionEntries.get(
							wheelProvinces.getCurrentItem()).name + " ";
					editArea.setText(address
							+ regionCity.get(wheelCity.getCurrentItem()).name);
					
				}
			}
		});
		// The district wheel has no scroll listener, so every change updates the label unless
		// another wheel is being dragged; the city and district names are joined without a space.
		wheelTown.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!scrolling) {
					String address = regionEntries.get(
							wheelProvinces.getCurrentItem()).name + " "
							+ regionCity.get(wheelCity.getCurrentItem()).name;
					editArea.setText(address
							+ regionTown.get(wheelTown.getCurrentItem()).name);
				}
			}
		});
	}

	@Override
	protected void featchData() {
		// The two requests run independently; the detail response sets the ids used when the
		// wheels are not fully loaded.
		RequestFactory.getInstance().getAddressInfo(addressEntry.getId(),
				handlerDetail);
		RequestFactory.getInstance().getRegion(cityId,
				handlerProvinces);
	}

	private BaseHandler handlerAdd = new BaseHandler(mContext) {
		@Override
		protected void handleConnectSuccess(String result) {
			// Closes the screen only when the update succeeds.
			finish();
		}

	};

	private void updateAddress() {
		JSONObject address = new JSONObject();
		try {
			address.put("consignee", contact);
			address.put("country", "1");
			address.put("province", provinces);
			address.put("city", city);
			address.put("district", district);
			// Street and detail are joined without a separator, e.g. "Main St" and "No. 5" become
			// "Main StNo. 5".
			address.put("address", street + detail);
			address.put("tel", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestFactory.getInstance().updateUserAddress(addressEntry.getId(),
				address, handlerAdd);

	}

	@Override
	public void onClick(View v) {

		contact = editContact.getText().toString().trim();
		phone = editPhone.getText().toString().trim();
		detail = editDetail.getText().toString().trim();
		street = editStreet.getText().toString().trim();

		if (TextUtils.isEmpty(contact)) {
			ToastUtil.showToastS(R.string.toast_no_input_contacts);
		} else if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToastS(R.string.register_no_match_phone);

		} else if (TextUtils.isEmpty(detail)) {
			ToastUtil.showToastS(R.string.no_detail_address);
		} else if (regionEntries.size() == 0 || regionCity.size() == 0
				|| regionTown.size() == 0) {
			updateAddress();
		} else {
			// All three lists are loaded here, so the ids come from the current wheel positions;
			// an empty id blocks the save with a toast.
			provinces = regionEntries.get(wheelProvinces.getCurrentItem()).id;
			city = regionCity.get(wheelCity.getCurrentItem()).id;
			district = regionTown.get(wheelTown.getCurrentItem()).id;

			if (TextUtils.isEmpty(provinces)) {
				ToastUtil.showToastS("请选择省市区");
			} else if (TextUtils.isEmpty(city)) {
				ToastUtil.showToastS("请选择省市区");
			} else if (TextUtils.isEmpty(district)) {
				ToastUtil.showToastS("请选择省市区");
			} else {
				updateAddress();
			}
		}

	}

	private BaseHandler handlerDetail = new BaseHandler(mContext) {

		@SuppressLint("NewApi")
		@Override
		protected void handleConnectSuccess(String result) {
			try {
				// Overwrites the values filled from the intent with the server copy; any failure,
				// such as bad JSON, is caught and leaves the earlier values in place.
				addressDetail = new Gson().fromJson(result, AddressEntry.class);
				editContact.setText(addressDetail.getConsignee());
				editPhone.setText(addressDetail.tel);
				editArea.setText(addressDetail.getProvince_name()
						+ addressDetail.getCity_name()
						+ addressDetail.getDistrict_name());
				editDetail.setText(addressDetail.getAddress());
				// These ids are sent unchanged when the user saves before every wheel has loaded.
				provinces = addressDetail.getProvince();
				city = addressDetail.getCity();
				district = addressDetail.getDistrict();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	private BaseHandler handlerProvinces = new BaseHandler(mContext) {

		@SuppressLint("NewApi")
		@Override
		protected void handleConnectSuccess(String result) {
			try {
				JSONObject jsonObject = new JSONObject(result);

				List<RegionEntry> list = new Gson().fromJson(jsonObject.get(
						"regions").toString(),
						new TypeToken<List<RegionEntry>>() {
						}.getType());
				// An empty or missing list keeps the previous provinces and adapter.
				if (null != list && list.size() > 0) {
					regionEntries.clear();
					regionEntries.addAll(list);
					countryAdapter = new CountryAdapter(EditAddressActivity.this.mContext,
							regionEntries);
					wheelProvinces.setViewAdapter(countryAdapter);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	};
	/**
	 * Region ids sent by updateAddress, set either by handlerDetail or from the wheels in onClick.
	 */
	private String provinces, city, district;
	private AddressEntry addressDetail;
	/**
	 * Backing lists for the three wheels; they are cleared and refilled in place, and new adapters
	 * are built around them.
	 */
	private List<RegionEntry> regionEntries;
	private List<RegionEntry> regionCity;
	private List<RegionEntry> regionTown;
	/**
	 * Fills the city wheel, then loads the districts of its first city.
	 */
	private BaseHandler handlerCity = new BaseHandler(mContext) {

		@SuppressLint("NewApi")
		@Override
		protected void handleConnectSuccess(String result) {
			try {
				JSONObject jsonObject = new JSONObject(result);

				List<RegionEntry> list = new Gson().fromJson(jsonObject.get(
						"regions").toString(),
						new TypeToken<List<RegionEntry>>() {
						}.getType());
				if (null != list && list.size() > 0) {
					regionCity.clear();
					regionCity.addAll(list);
					wheelCity.setViewAdapter(new CountryAdapter(EditAddressActivity.this.mContext,
							regionCity));
					wheelCity.setCurrentItem(0);
					// Selecting the first city also moves cityId to it, so the following district
					// request belongs to that city.
					cityId = regionCity.get(0).id;
					RequestFactory.getInstance().getRegion(cityId, handlerTown);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	};

	private BaseHandler handlerTown = new BaseHandler(mContext) {

		@SuppressLint("NewApi")
		@Override
		protected void handleConnectSuccess(String result) {
			try {
				JSONObject jsonObject = new JSONObject(result);

				List<RegionEntry> list = new Gson().fromJson(jsonObject.get(
						"regions").toString(),
						new TypeToken<List<RegionEntry>>() {
						}.getType());
				// Selects the first district so a save without touching this wheel still has a
				// district id.
				if (null != list && list.size() > 0) {
					regionTown.clear();
					regionTown.addAll(list);
					wheelTown.setViewAdapter(new CountryAdapter(EditAddressActivity.this.mContext,
							regionTown));
					wheelTown.setCurrentItem(0);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	};

	@OnClick(R.id.edit_address_add_area)
	private void showWheel(View v) {
		// Hides the keyboard so it does not cover the wheels.
		Utils.hideSoftKeyBroadNotEditText(mContext);
		show();
	}

	/**
	 * Makes the wheels visible; nothing in this screen hides them again.
	 */
	private void show() {
		wheelProvinces.setVisibility(View.VISIBLE);
		wheelCity.setVisibility(View.VISIBLE);
		wheelTown.setVisibility(View.VISIBLE);
	}
}
