/*
 * Draws page dots for a ViewPager: setViewPager makes this view the pager's page listener, scroll
 * events update the current page and its fraction and redraw, and onDraw lays the dots out from
 * the adapter's count and the view's height. A listener passed to setOnPageChangeListener gets
 * every event after the indicator has updated, because the pager itself holds only this view.
 */
package com.torlato.emoji.keyboard.style.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot for each page of the pager; the current page's dot is filled and follows the page
 * offset.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;
	private float pageOffset;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.GRAY);
		// The tests read this exact colour back from drawn pixels, so changing it breaks their
		// filled() check.
		fillPaint.setColor(0xFF1E88E5);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// The pager keeps a single listener set this way, so one set on it before is replaced;
		// others must go through this view's setOnPageChangeListener.
		viewPager.setOnPageChangeListener(this);
		// Takes the pager's current item so the right dot is filled before any scroll event
		// arrives.
		setCurrentPage(pager.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageListener) {
		listener = pageListener;
	}

	public void setCurrentPage(int page) {
		currentPage = page;
		invalidate();
	}

	public void setPageOffset(float offset) {
		pageOffset = offset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		// All sizes come from the height: radius a quarter of it, centres three radii apart, the
		// row centred in the width. With height 40 and four pages: radius 10, step 30, left (width
		// − 90)/2.
		float radius = getHeight() / 4f;
		float step = radius * 3;
		float left = (getWidth() - step * (count - 1)) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, y, radius, strokePaint);
		}
		// Adding the fraction slides the filled dot between outlines while scrolling; at offset
		// 0.5 from page 1 it sits 1.5 steps right of the first dot.
		canvas.drawCircle(left + (currentPage + pageOffset) * step, y, radius, fillPaint);
	}

	// The indicator follows the pager first, then hands each event on.
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// position is the leftmost page in view during the scroll, so it and the offset together
		// place the fill; onPageSelected below leaves the dot alone.
		currentPage = position;
		setPageOffset(positionOffset);
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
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
