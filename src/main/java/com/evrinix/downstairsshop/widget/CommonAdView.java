/*
 * Banner carousel that pages through ad images in a ViewPager, loaded from URLs or from local
 * drawable resources, with a row of dots marking the current page. init or initLocal inflates the
 * layout and starts a single-thread timer, and notifyDataSetChange rebuilds the pages once URLs
 * arrive. The timer thread only posts a message, and the handler on the view's looper advances the
 * page. Page swipes write back to currentItem, so automatic sliding continues from whatever page
 * the user picked. Clicks report the page index to an optional OnItemClickListener.
 */
package com.evrinix.downstairsshop.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.net.ImageLoaders;
import com.evrinix.downstairsshop.utils.PhoneUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CommonAdView extends FrameLayout{
	
	final static private int TIME_INTERVAL = 5;
	final static private boolean isAutoPlay = true; 
	
	private int currentItem = 0;

	private ScheduledExecutorService scheduledExecutorService;
	private OnItemClickListener listener;
	private Context context;
	private boolean showDot = true;// 是否显示底部小点
	private boolean isLocalTest = false;// 是否显示本地图片

	private List<String> imageUrls;// 网络广告图片
	private List<ImageView> imageViewsList;
	private List<View> dotViewsList;
	private List<Integer> imageLocal;// 本地广告图片
	private ViewPager viewPager;
	private int dotDefaultRes;
	private int dotFocusRes;

    /**
     * Height-to-width ratio of the banner, e.g. a 1080 px wide screen gives a 432 px high banner.
     */
    private double roate = 0.4;
	final static private int IMAGE_COUNT = 5;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
	private View vAd;

	public CommonAdView(Context context) {
		this(context,null);
	}
	public CommonAdView(Context context,AttributeSet attrs){
		this(context,attrs,0);
	}
	/**
	 * Reserves the banner's full height with an empty frame before any images exist, so the layout
	 * does not jump when the ad view is added later.
	 */
	public CommonAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		this.context = context;

		int screenWidth = PhoneUtil.getScreenWidth();
		double newH = screenWidth * roate;
		FrameLayout frameLayout = new FrameLayout(context);
		this.addView(frameLayout,new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)newH));

		imageViewsList = new ArrayList<ImageView>();
        dotViewsList = new ArrayList<View>();
        imageUrls = new ArrayList<String>();

	}

	
	public void setOnItemClickListener(OnItemClickListener listener){
		this.listener = listener;
	}
	
	public void setLocalTest(boolean isLocalTest){
		this.isLocalTest = isLocalTest;
	}

	/**
	 * Replaces any running timer instead of adding a second one. The first slide comes after 5
	 * seconds, then one every 4 seconds.
	 */
	public void startPlay(){
		if(scheduledExecutorService != null){
			scheduledExecutorService.shutdown();
			scheduledExecutorService = null;
		}
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 5,4, TimeUnit.SECONDS);
	}
	
	/**
	 * True both when play was never started and when the timer has been shut down.
	 */
	public boolean isADShotDown(){
		if(scheduledExecutorService == null){
			return true;
		}
		return scheduledExecutorService.isShutdown();
	}
	
	public void stopPlay(){
		scheduledExecutorService.shutdown();
	}
	
	/**
	 * 广告轮播
	 */
	public void init(List<String> imageUrls,boolean showDot,int dotDefaultRes,int dotFocusRes){
		this.imageUrls = imageUrls;
		this.showDot = showDot;
		this.dotDefaultRes = dotDefaultRes;
		this.dotFocusRes = dotFocusRes;
		initView();
		startPlay();
	}

	/**
	 * 本地广告轮播
	 */
	public void initLocal(List<Integer> imageUrls,boolean showDot,int dotDefaultRes,int dotFocusRes){
		this.imageLocal = imageUrls;
		this.showDot = showDot;
		this.dotDefaultRes = dotDefaultRes;
		this.dotFocusRes = dotFocusRes;
		initView();
		// Hides the placeholder background because the pages are built at once here.
		vAd.findViewById(R.id.iv_ad_bg).setVisibility(View.GONE);
		initUI(context);
		startPlay();
	}
	/**
	 * Each call inflates and adds another ad view at the same height as the reserved frame.
	 */
	private void initView(){
        vAd = LayoutInflater.from(context).inflate(R.layout.common_ad_view, this, false);
        int screenWidth = PhoneUtil.getScreenWidth();
        double newH = screenWidth * roate;
        vAd.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)newH));
        this.addView(vAd);
    }
	
	/**
	 * Uses the URL list when it has entries and falls back to local resources otherwise, e.g. no
	 * URLs and 3 local ids give 3 pages. Each page's tag holds its URL or resource id. The adapter
	 * later loads the image from that tag, and the click handler uses it to find the page's index.
	 */
	private void initUI(Context context){
		LinearLayout dotLayout = (LinearLayout)findViewById(R.id.dotLayout);
		dotLayout.removeAllViews();
		if(!showDot) dotLayout.setVisibility(View.GONE);
			
		int localSize = imageLocal != null ? imageLocal.size() : 0;
		int pageCount = imageUrls.size() == 0 ? localSize : imageUrls.size();
		for(int i = 0; i < pageCount; i++) {
           
			ImageView view =  new ImageView(context);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params2);
            
            if(imageUrls.size() > 0){
            	view.setTag(imageUrls.get(i));
            }else{
            	view.setTag(imageLocal.get(i));
            }

            view.setAdjustViewBounds(true);

			view.setScaleType(scaleType);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Matches by tag equality, so if the same URL appears twice, a click on either
					// page reports the first index.
					for(int j = 0,m = imageViewsList.size();j < m;j++){
						if(v.getTag().equals(imageViewsList.get(j).getTag())){
							if(listener != null){
								listener.onItemClick(j);
							}
							break;
						}
					}
				}
			});
			imageViewsList.add(view);
			
			ImageView dotView = new ImageView(context);
			// The first dot starts focused to match page 0.
			if(i == 0){
				dotView.setBackgroundResource(dotFocusRes);
		    }else{
		    	dotView.setBackgroundResource(dotDefaultRes);
		    }
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
            params.leftMargin = 7;
            params.rightMargin = 7;
			dotLayout.addView(dotView,params);
			dotViewsList.add(dotView);
        }
		
		viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setFocusable(true);
        
        // A new adapter is made on each rebuild, so it always reads the current page list.
        myPagerAdapter = new MyPagerAdapter();
        viewPager.setAdapter(myPagerAdapter);
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}
	
	/**
	 * Needs init or initLocal to have run first, since it uses the inflated ad view and the pager
	 * inside it. The old pages and dots are dropped before rebuilding so they are not doubled.
	 */
	public void notifyDataSetChange(List<String> list){
		this.imageUrls = list;
		imageViewsList.clear();
		dotViewsList.clear();

		initUI(context);
		vAd.findViewById(R.id.iv_ad_bg).setVisibility(View.GONE);
		myPagerAdapter.notifyDataSetChanged();
	}
	
	private MyPagerAdapter myPagerAdapter;
	/**
	 * Made with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds the view.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs on the handler's looper thread, so the timer thread never touches the ViewPager,
			// the page list or the index. Before the pages come there is nothing to slide.
			if (imageViewsList.size() == 0) return;
			// Wraps around, e.g. with 3 pages item 2 goes to 0.
			currentItem = (currentItem+1) % imageViewsList.size();
			viewPager.setCurrentItem(currentItem);
		}
	};
	
	/**
	 * Detaches drawable callbacks from the first five pages. The page list must hold at least five
	 * images, or get throws.
	 */
	private void destoryBitmaps() {

        for (int i = 0; i < IMAGE_COUNT; i++) {
            ImageView imageView = imageViewsList.get(i);
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
        }
    }
	
	/**
	 * Runs on the timer thread and only posts an empty message, leaving all view work to the
	 * handler.
	 */
	private class SlideShowTask implements Runnable {
		
		@Override
		public void run() {
			handler.obtainMessage().sendToTarget();
		}

	}
	
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		
		/**
		 * This own flag, not the class constant, records whether the last drag went on to settle
		 * on a new page.
		 */
		boolean isAutoPlay = false;
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
				case ViewPager.SCROLL_STATE_IDLE:
					// A drag that ends idle without settling means the user pushed past an edge.
					// On the last page this wraps to the first page, and on the first page it
					// wraps to the last. For example, with 3 pages, dragging left on page 2 jumps
					// to page 0.
					if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isAutoPlay) {
						viewPager.setCurrentItem(0);
					} else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
						viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
					}
					break;
				case ViewPager.SCROLL_STATE_DRAGGING:
					isAutoPlay = false;
					break;
				case ViewPager.SCROLL_STATE_SETTLING:
					isAutoPlay = true;
					break;
			}
		}
		
		@Override
		public void onPageSelected(int pos) {
			// Syncs the timer's index so the next tick moves on from this page rather than from
			// the old one.
			currentItem = pos;
			
			for(int i = 0;i < dotViewsList.size();i++){
				if(i == pos){
					dotViewsList.get(pos).setBackgroundResource(dotFocusRes);
				}else{
					dotViewsList.get(i).setBackgroundResource(dotDefaultRes);
				}
			}
		}
		
	}
	
	private class MyPagerAdapter extends PagerAdapter{

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(imageViewsList.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position){
			ImageView imageView = imageViewsList.get(position);
			if(isLocalTest){
				// The tag holds a resource id here, set by initUI from the local list.
				imageView.setImageResource((Integer) imageView.getTag());
			}else{
				if(imageUrls.size() != 0){
					ImageLoaders.getInstance().displayImage(imageView.getTag() +"",imageView);
				}
			}
			
			((ViewPager)container).addView(imageViewsList.get(position));
			// The ImageView itself serves as the page key, which isViewFromObject checks by
			// identity.
			return imageViewsList.get(position);
		}

		@Override
		public int getCount() {
			return imageViewsList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {}

		@Override
		public Parcelable saveState() {
			// No pager state is kept, so pages are rebuilt from the lists after restore.
			return null;
		}

		@Override
		public void startUpdate(View container) {}
		@Override
		public void finishUpdate(View container) {}
	};
	
	public interface OnItemClickListener{
		/**
		 * position is the page's index in the page list.
		 */
		void onItemClick(int position);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
