/*
 * Displays the page named by the "title" and "url" extras in a WebView, with a progress bar that
 * hides once loading finishes. Links followed inside the page load in the same WebView. The
 * title-bar button shares a fixed text together with the url the screen was opened with.
 */
package com.evrinix.downstairsshop.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.model.ShareEntry;
import com.evrinix.downstairsshop.utils.UmengShareUtil;
import com.evrinix.downstairsshop.widget.TitleBar;

public class WebActivity extends BaseActivity {

	 String title="";
	 String url="";
	 private WebView webview_img;
	 private ProgressBar pb_progress;
	private Button tv_main_right;

	 @Override
	protected void getIntentData() {
		super.getIntentData();
		// Both extras must be present before findViewById uses title and url; UserInfoActivty's
		// share button passes exactly these two keys.
		title=getIntent().getExtras().getString("title");
		url=getIntent().getExtras().getString("url");
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_webview);
		
		
		TitleBar.getInstance().setTitle(this,title);
		
		tv_main_right=(Button)findViewById(R.id.tv_main_right);
		webview_img=(WebView)findViewById(R.id.webview_video);
		pb_progress=(ProgressBar)findViewById(R.id.pb_progress);
		
		tv_main_right.setVisibility(View.VISIBLE);
		tv_main_right.setText("分享");
		
		// JavaScript is turned on for the loaded page.
		webview_img.getSettings().setJavaScriptEnabled(true);
		
		webview_img.loadUrl(url);
		
		// 覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为，使网页用WebView打开  
		webview_img.setWebViewClient(new MyWebViwClient());  
		
		//设置进度
		webview_img.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb_progress.setProgress(newProgress);
				// The bar is hidden at 100 and never shown again, so later in-page navigations
				// show no progress.
				if (newProgress == 100) {
					pb_progress.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		tv_main_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					new UmengShareUtil(WebActivity.this,setTGShare()).openShare();
			}
		});

	}

	public ShareEntry setTGShare() {
		ShareEntry shareEntry=new ShareEntry();
		shareEntry.setContent("楼下小店－手指e点就省钱！快点加入吧");
		// The field url is the one passed at launch; in-page navigation never changes it, because
		// MyWebViwClient's parameter of the same name shadows the field.
		shareEntry.setShareUrl(url);//第三方链接
		shareEntry.setTitle("我在用楼下小店手机客户端");
		shareEntry.setSubTitle("楼下小店");
		shareEntry.setImg(R.drawable.ic_launcher);
		return shareEntry;
	}

	@Override
	protected void featchData() {
	}




	/*------------- 
	 * 打开网页时不调用系统浏览器， 而是在本WebView中显示  
	 * 重写此方法返回true表明 
	 * 点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
	 */
	class MyWebViwClient extends WebViewClient{  
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads the link here and returns true, so the system doesn't hand the URL to another
			// app.
			webview_img.loadUrl(url);  
			return true;  
		}  

	}

}
