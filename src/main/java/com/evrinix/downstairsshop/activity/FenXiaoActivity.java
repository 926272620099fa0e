/*
 * Hosts one list fragment for distribution orders, titled from the "title" extra. The "type"
 * extra, which the wallet screen sets to one of the two constants, is handed to the fragment as
 * its "type" argument so it can choose which orders to list.
 */
package com.evrinix.downstairsshop.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lidroid.xutils.ViewUtils;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.fragment.FenXiaoLvFrg;
import com.evrinix.downstairsshop.widget.TitleBar;

public class FenXiaoActivity extends BaseFrgActivity {

	private FenXiaoLvFrg fenXiaoNoFinishFrg;
	private FenXiaoLvFrg fenxiaoFinishFrg;
	private Fragment currFragment;
	private String type, title;

	public static final String TYPE_UNFINISHED = "unfinished";
	public static final String TYPE_FINISHED = "finished";

	@Override
	protected void getIntentData() {
		super.getIntentData();
		title = getIntent().getStringExtra("title");
		type = getIntent().getStringExtra("type");
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_fenxiao_container);
		ViewUtils.inject(this);
		TitleBar.getInstance().setTitle(this, title);
		fenXiaoNoFinishFrg = new FenXiaoLvFrg();
		Bundle args = new Bundle();
		args.putString("type", type);
		fenXiaoNoFinishFrg.setArguments(args);
		// Adds the fragment to the container once when the views are set up.
		LauncherHelper.getIntance().addFragment(fenXiaoNoFinishFrg,
				R.id.ll_fenxiao_container, this);
		currFragment = fenXiaoNoFinishFrg;
	}

	@Override
	protected void featchData() {

	}

}
