/*
 * Wraps a RecyclerView in a FrameLayout and, when the overscroll attribute is set, lets the user
 * drag the list upward past its last item, with a fading bottom panel and image appearing
 * underneath. Touch events from the inner RecyclerView come to onTouch, which keeps the last raw Y
 * in previousRawY between moves. Each move is divided by overScrollFactor and passed to
 * setRecyclerY, which moves the list and sets the panel's alpha, position and image scale from the
 * list's offset. On release or cancel, the list and panel animate back to their rest state.
 */
package com.sylavan.app.ui.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.sylavan.app.R

class OverScrollRecyclerView : FrameLayout, View.OnTouchListener {

    val TAG = OverScrollRecyclerView::class.java.simpleName

    /**
     * Read on every use, so it is 0 until bottomView has been laid out.
     */
    private val BOTTOM_SIZE: Int
        get() = bottomView.height

    private lateinit var recyclerView: RecyclerView
    private lateinit var bottomView: FrameLayout
    private lateinit var bottomImageView: ImageView

    private var previousRawY = 0f

    private var rawY = 0f

    var adapter: RecyclerView.Adapter<*>?
        get() = recyclerView.adapter
        set(adapter) {
            recyclerView.adapter = adapter
        }
    var layoutManager : RecyclerView.LayoutManager?
        get() = recyclerView.layoutManager
        set(lm) {
            recyclerView.layoutManager = lm
        }

    private var overScrollEnabled = false

    /**
     * Drag damping divisor: with 2.5, a 50 px finger move shifts the list by 20 px.
     */
    private var overScrollFactor = 2.5f

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.OverScrollRecyclerView, 0, 0)
            overScrollEnabled = a.getBoolean(R.styleable.OverScrollRecyclerView_rv_overScrollEnabled, false)
            // Uses the current value as the default, so 2.5 stays when the attribute is absent.
            overScrollFactor = a.getFloat(R.styleable.OverScrollRecyclerView_rv_overScrollFactor, overScrollFactor)
            a.recycle()
        }

        val rv = RecyclerView(context)
        rv.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        rv.clipChildren = false
        rv.clipToPadding = false
        addView(rv)
        this.recyclerView = rv

        val bottomView = FrameLayout(context)
        bottomView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.overScrollHeight), Gravity.BOTTOM)
        bottomView.setBackgroundResource(R.drawable.over_scroll_background)
        this.bottomView = bottomView
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_INSIDE
        var lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, resources.getDimensionPixelSize(R.dimen.overScrollImageHeight))
        lp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        image.layoutParams = lp
        image.adjustViewBounds = true
        image.setImageResource(R.mipmap.rocket)
        bottomView.addView(image)
        this.bottomImageView = image
        // Added after the RecyclerView, so the panel is drawn over it at the bottom.
        addView(bottomView)

        // Starts invisible; only setRecyclerY raises its alpha during an overscroll.
        bottomView.alpha = 0f

        recyclerView.setOnTouchListener(this)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        var result = false

        if (!overScrollEnabled) {
            // With overscroll off, every event is left to the RecyclerView.
            return result;
        }

        when(event?.action) {
            MotionEvent.ACTION_DOWN -> {
                previousRawY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                rawY = event.rawY
                // Positive when the finger moved up since the last event.
                val yDeltaRaw = previousRawY - rawY
                if (yDeltaRaw > 0) { // scrolling down
                    if (hasReachMaxScroll()) {
                        val yDelta = yDeltaRaw / overScrollFactor
                        setRecyclerY(recyclerView.y - yDelta)
                        // Returning true consumes the event, so the RecyclerView does not scroll
                        // while it is being pulled.
                        result = true
                    }
                } else { // scrolling up, back to normal position
                    if (recyclerView.y < 0f) {
                        val yDelta = yDeltaRaw / overScrollFactor
                        // Clamped at 0 so the list cannot be pulled below its rest position; e.g.
                        // y = -10 and yDelta = -20 gives 0, not 10.
                        setRecyclerY(Math.min(recyclerView.y - yDelta, 0f))
                        result = true
                    }
                }
                // Updated on every move, so each delta is measured from the previous event, not
                // from ACTION_DOWN.
                previousRawY = rawY
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                recyclerView.clearAnimation()
                recyclerView.animate().y(0f).start()
                bottomView.clearAnimation()
                // Sends the panel to the list's bottom edge while fading it out, the same place
                // setRecyclerY uses when alpha is 0.
                bottomView.animate().y(recyclerView.bottom.toFloat()).alpha(0f).start()
                bottomImageView.clearAnimation()
                bottomImageView.animate().scaleX(0f).scaleY(0f).start()
            }
        }

        return result;
    }

    /**
     * Stops any running release animation first, so it does not keep moving the views after they
     * are positioned directly here.
     */
    private fun setRecyclerY(y: Float) {
        recyclerView.clearAnimation();
        bottomView.clearAnimation()
        bottomImageView.clearAnimation()
        recyclerView.animate().cancel()
        bottomView.animate().cancel()
        bottomImageView.animate().cancel()

        recyclerView.y = y

        // Example: y = -60 with a 120 px panel gives alpha 0.5; the panel then sits 60 px above
        // the list bottom and the image is at half scale. Offsets of the panel height or more give
        // 1.
        val alpha = Math.min(1f, Math.abs(recyclerView.y) / BOTTOM_SIZE);
        bottomView.alpha = alpha
        bottomView.y = recyclerView.bottom - (BOTTOM_SIZE) * alpha
        bottomImageView.scaleX = alpha
        bottomImageView.scaleY = alpha
    }

    fun addItemDecoration(item: RecyclerView.ItemDecoration) {
        recyclerView.addItemDecoration(item);
    }

    private fun hasReachMaxScroll(): Boolean {
        return getCurrentScroll() >= getMaxScroll()
    }

    private fun getCurrentScroll(): Int {
        val offsetY = recyclerView.computeVerticalScrollOffset()
        val extentY = recyclerView.computeVerticalScrollExtent()
        // Offset plus visible extent reaches the scroll range only when the last content is in
        // view; hasReachMaxScroll compares the two.
        return  offsetY + extentY
    }

    private fun getMaxScroll(): Int = recyclerView.computeVerticalScrollRange()
}
