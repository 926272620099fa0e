/*
 * Shows two products side by side, one row per property name. getIntentData takes both GoodsDetail
 * extras, and findViewById loads their thumbnails and collects the union of property names from
 * both. featchData, which BaseActivity calls afterwards, adds one row per name holding the name
 * and each product's value, or "无" when a product has none.
 */
package com.evrinix.downstairsshop.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.model.GoodsDetail;
import com.evrinix.downstairsshop.model.GoodsProperties;
import com.evrinix.downstairsshop.net.ImageLoaders;
import com.evrinix.downstairsshop.widget.TitleBar;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 机型对比
 */
public class CompareGoodsActivity extends BaseActivity {

	@ViewInject(R.id.iv_compare_goods_one)
	ImageView ivOne;
	@ViewInject(R.id.iv_compare_goods_two)
	ImageView ivTwo;
	@ViewInject(R.id.ll_compare_goods)
	LinearLayout llContain;
	private GoodsDetail goodsOne;
	private GoodsDetail goodsTwo;
	/**
	 * A set, so a name present in both products yields one row. Because it is a HashSet, the row
	 * order follows hash order, not either product's listing order.
	 */
	private HashSet<String> propertyNames=new HashSet<String>();
	@Override
	protected void getIntentData() {
		super.getIntentData();
		goodsOne=(GoodsDetail)getIntent().getSerializableExtra("goodsDetailOne");
		goodsTwo=(GoodsDetail)getIntent().getSerializableExtra("goodsDetailTwo");

	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_compare_goods);
		ViewUtils.inject(this);
		TitleBar.getInstance().setTitle(CompareGoodsActivity.this, "机型对比");
		ImageLoaders.getInstance().displayImage(goodsOne.getImg().thumb, ivOne);
		ImageLoaders.getInstance().displayImage(goodsTwo.getImg().thumb, ivTwo);
		//遍历属性集合，汇总
		for (GoodsProperties entry : goodsOne.getProperties()) {
			// The names are collected here, so featchData, which runs after findViewById, sees the
			// full set.
			propertyNames.add(entry.name);
		}
		for (GoodsProperties entry : goodsTwo.getProperties()) {
			propertyNames.add(entry.name);
		}
	}

	@Override
	protected void featchData() {
		Iterator<String> iter = propertyNames.iterator();
		// 遍历属性名称,组装对比布局 value为空，则显示无
		while (iter.hasNext()) {
			String oneHas="";
			String twoHas="";
			String key = iter.next();
			// 新增名称行
			LinearLayout layout = addNewPargam();
			// 填入名称
			addNamePargam(layout, key);
			//通过名称寻找集合中数据，是否有这个属性，如果没有显示无
			for (GoodsProperties entry : goodsOne.getProperties()) {
				// The loop does not stop at the first match, so if a product lists the same name
				// twice, its last value is the one shown.
				if (entry.name.equals(key))
					oneHas=entry.value;
			}		
			// 填入属性值
			if(!TextUtils.isEmpty(oneHas)){
				addValuePargam(layout, oneHas);
			}else {
				addValuePargam(layout, "无");
			}
			//通过名称寻找集合中数据，是否有这个属性，如果没有显示无
			for (GoodsProperties entry : goodsTwo.getProperties()) {
				if (entry.name.equals(key))
					twoHas=entry.value;
			}		
			//填入属性值
			if(!TextUtils.isEmpty(twoHas)){
				addValuePargam(layout, twoHas);
			}else {
				addValuePargam(layout, "无");
			}
		}
	}
	// 创建名称层
	private LinearLayout addNewPargam() {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);// 最后一个参数为权重
		// Each new row is appended to the end of the container, so the rows appear in the order
		// the names are iterated.
		llContain.addView(layout, mLayoutParams);// 追加到属性容器末尾
		return layout;
	}

	private void addNamePargam(LinearLayout layout, String name) {
		// Inflating with a null parent means the layout attributes on the XML root are not
		// applied, so the params set next decide the cell size.
		TextView tvName = (TextView) LayoutInflater.from(mContext).inflate(R.layout.widget_compare_tv,null);
		// Each of the three cells in a row gets match_parent width and weight 1. In the row's
		// default horizontal orientation, this splits the width into equal thirds.
		tvName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		tvName.setText(name);
		layout.addView(tvName);

	}
	private void addValuePargam(LinearLayout layout, String value) {
		TextView tvValue = (TextView) LayoutInflater.from(mContext).inflate(R.layout.widget_compare_tv,null);
		tvValue.setText(value);
		tvValue.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(tvValue);
	}

}
