/*
 * A ViewPager that moves forward one page every 3000 ms while attached to a window and wraps back
 * to the first page after the last. The runnable reposts itself on every run, so the chain
 * continues until detaching removes the pending post. Every touch event is consumed, so the user
 * cannot swipe.
 */
package com.sylavan.app.ui.widget

import android.content.Context
import android.os.Handler
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class YCAutoScrollPager : ViewPager {
	
	/**
	 * Created with no looper, so it posts to the thread that built the view.
	 */
	private val scrollHandler = Handler()
	// Kept as a single Runnable instance so removeCallbacks can find the posted one
	private val scrollRunnable = Runnable {
		val adapter = adapter
		if (adapter != null) {
			val itemCount = adapter.count
			// For example, with a count of 3 and a current item of 2, the pager returns to 0.
			if (currentItem + 1 >= itemCount) {
				currentItem = 0
			}
			else {
				currentItem++
			}
		}
		// It reposts even without an adapter, so paging begins once one is set.
		performScroll()
	}
	
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		init(attrs)
	}
	
	constructor(context: Context) : this(context, null)
	
	/**
	 * Intercepting and consuming every touch, without calling super, blocks both swiping and
	 * touches on the pages.
	 */
	override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
		return true
	}
	
	override fun onTouchEvent(ev: MotionEvent?): Boolean {
		return true
	}
	
	private fun performScroll() {
		scrollHandler.postDelayed(scrollRunnable, 3000)
	}
	
	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		performScroll()
	}
	
	override fun onDetachedFromWindow() {
		scrollHandler.removeCallbacks(scrollRunnable)
		super.onDetachedFromWindow()
	}
	
	private fun init(attrs: AttributeSet?) {
	}
	
}
