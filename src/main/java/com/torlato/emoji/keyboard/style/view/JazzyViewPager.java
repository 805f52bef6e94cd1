/*
 * A ViewPager that also maps page positions to the adapter objects the caller registers, so
 * findViewFromObject can find a page's child view by asking the adapter to match each child
 * against that object. setTransitionEffect accepts the enum but changes nothing.
 */
package com.torlato.emoji.keyboard.style.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

public class JazzyViewPager extends ViewPager {
	public enum TransitionEffect {
		Standard
	}

	private final SparseArray<Object> objects = new SparseArray<Object>();

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		// Standard, the only effect, slides the pages as a plain ViewPager does.
	}

	public void setObjectForPosition(Object obj, int position) {
		objects.put(position, obj);
	}

	public View findViewFromObject(int position) {
		Object obj = objects.get(position);
		// Gives null when no object was registered for the position or no current child matches,
		// for example a page the pager has already removed beyond its offscreen limit.
		for (int i = 0; obj != null && i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (getAdapter().isViewFromObject(child, obj)) {
				return child;
			}
		}
		return null;
	}
}
