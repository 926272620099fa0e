/*
 * Draws one dot per adapter page and fills the current one, keeping currentPage in step with the
 * pager through the callbacks it receives. It takes the pager's single OnPageChangeListener slot,
 * so other code must register through setOnPageChangeListener here. setViewPager must be called
 * before setCurrentItem.
 */
package com.evrinix.downstairsshop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.evrinix.downstairsshop.R;

/**
 * One dot per page of the ViewPager, the current page's dot filled in the action bar colour.
 * It listens to the pager itself and passes every event on to the listener given to
 * setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private float radius;
    private Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp converted to pixels. Dots are spaced 3 radii apart, which leaves a gap of one
        // radius between them.
        radius = 4 * getResources().getDisplayMetrics().density;
        paintPage.setColor(getResources().getColor(R.color.Gray));
        paintFill.setColor(getResources().getColor(R.color.Colors_ActionBar));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Two radii plus vertical padding plus 1 px; with radius 8 and no padding, that is 17.
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom() + 1;
        // Takes the full width offered; the dots are centred in it when drawn.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float step = radius * 3;
        // Centres the row: with radius 8, step 24 and 3 pages in a 200 px view, x = (200 - 48) / 2
        // = 76, so the dots sit at 76, 100 and 124. Zero pages draws nothing.
        float x = (getWidth() - step * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + step * i, y, radius, i == currentPage ? paintFill : paintPage);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        viewPager = view;
        // Replaces any listener already on the pager.
        viewPager.setOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Records and redraws the new page before forwarding, so both happen even when no listener
        // is set.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
