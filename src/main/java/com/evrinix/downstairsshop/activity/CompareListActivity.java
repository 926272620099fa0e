/*
 * Lists the products held in CompareGoods.compareMap and lets the user pick exactly two to
 * compare. findViewById copies the map's values into a list for CompareLvAdapter. The go button
 * collects the values whose isCompare() is true, and only when there are exactly two, passes them
 * as "goodsDetailOne" and "goodsDetailTwo" to CompareGoodsActivity.
 */
package com.evrinix.downstairsshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.adapter.CompareLvAdapter;
import com.evrinix.downstairsshop.model.GoodsDetail;
import com.evrinix.downstairsshop.utils.CompareGoods;
import com.evrinix.downstairsshop.utils.ToastUtil;
import com.evrinix.downstairsshop.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 机型对比
 */
public class CompareListActivity extends BaseActivity {


	@ViewInject(R.id.common_lv)
	ListView lvCompare;
	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_compare_list);
		ViewUtils.inject(this);
		TitleBar.getInstance().setTitle(CompareListActivity.this, "机型对比");
		// The shared static map is read directly, and the list shows its values in the map's key
		// iteration order.
		HashMap<String,GoodsDetail> map= CompareGoods.compareMap;
		Iterator<String> iter = map.keySet().iterator();
		List<GoodsDetail> goodsDetails=new ArrayList<GoodsDetail>();
		while (iter.hasNext()) {
			String key = iter.next();
			GoodsDetail val = map.get(key);
			goodsDetails.add(val);
		}
		lvCompare.setBackgroundColor(getResources().getColor(R.color.White));
		CompareLvAdapter compareLvAdapter=new CompareLvAdapter(mContext,goodsDetails);
		lvCompare.setAdapter(compareLvAdapter);
	}

	@OnClick(R.id.btn_compare_list_go)
	private void onClickListeners(View view)
	{
		HashMap<String,GoodsDetail> map= CompareGoods.compareMap;
		Iterator<String> iter = map.keySet().iterator();
		List<GoodsDetail> goodsDetails=new ArrayList<GoodsDetail>();
		while (iter.hasNext()) {
			String key = iter.next();
			GoodsDetail val = map.get(key);
			// The selection state is kept on the GoodsDetail objects themselves, not in this
			// activity.
			if (val.isCompare())
				goodsDetails.add(val);
		}
		// Zero or one selected gives one toast and three or more give another, so with three
		// ticked nothing is launched.
		if (goodsDetails.size()<=1)
		{
			ToastUtil.showToastS("请选择两款机型");
		}else if (goodsDetails.size()>2)
		{
			ToastUtil.showToastS("最多选择两款机型");
		}else {
			Bundle bundle=new Bundle();
			// Which product becomes "one" and which becomes "two" depends on the map's iteration
			// order.
			bundle.putSerializable("goodsDetailOne",goodsDetails.get(0));
			bundle.putSerializable("goodsDetailTwo",goodsDetails.get(1));
			LauncherHelper.getIntance().launcherActivityWithExtra(mContext, CompareGoodsActivity.class, bundle);
		}

	}



	@Override
	protected void featchData() {
	}


}
