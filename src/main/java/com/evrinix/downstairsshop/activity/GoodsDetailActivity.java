/*
 * Shows one product's details. The product is fetched by the id passed in the intent, then its
 * name, prices, stock, image pager and one row of radio buttons per specification are filled in.
 * handlerGoods turns the response into goodsDetail and builds the specification groups. Each
 * checked option writes its price into attrPriceMap, and caleAttrPrice then rewrites the price
 * text. Add-to-cart and buy-now both go through addCarGoods, which collects the checked option ids
 * and sends them. handlerAddCar reads isBuyNow to decide whether to open the cart screen or show a
 * toast.
 */
package com.evrinix.downstairsshop.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evrinix.downstairsshop.AppConfig;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.adapter.ImgVPAdapter;
import com.evrinix.downstairsshop.model.GoodsDetail;
import com.evrinix.downstairsshop.model.GoodsSpecification;
import com.evrinix.downstairsshop.model.ImgEntry;
import com.evrinix.downstairsshop.model.UserInfo;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.utils.CompareGoods;
import com.evrinix.downstairsshop.utils.Logs;
import com.evrinix.downstairsshop.utils.PhoneUtil;
import com.evrinix.downstairsshop.utils.ToastUtil;
import com.evrinix.downstairsshop.utils.Utils;
import com.evrinix.downstairsshop.widget.CirclePageIndicator;
import com.evrinix.downstairsshop.widget.MyRadioGroup;
import com.evrinix.downstairsshop.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情页
 */
public class GoodsDetailActivity extends BaseActivity {
	@ViewInject(R.id.tv_goodDetail_name)
	TextView tvGoodsName;
	@ViewInject(R.id.tv_goodDetail_price)
	TextView tvNowPrice;// 现价
	@ViewInject(R.id.tv_goodDetail_jl_price)
	TextView tvJLPrice;// 经理价
	@ViewInject(R.id.tv_goodDetail_oldprice)
	TextView tvOldPrice;
	@ViewInject(R.id.tv_goodDetail_RAM)
	TextView tvRAM;
	@ViewInject(R.id.tv_goodDetail_yunyingshan)
	TextView tvYunYingShang;
	@ViewInject(R.id.tv_goodDetail_fahuochu)
	TextView tvFaHuoDi;
	@ViewInject(R.id.iv_goodDetail_collect)
	ImageView ivCollect;// 收藏

	@ViewInject(R.id.edit_goods_detail_num)
	EditText editNum;

	@ViewInject(R.id.vp_goods_detail)
	ViewPager vpDetail;
	@ViewInject(R.id.rl_detail_container)
	RelativeLayout rl_container;
	@ViewInject(R.id.indicator_goods_imgs)
	CirclePageIndicator indicator;

	@ViewInject(R.id.btn_goodDetail_buy)
	Button btnBuy;

	/**
	 * Stays null until handlerGoods succeeds, so click cases that need it check for null first.
	 */
	private GoodsDetail goodsDetail;
	ImgVPAdapter imgVPAdapter;
	/**
	 * Created in findViewById and filled with picture urls in handlerGoods before the pager
	 * adapter is built.
	 */
	private List<String> adList;

	@ViewInject(R.id.ll_goods_detail_pargamName)
	LinearLayout vPargamName;
	@ViewInject(R.id.ll_goods_detail_pargamValue)
	LinearLayout vPargamValue;

	/**
	 * Tracks the server's collect state; the collect click uses it to choose between delete and
	 * add, and handlerCollect flips it after success.
	 */
	private boolean isCollect = false;
	/**
	 * Set just before addCarGoods so handlerAddCar, which runs later, knows whether to jump to the
	 * cart.
	 */
	private boolean isBuyNow = false;// 判断是否是立即购买
	/**
	 * Stock count, 1 until the response is parsed; it is the upper bound for the plus button and
	 * for the quantity check in addCarGoods.
	 */
	private int goodsNum = 1;
	/**
	 * Changed only by the plus and minus buttons, which keep it between 1 and goodsNum; text typed
	 * into editNum does not update it.
	 */
	private int userSelectNum = 1;
	private String goodsId;
	/**
	 * Keyed by specification name with the price of that group's checked option, so each group
	 * holds one entry and a new check in the same group replaces the old price.
	 */
	private HashMap<String, String> attrPriceMap = new HashMap<String, String>();

	@Override
	protected void getIntentData() {
		super.getIntentData();
		// Every request in this screen sends this id, so it must be read before featchData runs.
		goodsId = getIntent().getStringExtra("goodsId");
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_goods_detail);
		ViewUtils.inject(this);

		TitleBar.getInstance().setTitle(this, R.string.title_goodsDetail);

		// Market price is shown struck through.
		tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		adList = new ArrayList<String>();

		// Both sides use the screen width, which makes the image pager a square.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PhoneUtil.getScreenWidth(), PhoneUtil.getScreenWidth());
		vpDetail.setLayoutParams(params);
	}

	@Override
	protected void featchData() {
		// The response is handled by handlerGoods.
		RequestFactory.getInstance().getGoodsDetail(goodsId, handlerGoods);
	}

	@OnClick({ R.id.iv_goodDetail_collect, R.id.btn_goodDetail_addCars, R.id.btn_goodDetail_buy, R.id.iv_goodDetail_cars, R.id.iv_goods_detail_compare, R.id.tv_goods_detail_numRed, R.id.tv_goods_detail_numAdd, R.id.tv_goods_detail_content, R.id.tv_goods_comment })
	private void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.iv_goodDetail_collect:
			if (isCollect) {
				RequestFactory.getInstance().delCollectGoods(goodsId, handlerCollect);
			} else {
				RequestFactory.getInstance().collectGoods(goodsId, handlerCollect);
			}
			break;
		case R.id.btn_goodDetail_addCars:
			// Adding to cart needs a login; otherwise a toast is shown and the login screen opens.
			if (AppConfig.getIntance().getLoginState()) {
				isBuyNow = false;
				addCarGoods();
			} else {
				ToastUtil.showToastL(R.string.toast_not_login);
				LauncherHelper.getIntance().startLoginActivity(mContext);
			}
			break;
		case R.id.btn_goodDetail_buy:
			if (AppConfig.getIntance().getLoginState()) {
				isBuyNow = true;
				addCarGoods();
			} else {
				ToastUtil.showToastL(R.string.toast_not_login);
				LauncherHelper.getIntance().startLoginActivity(mContext);
			}
			break;
		case R.id.iv_goodDetail_cars:
			LauncherHelper.startTopActivity(mContext, 3);
			break;
		case R.id.iv_goods_detail_compare:
			// Adds this product to the shared compare list, opening the compare screen once more
			// than one product is stored and otherwise asking for another.
			if (goodsDetail != null) {
				CompareGoods.getInstance().addGoods(goodsDetail);
				if (CompareGoods.getInstance().getCompareSize() > 1) {
					LauncherHelper.getIntance().launcherActivity(mContext, CompareListActivity.class);
				} else {
					ToastUtil.showToastS("当前对比库一有机型,请再选择一个机型开始对比");
				}
			}

			break;
		case R.id.tv_goods_detail_numRed:
			// The count never drops below 1.
			if (userSelectNum != 1) {
				userSelectNum--;
				editNum.setText("" + userSelectNum);
			}
			break;
		case R.id.tv_goods_detail_numAdd:
			// With a stock of 3, presses move the count 1, 2, 3, then only show the stock toast.
			if (userSelectNum < goodsNum) {
				userSelectNum++;
				editNum.setText("" + userSelectNum);
			} else {
				ToastUtil.showToastS("库存只有" + goodsNum + "件");
			}
			break;
		case R.id.tv_goods_detail_content:
			if (goodsDetail != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("goods", goodsDetail);
				LauncherHelper.getIntance().launcherActivityWithExtra(mContext, GoodsDetailInfoActivity.class, bundle);
			}
			break;
		// Only goodsId is needed here, so comments can open before the details load.
		case R.id.tv_goods_comment: {
			Bundle bundle = new Bundle();
			bundle.putString("goodsId", goodsId);
			LauncherHelper.getIntance().launcherActivityWithExtra(mContext, GoodsCommentActivity.class, bundle);
		}
			break;
		}

	}

	/**
	 * 添加或立即购买
	 */
	private void addCarGoods() {
		// Walks each MyRadioGroup, then its LinearLayout rows, then their RadioButtons, appending
		// each checked button's default tag (the option id) plus a comma; checked ids 12 and 30
		// give "12,30,".
		String specStr = "";
		for (int i = 0; i < vPargamValue.getChildCount(); i++) {
			MyRadioGroup radioGroup = (MyRadioGroup) vPargamValue.getChildAt(i);
			if (radioGroup instanceof MyRadioGroup) {
				for (int j = 0; j < radioGroup.getChildCount(); j++) {
					if (radioGroup.getChildAt(j) instanceof LinearLayout) {
						final LinearLayout linearLayout = (LinearLayout) radioGroup.getChildAt(j);
						for (int k = 0; k < linearLayout.getChildCount(); k++) {
							if (linearLayout.getChildAt(k) instanceof RadioButton) {
								RadioButton radioButton = (RadioButton) linearLayout.getChildAt(k);
								if (radioButton != null && radioButton.isChecked()) {
									specStr += (String) radioButton.getTag() + ",";
								}
							}
						}
					}
				}
			}
		}
		// When specification groups exist the check passes as soon as any single button is
		// checked.
		if (vPargamValue.getChildCount() != 0 && specStr.equals("")) {
			ToastUtil.showToastS("请选择颜色等!");
		} else {
			// The quantity is read from the edit text, not from userSelectNum; empty or 0 is
			// rejected, as is anything above goodsNum.
			String numStr = editNum.getText().toString();
			int num = 1;
			if (!TextUtils.isEmpty(numStr)) {
				num = Integer.parseInt(numStr);
				if (num > goodsNum) {
					ToastUtil.showToastS("库存只有" + goodsNum + "件");
					return;
				} else if (num == 0) {
					ToastUtil.showToastS("请添加商品数量");
					return;
				}
			} else {
				ToastUtil.showToastS("请添加商品数量");
				return;
			}

			// Products without specifications send an empty spec string; otherwise the trailing
			// comma is cut, so "12,30," becomes "12,30".
			if (vPargamValue.getChildCount() == 0) {
				RequestFactory.getInstance().addCars(goodsId, "" + num, "", handlerAddCar);
			} else {
				// 去掉末尾的","
				if (!TextUtils.isEmpty(specStr)) {
					specStr = specStr.subSequence(0, specStr.length() - 1).toString();
					RequestFactory.getInstance().addCars(goodsId, "" + num, specStr, handlerAddCar);
				}
			}

			Logs.d("" + specStr);
		}
	}

	private BaseHandler handlerGoods = new BaseHandler(mContext) {
		@Override
		protected void handleConnectSuccess(String result) {
			// Gson fills the whole object; the image is then rebuilt by hand from the "img"
			// object's small, thumb and url keys, and on a JSONException the stack trace is
			// printed and the Gson result is kept.
			goodsDetail = new Gson().fromJson(result, GoodsDetail.class);
			try {
				JSONObject imgObject = (JSONObject) new JSONObject(result).get("img");
				ImgEntry img = new ImgEntry();
				img.small = imgObject.getString("small");
				img.thumb = imgObject.getString("thumb");
				img.url = imgObject.getString("url");
				goodsDetail.setImg(img);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// setRankPrice reads goodsDetail, so it has to run after the assignment above.
			tvGoodsName.setText(goodsDetail.getGoods_name());
			tvOldPrice.setText(goodsDetail.getMarket_price());
			setRankPrice();
			// A collected value of "1" marks the product as collected and switches to the filled
			// icon.
			isCollect = goodsDetail.getCollected().equals("1");
			if (isCollect) {
				ivCollect.setImageResource(R.drawable.ic_goods_collect_s);
			}
			// The shipping line is set only when stock is above zero.
			goodsNum = Integer.parseInt(goodsDetail.getGoods_number());
			if (goodsNum > 0) {
				tvFaHuoDi.setText("发货地:福建 有货  由商家发货，下单立即发货 ");
			}
			// Picture urls feed the adapter, and the indicator is bound after the pager has its
			// adapter.
			for (int i = 0; i < goodsDetail.getPictures().size(); i++) {
				adList.add(goodsDetail.getPictures().get(i).url);
			}
			imgVPAdapter = new ImgVPAdapter(GoodsDetailActivity.this, adList);
			vpDetail.setAdapter(imgVPAdapter);
			indicator.setViewPager(vpDetail);

			// Specification views are built last, from the parsed specification list.
			createViewNV(goodsDetail.getSpecification());
		}

	};

	private BaseHandler handlerCollect = new BaseHandler(mContext) {

		@Override
		protected void handleConnectSuccess(String result) {

			// The result body is not read; the flag is simply flipped and the icon and toast
			// follow the new state.
			if (!isCollect) {
				isCollect = true;
				ivCollect.setImageResource(R.drawable.ic_goods_collect_s);
				ToastUtil.showToastL("收藏成功");
			} else {
				isCollect = false;
				ivCollect.setImageResource(R.drawable.ic_goods_collect);
				ToastUtil.showToastL("取消收藏");
			}
		}

	};

	private BaseHandler handlerAddCar = new BaseHandler(mContext) {

		@Override
		protected void handleConnectSuccess(String result) {

			// Buy-now goes straight to the screen opened with index 3, the same call the cart icon
			// makes; a plain add only shows a toast.
			if (isBuyNow) {
				LauncherHelper.startTopActivity(mContext, 3);
			} else {
				ToastUtil.showToastL("添加成功");
			}
		}

	};

	/**
	 * 获取用户等级价价格
	 */
	private void setRankPrice() {
		// The sale line always shows shop_price per unit; a logged-in user of type "2" also sees
		// the manager price from the second rank price entry, provided there are at least two
		// entries.
		UserInfo userInfo = AppConfig.getIntance().getUserInfo();
		if (userInfo != null) {
			List<GoodsDetail.RankPirce> rankPirces = goodsDetail.getRank_prices();

			if (rankPirces != null && rankPirces.size() >= 2) {
				// The first test is implied by the second, so this holds only for type "2".
				if (!userInfo.getUser_type_id().equals("1") && userInfo.getUser_type_id().equals("2")) {
					tvJLPrice.setText("客户经理:￥" + rankPirces.get(1).price + "元");
				}
				tvNowPrice.setText("售价:" + goodsDetail.getShop_price() + "/" + goodsDetail.getGoods_unit());
			} else {
				tvNowPrice.setText("售价:" + goodsDetail.getShop_price() + "/" + goodsDetail.getGoods_unit());
			}
		} else {
			tvNowPrice.setText("售价:" + goodsDetail.getShop_price() + "/" + goodsDetail.getGoods_unit());
		}
	}

	/**
	 * 创建规格属性
	 * 
	 * @param goodsSpecifications
	 */
	private void createViewNV(List<GoodsSpecification> goodsSpecifications) {

		// These params, with a 20-pixel top margin, are shared by the rows and the groups.
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.setMargins(0, 20, 0, 0);
		// For each specification a name label is added to vPargamName and a MyRadioGroup, whose id
		// is the loop index, is added to vPargamValue.
		for (int i = 0; i < goodsSpecifications.size(); i++) {
			LinearLayout llValue = new LinearLayout(mContext);
			llValue.setLayoutParams(mLayoutParams);
			llValue.setPadding(0, 6, 0, 0);
			// 规格属性名称
			String name = goodsSpecifications.get(i).getName();
			addPargamNameView(name);

			final MyRadioGroup radioGroup = new MyRadioGroup(mContext);
			radioGroup.setId(i);
			radioGroup.setOrientation(RadioGroup.VERTICAL);
			int rowIndex = 0;

			// 每行放三个属性值
			for (int j = 1; j < goodsSpecifications.get(i).getValue().size() + 1; j++) {

				// The option id, its price and the specification name go into the button's tags
				// for addCarGoods and the check listener.
				String value = goodsSpecifications.get(i).getValue().get(j - 1).label;
				addPargamValueView(llValue, value, goodsSpecifications.get(i).getValue().get(j - 1).id, goodsSpecifications.get(i).getValue().get(j - 1).price, goodsSpecifications.get(i).getName());

				// Every third value closes the current row, so 7 values give rows of 3, 3 and 1.
				// rowIndex is the insert position, which keeps the rows in order.
				if (j != 0 && j % 3 == 0) {
					radioGroup.addView(llValue, rowIndex, mLayoutParams);
					rowIndex++;
					llValue = new LinearLayout(mContext);
					llValue.setPadding(0, 6, 0, 0);
					llValue.setLayoutParams(mLayoutParams);
					llValue.setOrientation(RadioGroup.HORIZONTAL);

				}

			}
			// A final partial row is added only if it has buttons and is not attached yet; with 6
			// values the last new row is empty and skipped.
			if (llValue.getChildCount() != 0 && llValue.getParent() == null) {
				radioGroup.addView(llValue, rowIndex, mLayoutParams);
			}
			// Name labels and value groups are added in the same order, so the two columns line up
			// by index.
			vPargamValue.addView(radioGroup, mLayoutParams);

		}

	}

	/**
	 * 规格属性名称
	 * 
	 * @param name
	 */
	private void addPargamNameView(String name) {

		// Each label gets weight 1, so the labels split the name column's height evenly.
		TextView tvName = new TextView(mContext);
		tvName.setText(name + ":");
		tvName.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
		mLayoutParams.gravity = Gravity.CENTER;
		tvName.setTextAppearance(mContext, R.style.style_goodsDetail_txt);
		vPargamName.addView(tvName, mLayoutParams);
	}

	/** 规格属性 */
	private void addPargamValueView(LinearLayout group, String name, String id, String price, String typeId) {
		// The plain tag holds the option id read by addCarGoods; the keyed tag holds price and
		// specification name for the check listener.
		RadioButton btnValue = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.widget_goods_detail_radiobtn, null);

		btnValue.setText(name);

		// 将属性id设置为tag
		btnValue.setTag(id);
		// 将属性价格设置为tag
		String[] tag = new String[] { price, typeId };
		btnValue.setTag(R.id.btn_goods_detail_value, tag);

		btnValue.setPadding(0, 0, 10, 0);
		btnValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// Only a newly checked button acts; it stores its price under its specification
				// name and recomputes the total.
				if (isChecked) {
					String[] attrPrice = (String[]) buttonView.getTag(R.id.btn_goods_detail_value);
					attrPriceMap.put(attrPrice[1], attrPrice[0]);
					caleAttrPrice();
				}

			}
		});

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		params.setMargins(20, 1, 0, 0);
		group.addView(btnValue, params);

	}

	/**
	 * 将属性价格累计 计算
	 */
	private void caleAttrPrice() {
		// The total starts at "0" and each group's price is combined into it through Utils.add.
		Iterator<Map.Entry<String, String>> iterator = attrPriceMap.entrySet().iterator();
		String attrPriceToatal = "0";
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();

			attrPriceToatal = "" + Utils.add(attrPriceToatal, entry.getValue());

		}

		// 获取用户等级价
		UserInfo userInfo = AppConfig.getIntance().getUserInfo();

		if (userInfo != null) {

			// Nothing is updated unless there are at least two rank prices; the sale price is the
			// first rank price plus the option total, and type "2" users also get the second rank
			// price plus the total.
			if (goodsDetail.getRank_prices() != null && goodsDetail.getRank_prices().size() >= 2) {
				if (!userInfo.getUser_type_id().equals("2")) {
					tvNowPrice.setText("售价:￥" + Utils.add(goodsDetail.getRank_prices().get(0).price, attrPriceToatal) + "元");
				} else {
					tvNowPrice.setText("售价:￥" + Utils.add(goodsDetail.getRank_prices().get(0).price, attrPriceToatal) + "元");
					tvJLPrice.setText("客户经理:￥" + Utils.add(goodsDetail.getRank_prices().get(1).price, attrPriceToatal) + "元");
				}
			}
		} else {

			// Logged-out users see the same sale price, built from the first rank price plus the
			// option total.
			if (goodsDetail.getRank_prices() != null && goodsDetail.getRank_prices().size() >= 2) {

				tvNowPrice.setText("售价:￥" + Utils.add(goodsDetail.getRank_prices().get(0).price, attrPriceToatal) + "元");
			}
		}

	}
}
