/*
 * Builds its tabs only inside setViewPager, so mTextColor and setDistributeEvenly take effect only
 * when set before that call. The pager's events reach InternalViewPagerListener, which moves the
 * selected index and scroll offset and then passes each event on to the listener given to
 * setOnPageChangeListener. The listener only records the index and offset and asks for a redraw.
 * onDraw then places the bar from the tab children's current left and right edges.
 */
package it.datamove.differenziatisilea;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one per page title of a ViewPager, with a bar under the selected one that slides
 * along while the pager scrolls. A tap on a tab selects that page of the pager, so the listener set
 * with setOnPageChangeListener hears onPageSelected also when the pager is not shown anywhere.
 */
public class SlidingTabLayout extends LinearLayout {

    /**
     * Lets the bar take a colour per selected page; when none is set, onDraw uses mTextColor.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * Colour of the tab labels; read when setViewPager builds the tabs.
     */
    public int mTextColor = Color.BLACK;

    private boolean mDistributeEvenly;
    private TabColorizer mTabColorizer;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    private final Paint mPaint = new Paint();
    private final int mIndicatorHeight;
    /**
     * Index of the tab the bar starts from, which is also the child index in this layout.
     */
    private int mSelectedPosition;
    /**
     * Scroll progress from 0 to 1 towards the tab after mSelectedPosition, as the pager reports
     * it.
     */
    private float mSelectionOffset;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout with no background skips onDraw otherwise, so the bar would never be
        // painted.
        setWillNotDraw(false);
        // Three density-independent pixels, e.g. 6 px at density 2.
        mIndicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
    }

    /**
     * Read only while setViewPager adds tabs, so a later change does not resize existing ones.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabColorizer = tabColorizer;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    /**
     * Clears old tabs first, so calling this again rebuilds the row for the pager's current
     * adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        removeAllViews();
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new InternalViewPagerListener());

        float density = getResources().getDisplayMetrics().density;
        // The pager must already have an adapter; its count and titles fix the number and text of
        // the tabs.
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextColor(mTextColor);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding((int) (4 * density), (int) (12 * density), (int) (4 * density), (int) (12 * density));

            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false jumps to the page without a scroll animation.
                    mViewPager.setCurrentItem(position, false);
                }
            });

            // Width 0 with weight 1 shares the width equally among tabs; otherwise each tab is as
            // wide as its title.
            if (mDistributeEvenly)
                addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            else
                addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        // Places the bar under the pager's current page at once, before any scroll event arrives.
        setSelection(viewPager.getCurrentItem(), 0f);
    }

    private void setSelection(int position, float offset) {
        mSelectedPosition = position;
        mSelectionOffset = offset;
        invalidate();
    }

    /**
     * Draws the bar under the selected tab, moved towards the next tab by the scroll offset.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // getChildAt gives null when there are no tabs or the index is past the last one, so
        // nothing is drawn.
        View selected = getChildAt(mSelectedPosition);
        if (selected == null)
            return;

        int left = selected.getLeft();
        int right = selected.getRight();
        View next = getChildAt(mSelectedPosition + 1);
        // Without a next tab (the last page) the bar stays under the selected tab.
        if (mSelectionOffset > 0f && next != null) {
            // Linear blend of edges: offset 0.25, left 0, next left 100 gives 25.
            left = (int) (mSelectionOffset * next.getLeft() + (1f - mSelectionOffset) * left);
            right = (int) (mSelectionOffset * next.getRight() + (1f - mSelectionOffset) * right);
        }

        mPaint.setColor(mTabColorizer != null ? mTabColorizer.getIndicatorColor(mSelectedPosition) : mTextColor);
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mPaint);
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Each scroll frame moves the bar; position is the page on the left of the visible
            // pair.
            setSelection(position, positionOffset);

            if (mViewPagerPageChangeListener != null)
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            // While the pager is being dragged or settles, onPageScrolled moves the bar.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE)
                setSelection(position, 0f);

            if (mViewPagerPageChangeListener != null)
                mViewPagerPageChangeListener.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Kept so onPageSelected knows whether a scroll is under way.
            mScrollState = state;

            if (mViewPagerPageChangeListener != null)
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
