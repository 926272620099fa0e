/*
 * Collects a new delivery address from contact, phone, street and detail text fields plus three
 * cascaded wheels for province, city and town. Region lists load level by level through
 * RequestFactory.getRegion, each keyed by the parent region id. featchData asks for provinces, the
 * province handler then asks for the first province's cities, and the city handler asks for the
 * first city's towns. Moving a wheel re-requests its child level, and the area field shows the
 * chosen names. The title bar's save text routes to onClick, which validates the input and posts
 * the address; on success the handler closes the screen.
 */
package com.evrinix.downstairsshop.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.adapter.CountryAdapter;
import com.evrinix.downstairsshop.model.RegionEntry;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.ToastUtil;
import com.evrinix.downstairsshop.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener
{
    @ViewInject(R.id.edit_address_add_contact)
    EditText editContact;
    @ViewInject(R.id.edit_address_add_phone)
    EditText editPhone;
    @ViewInject(R.id.edit_address_add_area)
    TextView editArea;
    @ViewInject(R.id.edit_address_add_street)
    EditText editStreet;
    @ViewInject(R.id.edit_address_add_detail)
    EditText editDetail;

    @ViewInject(R.id.wheel_provinces)
    WheelView wheelProvinces;
    @ViewInject(R.id.wheel_city)
    WheelView wheelCity;
    @ViewInject(R.id.wheel_town)
    WheelView wheelTown;

    /**
     * Filled by onClick just before addAddress; provinces, city and district hold region ids, not
     * names.
     */
    private String contact, phone, detail, street, provinces, city, district;

    /**
     * Shared by the province and city wheels: true while either is being dragged. While it is set,
     * their change listeners skip per-step requests, and the scroll-finished callbacks make a
     * single request for the final position.
     */
    private boolean scrolling = false;
    private CountryAdapter countryAdapter;
    /**
     * Backing lists for the three wheels; created in findViewById, after which the response
     * handlers clear and refill these same instances.
     */
    private List<RegionEntry> regionEntries;
    private List<RegionEntry> regionCity, regionTown;

    /**
     * Parent id for the next getRegion call; its starting value is what featchData sends to load
     * the province level.
     */
    private String cityId = "1";

    /**
     * Overrides only the success case: the new address was accepted, so the screen closes.
     */
    private BaseHandler handlerAdd = new BaseHandler(mContext)
    {
        @Override
        protected void handleConnectSuccess(String result)
        {
            finish();
        }
    };

    private BaseHandler handlerProvinces = new BaseHandler(mContext)
    {
        @SuppressLint("NewApi")
        @Override
        protected void handleConnectSuccess(String result)
        {

            try
            {
                JSONObject jsonObject = new JSONObject(result);
                // The response must carry the list under "regions"; this local list shadows the
                // field, hence the qualified AddAddressActivity.this references below.
                List<RegionEntry> regionEntries = new Gson().fromJson(jsonObject.get("regions").toString(), new TypeToken<List<RegionEntry>>()
                {
                }.getType());
                // A null or empty list leaves the current wheel contents untouched.
                if (regionEntries != null && regionEntries.size() > 0)
                {
                    AddAddressActivity.this.regionEntries.clear();
                    AddAddressActivity.this.regionEntries.addAll(regionEntries);
                    countryAdapter = new CountryAdapter(AddAddressActivity.this.mContext, AddAddressActivity.this.regionEntries);
                    wheelProvinces.setViewAdapter(countryAdapter);

                    // Starts the cascade: the first province's id fetches its cities, and that
                    // handler in turn fetches towns.
                    cityId = AddAddressActivity.this.regionEntries.get(0).id;
                    RequestFactory.getInstance().getRegion(cityId, handlerCity);
                    // Shows only the province name until the city response extends it.
                    editArea.setText(AddAddressActivity.this.regionEntries.get(wheelProvinces.getCurrentItem()).name);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

        }
    };

    private BaseHandler handlerCity = new BaseHandler(mContext)
    {
        @SuppressLint("NewApi")
        @Override
        protected void handleConnectSuccess(String result)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(result);
                List<RegionEntry> regionEntries = new Gson().fromJson(jsonObject.get("regions").toString(), new TypeToken<List<RegionEntry>>()
                {
                }.getType());
                if (regionEntries != null && regionEntries.size() > 0)
                {
                    regionCity.clear();
                    regionCity.addAll(regionEntries);
                    CountryAdapter countryAdapter = new CountryAdapter(AddAddressActivity.this.mContext, regionCity);
                    wheelCity.setViewAdapter(countryAdapter);
                    // Resets the city wheel to the top so its position matches the id requested
                    // next.
                    wheelCity.setCurrentItem(0);

                    cityId = regionCity.get(0).id;
                    RequestFactory.getInstance().getRegion(cityId, handlerTown);
                    String address = AddAddressActivity.this.regionEntries.get(wheelProvinces.getCurrentItem()).name + " ";
                    // The area text becomes the province name, a space, then the city name.
                    editArea.setText(address + AddAddressActivity.this.regionCity.get(wheelCity.getCurrentItem()).name);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

        }
    };

    private BaseHandler handlerTown = new BaseHandler(mContext)
    {
        @SuppressLint("NewApi")
        @Override
        protected void handleConnectSuccess(String result)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(result);
                List<RegionEntry> regionEntries = new Gson().fromJson(jsonObject.get("regions").toString(), new TypeToken<List<RegionEntry>>()
                {
                }.getType());
                if (regionEntries != null && regionEntries.size() > 0)
                {
                    // Towns are the last level, so no further request follows.
                    regionTown.clear();
                    regionTown.addAll(regionEntries);
                    CountryAdapter countryAdapter = new CountryAdapter(AddAddressActivity.this.mContext, regionTown);
                    wheelTown.setViewAdapter(countryAdapter);
                    wheelTown.setCurrentItem(0);
                    String address = AddAddressActivity.this.regionEntries.get(wheelProvinces.getCurrentItem()).name + " " + regionCity.get(wheelCity.getCurrentItem()).name;
                    // The town name is appended with no space: province P, city C and town T give
                    // "P CT".
                    editArea.setText(address + AddAddressActivity.this.regionTown.get(wheelTown.getCurrentItem()).name);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void findViewById()
    {
        setContentView(R.layout.activity_address_add);
        ViewUtils.inject(this);
        TitleBar.getInstance().setTitle(this, R.string.title_add_address);
        TitleBar.getInstance().setRightTxt(this, R.string.save, this);

        regionEntries = new ArrayList<RegionEntry>();
        regionCity = new ArrayList<RegionEntry>();
        regionTown = new ArrayList<RegionEntry>();

        // Focusing the area field reveals the wheels, as does the showWheel click handler.
        editArea.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean isFocus)
            {
                if (isFocus)
                {
                    show();
                }
            }
        });

        // 监听省份改变
        wheelProvinces.addChangingListener(new OnWheelChangedListener()
        {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                // Acts only when no drag is in progress; drags are handled once in
                // onScrollingFinished instead.
                if (!scrolling)
                {
                    cityId = regionEntries.get(newValue).id;
                    RequestFactory.getInstance().getRegion(cityId, handlerCity);
                }
            }
        });
        wheelProvinces.addScrollingListener(new OnWheelScrollListener()
        {

            @Override
            public void onScrollingStarted(WheelView wheel)
            {
                scrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel)
            {
                // Clearing the flag first lets later taps go through onChanged again.
                scrolling = false;
                if (regionEntries != null && regionEntries.size() > 0)
                {
                    cityId = regionEntries.get(wheelProvinces.getCurrentItem()).id;
                    // Empties the city and town wheels before the new cities arrive. This hides
                    // stale entries, and onClick's empty-list check blocks saving until the
                    // cascade completes.
                    regionCity.clear();
                    wheelCity.setViewAdapter(new CountryAdapter(mContext, regionCity));
                    regionTown.clear();
                    wheelTown.setViewAdapter(new CountryAdapter(mContext, regionTown));
                    RequestFactory.getInstance().getRegion(cityId, handlerCity);
                    editArea.setText(AddAddressActivity.this.regionEntries.get(wheelProvinces.getCurrentItem()).name);
                }
            }
        });

        // 监听城市改变
        wheelCity.addChangingListener(new OnWheelChangedListener()
        {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                if (!scrolling)
                {
                    // Requests towns for the newly selected city when not dragging.
                    cityId = regionCity.get(newValue).id;
                    RequestFactory.getInstance().getRegion(cityId, handlerTown);
                }
            }
        });
        wheelCity.addScrollingListener(new OnWheelScrollListener()
        {

            @Override
            public void onScrollingStarted(WheelView wheel)
            {
                scrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel)
            {
                scrolling = false;
                if (regionCity != null && regionCity.size() > 0)
                {
                    cityId = regionCity.get(wheelCity.getCurrentItem()).id;
                    RequestFactory.getInstance().getRegion(cityId, handlerTown);

                    // Clears the towns while new ones load; only the province and city names are
                    // shown meanwhile.
                    regionTown.clear();
                    wheelTown.setViewAdapter(new CountryAdapter(mContext, regionTown));

                    String address = AddAddressActivity.this.regionEntries.get(wheelProvinces.getCurrentItem()).name + " ";
                    editArea.setText(address + AddAddressActivity.this.regionCity.get(wheelCity.getCurrentItem()).name);
                }
            }
        });

        // 监听城镇改变
        wheelTown.addChangingListener(new OnWheelChangedListener()
        {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                // The town wheel has no scroll listener, so this flag reflects only drags on the
                // other two wheels.
                if (!scrolling)
                {
                    String address = AddAddressActivity.this.regionEntries.get(wheelProvinces.getCurrentItem()).name + " " + regionCity.get(wheelCity.getCurrentItem()).name;
                    editArea.setText(address + AddAddressActivity.this.regionTown.get(wheelTown.getCurrentItem()).name);
                }
            }
        });
    }

    @Override
    protected void featchData()
    {
        // Loads the province level using the initial parent id; the handlers then chain the city
        // and town requests.
        RequestFactory.getInstance().getRegion(cityId, handlerProvinces);
    }

    private void addAddress()
    {
        JSONObject address = new JSONObject();
        try
        {
            address.put("consignee", contact);
            // The country is always sent as "1"; only province, city and district come from the
            // wheels.
            address.put("country", "1");
            address.put("province", provinces);
            address.put("city", city);
            address.put("district", district);
            // Street and detail are joined with no separator into one address field.
            address.put("address", street + detail);
            address.put("tel", phone);
        }
        catch (JSONException e)
        {
            // A JSON error is only logged; the request is still sent with whichever fields were
            // set.
            e.printStackTrace();
        }
        RequestFactory.getInstance().addUserAddress(address, handlerAdd);
    }

    @Override
    public void onClick(View v)
    {
        // The fields are read and trimmed on every save tap; street is read but never required.
        contact = editContact.getText().toString().trim();
        phone = editPhone.getText().toString().trim();
        detail = editDetail.getText().toString().trim();
        street = editStreet.getText().toString().trim();
        // Checks run in order and stop at the first missing value, each showing its own toast.
        if (TextUtils.isEmpty(contact))
        {
            ToastUtil.showToastS(R.string.toast_no_input_contacts);
        }
        else if (TextUtils.isEmpty(phone))
        {
            ToastUtil.showToastS(R.string.register_no_match_phone);
        }
        else if (TextUtils.isEmpty(detail))
        {
            ToastUtil.showToastS(R.string.no_detail_address);
        }
        else if (regionEntries.size() == 0 || regionCity.size() == 0 || regionTown.size() == 0)
        {
            // Returns silently while any region level is still empty, for example right after a
            // wheel change has cleared the lower levels.
            return;
        }
        else
        {
            // Ids are taken from each wheel's current position, which needs all three lists
            // non-empty; the previous branch ensures that.
            provinces = regionEntries.get(wheelProvinces.getCurrentItem()).id;
            city = regionCity.get(wheelCity.getCurrentItem()).id;
            district = regionTown.get(wheelTown.getCurrentItem()).id;
            if (TextUtils.isEmpty(provinces))
            {
                ToastUtil.showToastS("请选择省市区");
            }
            else if (TextUtils.isEmpty(city))
            {
                ToastUtil.showToastS("请选择省市区");
            }
            else if (TextUtils.isEmpty(district))
            {
                ToastUtil.showToastS("请选择省市区");
            }
            else
            {
                addAddress();
            }
        }
    }

    @OnClick({R.id.edit_address_add_area})
    private void showWheel(View v)
    {
        // Hides the keyboard using the detail field's window token before revealing the wheels.
        closeKeybord(editDetail);
        show();
    }

    public void closeKeybord(EditText mEditText)
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * Only makes the wheels visible; nothing in this class hides them again.
     */
    private void show()
    {
        wheelProvinces.setVisibility(View.VISIBLE);
        wheelCity.setVisibility(View.VISIBLE);
        wheelTown.setVisibility(View.VISIBLE);
    }
}
