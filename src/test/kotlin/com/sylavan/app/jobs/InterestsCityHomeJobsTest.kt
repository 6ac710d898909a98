package com.sylavan.app.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.sylavan.app.R
import com.sylavan.app.ui.activity.MainActivity
import com.sylavan.app.ui.activity.category.CategoryActivity
import com.sylavan.app.ui.activity.location.LocationActivity
import com.sylavan.app.ui.activity.search.SearchLocationActivity
import com.sylavan.app.ui.adapter.category.CategoryAdapter
import com.sylavan.app.ui.adapter.category.TagAdapter
import com.sylavan.app.support.TestApi
import com.sylavan.app.worker.LocationWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowGeocoder
import org.robolectric.shadows.ShadowToast
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class InterestsCityHomeJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun j9_pickInterests_categoriesThenTags() {
        TestApi.fresh()
        val activity = Robolectric.buildActivity(CategoryActivity::class.java, CategoryActivity.getIntent(app, 1, 3)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.catList)
        val next = activity.findViewById<View>(R.id.actionTextRight)
        TestApi.idleUntil { (list.adapter as CategoryAdapter).state == CategoryAdapter.State.CONTENT }
        assertEquals(8, list.adapter!!.itemCount)
        assertEquals(listOf("Business", "Clubbing", "Concert"), (0..2).map { list.row(it).text(R.id.categoryName) })

        next.performClick()   // nothing chosen yet: Next stays on the categories
        assertTrue(list.adapter is CategoryAdapter)

        list.row(2).findViewById<View>(R.id.categoryClick).performClick()   // Concert
        list.row(4).findViewById<View>(R.id.categoryClick).performClick()   // Festival
        next.performClick()
        TestApi.idleUntil { (list.adapter as? TagAdapter)?.state == TagAdapter.State.CONTENT }
        assertEquals(2, list.adapter!!.itemCount)
        listOf(0, 1).forEach { list.row(it).findViewById<View>(R.id.tagClick).performClick() }   // Rock, Electro-Pop
        next.performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertEquals(listOf(4, 13), result.getIntegerArrayListExtra(CategoryActivity.CATEGORIES))
        assertEquals(listOf(9, 0), result.getIntegerArrayListExtra(CategoryActivity.TAGS))
    }
}
