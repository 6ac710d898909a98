/*
 * Lets the user type a free-text search or pick a past one, then closes and returns either the
 * query text or a search filter id as the activity result. On create, the field is prefilled from
 * the filter passed in the intent, the list is set up, QueryConfigurator.configure wires the
 * output interactor, and output.getSearchHistory() asks for past searches, which come back through
 * showSearchHistory into the adapter. Row taps reach onSearchFilterClick through the adapter
 * delegate. The Enter key, a row tap and the left button all end through the finishWith helpers or
 * the overridden finish.
 */
package com.sylavan.app.ui.activity.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.sylavan.app.R
import com.sylavan.app.contract.main.search.query.QueryConfigurator
import com.sylavan.app.contract.main.search.query.QueryContract
import com.sylavan.app.model.filter.SearchFilterModel
import com.sylavan.app.tools.Extra
import com.sylavan.app.tools.FontUtils
import com.sylavan.app.tools.LogUtils
import com.sylavan.app.ui.activity.YPActivity
import com.sylavan.app.ui.adapter.search.query.SearchHistoryAdapter
import com.sylavan.app.ui.adapter.search.query.SearchHistoryDelegate
import com.sylavan.app.ui.widget.recycler.HorizontalLightDividerDecoration
import com.sylavan.app.ui.widget.recycler.HorizontalPaddingDecoration
import kotlinx.android.synthetic.main.activity_search_history.*
import java.util.EnumSet

open class SearchHistoryActivity : YPActivity(), QueryContract.Controller, View.OnClickListener, SearchHistoryDelegate {

    override fun showSearchHistory(displaySearchHistories: List<QueryContract.DisplaySearchHistory>) {
        adapter.setSearchFilters(displaySearchHistories)
    }

    /**
     * A row tap returns only the filter id under SEARCH_FILTER_ID; no QUERY extra is set on this
     * path.
     */
    override fun onSearchFilterClick(searchFilterId: Int) {
        finishWithSearchFilterId(searchFilterId)
    }

    companion object {
        val QUERY = "query"
        val SEARCH_FILTER_ID = "search_filter_id"

        fun getIntent(context: Context, searchFilterModel: SearchFilterModel? = null): Intent {
            val intent = Intent(context, SearchHistoryActivity::class.java)
            intent.putExtra(Extra.FILTERS, searchFilterModel)
            return intent
        }
    }

    /**
     * Set only inside QueryConfigurator.configure(this), so that call must come before
     * output.getSearchHistory() in onCreate, or reading this lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var output: QueryContract.Interactor

    /**
     * Records whether the screen opened with a non-blank query; finish uses it so that clearing a
     * previous query still returns an empty query instead of cancelling.
     */
    private var hasQuery = false
    private val adapter = SearchHistoryAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search_history)

        LogUtils.logScreen(LogUtils.Screen.SEARCH_QUERY)

        queryFilterLeftButton.setOnClickListener(this)
        queryFilterEdit.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Only key-down events count, so Enter submits once; the text is returned as
                // typed, even when blank.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_ENTER -> {
                            finishWithQuery(queryFilterEdit.text.toString())
                            return true
                        }

                        else -> return false
                    }
                }
                return false
            }
        })

        // Clears the text when the close icon at the end of the field is tapped
        queryFilterEdit.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // With null or blank text the touch falls through to normal editing, so no
                // clearing is attempted.
                if (queryFilterEdit.text?.isBlank() != false) {
                    return false
                }
                if (event?.action == MotionEvent.ACTION_UP) {
                    // compoundDrawables[2] is the end drawable; the hit area is twice its width
                    // measured back from the view's right edge, e.g. right 1000 and icon width 40
                    // means ACTION_UP at rawX ≥ 920 clears the text.
                    if (event.rawX >= queryFilterEdit.right - queryFilterEdit.compoundDrawables[2].bounds.width() * 2) {
                        queryFilterEdit.text.clear()
                        return true
                    }
                }
                return false
            }
        })

        queryFilterEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Shows the close icon only while text is non-empty, which is what gives onTouch a
            // drawable at index 2 to measure.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null || s.isEmpty()) {
                    queryFilterEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                } else {
                    queryFilterEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.picto_close, 0)
                }
            }
        })

        adapter.setAdapterDelegate(this)

        queryFilterEdit.typeface = FontUtils.getTypeface(FontUtils.Font.BOLD)
        // Without a FILTERS extra, the query of a default SearchFilterModel is used.
        queryFilterEdit.setText(
            (intent?.extras?.getParcelable<SearchFilterModel>(Extra.FILTERS) ?: SearchFilterModel()).query
        )

        hasQuery = !queryFilterEdit.text.isNullOrBlank()

        queryFilterList.layoutManager = LinearLayoutManager(this)
        queryFilterList.addItemDecoration(HorizontalLightDividerDecoration())
        queryFilterList.addItemDecoration(
            HorizontalPaddingDecoration(
                EnumSet.of(
                    HorizontalPaddingDecoration.PaddingPosition.START,
                    HorizontalPaddingDecoration.PaddingPosition.END
                )
            )
        )
        queryFilterList.adapter = adapter

        QueryConfigurator.configure(this)
        output.getSearchHistory()
    }

    private fun finishWithQuery(query: String) {
        Intent().let {
            it.putExtra(QUERY, query)
            setResult(Activity.RESULT_OK, it)
        }
        // Calls super.finish directly so the overridden finish below does not run and replace the
        // result just set.
        super.finish()
    }

    private fun finishWithSearchFilterId(searchFilterId: Int) {
        Intent().let {
            it.putExtra(SEARCH_FILTER_ID, searchFilterId)
            setResult(Activity.RESULT_OK, it)
        }
        super.finish()
    }

    /**
     * Non-blank text returns it as QUERY; blank text returns a blank QUERY if the screen opened
     * with a query, otherwise RESULT_CANCELED.
     */
    override fun finish() {
        if (queryFilterEdit.text.isNullOrBlank()) {
            if (hasQuery) {
                finishWithQuery(queryFilterEdit.text.toString())
            } else {
                setResult(Activity.RESULT_CANCELED)
                super.finish()
            }
        } else {
            finishWithQuery(queryFilterEdit.text.toString())
        }
    }

    /**
     * Drops the click listener and the adapter before the view is torn down.
     */
    override fun onDestroy() {
        queryFilterLeftButton.setOnClickListener(null)
        queryFilterList.adapter = null
        super.onDestroy()

    }

    /**
     * Only the left button is handled; it goes through the overridden finish, so its result rules
     * apply.
     */
    override fun onClick(v: View?) {
        when (v) {
            queryFilterLeftButton -> finish()
        }
    }
}
