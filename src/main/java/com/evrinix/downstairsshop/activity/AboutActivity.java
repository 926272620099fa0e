/*
 * Shows a titled text page whose title and body come from the launching intent's "title" and
 * "content" extras.
 */
package com.evrinix.downstairsshop.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.widget.TitleBar;

public class AboutActivity extends BaseActivity {

	private String title, content;

	@Override
	protected void getIntentData() {
		super.getIntentData();
		if (getIntent() != null) {
			title = getIntent().getStringExtra("title");
			content = getIntent().getStringExtra("content");
		}
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_about);
		// Falls back to the about-page title resource when the extra is missing or empty; empty
		// content leaves the layout's own text in place.
		String s = TextUtils.isEmpty(title) ? getResources().getString(R.string.title_about) : title;
		TitleBar.getInstance().setTitle(this, s);
		TextView tvContent = (TextView)findViewById(R.id.tv_about_txt);
		if (!TextUtils.isEmpty(content)) {
			tvContent.setText(content);
		}
	}

	@Override
	protected void featchData() {
	}

}
