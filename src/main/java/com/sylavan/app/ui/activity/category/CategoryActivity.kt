/*
 * Runs a two-stage picker: the user chooses categories in a two-column grid, then tags for those
 * categories in a one-column list, and the screen returns both id lists as its result. Both stages
 * share one RecyclerView, and each stage swaps in its own layout manager, item decoration and
 * adapter. The state field records the stage. The Next button in onClick moves forward, and
 * onBackPressed moves back. Data is requested through output, which answers through
 * showCategories, showTags or the two error methods. When both step extras are present, a progress
 * header is shown with the step number.
 */
package com.sylavan.app.ui.activity.category

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.ImageButton

import com.sylavan.app.R
import com.sylavan.app.contract.category.CategoryConfigurator
import com.sylavan.app.contract.category.CategoryContract
import com.sylavan.app.tools.Extra
import com.sylavan.app.tools.LogUtils
import com.sylavan.app.tools.error.Error
import com.sylavan.app.ui.activity.YPActivity
import com.sylavan.app.ui.adapter.BaseAdapterDelegate
import com.sylavan.app.ui.adapter.category.CategoryAdapter
import com.sylavan.app.ui.adapter.category.CategoryDelegate
import com.sylavan.app.ui.adapter.category.TagAdapter
import com.sylavan.app.ui.adapter.category.TagDelegate
import com.sylavan.app.ui.widget.YCTinyButton
import com.sylavan.app.ui.widget.dialog.YCDialog
import com.sylavan.app.ui.widget.recycler.CardSeparatorDecoration
import com.sylavan.app.ui.widget.recycler.HorizontalLightDividerDecoration
import kotlinx.android.synthetic.main.activity_category.*

class CategoryActivity: YPActivity(), CategoryContract.Controller, View.OnClickListener, CategoryDelegate, TagDelegate {

    // getCategories, called at the end of onCreate right after
    // CategoryConfigurator.configure(this), reads this field, so it must be set by then or the
    // lateinit access throws.
    lateinit var output: CategoryContract.Interactor

    // Holds the current step and the total, taken from the intent extras, and stays null unless
    // both extras are given. For example, getIntent(ctx, 2, 4) shows step 2 of 4 while categories
    // are chosen and step 3 of 4 while tags are chosen.
    private var step: Pair<Int, Int>? = null
    // Created once and reused when the user returns from tags. On reuse it is put into its loading
    // state and then refilled by the next getCategories request.
    private var catAdapter: CategoryAdapter? = null
    // Replaced with a new TagAdapter on every entry to the tag stage, so tag choices do not carry
    // over.
    private var tagAdapter: TagAdapter? = null
    // Filled by Next in the category stage and sent as the filter for the tag request. finish
    // returns it together with tagIds.
    private var catIds: ArrayList<Int> = arrayListOf()
    private var tagIds: ArrayList<Int> = arrayListOf()
    private var state = State.CAT

    enum class State {
        CAT, TAG
    }

    companion object {
        val CATEGORIES = "categories"
        val TAGS = "tags"
        /**
         * The step extras are written only when both numbers are given. Passing just one of them
         * is the same as passing neither.
         */
        fun getIntent(context: Context, stepCount: Int? = null, stepTotal: Int? = null): Intent {
            val intent = Intent(context, CategoryActivity::class.java)
            if (stepCount != null && stepTotal != null) {
                intent.putExtra(Extra.STEP_COUNT, stepCount)
                intent.putExtra(Extra.STEP_TOTAL, stepTotal)
            }
            return intent;
        }
    }

    private val cardSeparator: CardSeparatorDecoration = CardSeparatorDecoration()
    private val lightSeparator: HorizontalLightDividerDecoration = HorizontalLightDividerDecoration()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)
        if (intent?.extras?.containsKey(Extra.STEP_COUNT) == true && intent?.extras?.containsKey(Extra.STEP_TOTAL) == true) {
            val count = intent.extras.getInt(Extra.STEP_COUNT)
            val total = intent.extras.getInt(Extra.STEP_TOTAL)
            step = Pair(count, total)
        }
        catActionBar.findViewById<ImageButton>(R.id.actionLeft).setOnClickListener(this)
        catActionBar.findViewById<YCTinyButton>(R.id.actionTextRight).setOnClickListener(this)
        if (step != null) {
            catStep.visibility = View.VISIBLE
        } else {
            catStep.visibility = View.GONE
        }
        // Must run before getCategories, which calls output.
        CategoryConfigurator.configure(this)
        getCategories()
    }

    // Always clears catIds. In the category stage the screen then closes, and finish reports it as
    // cancelled. In the tag stage it clears the tags too and reloads the category stage instead of
    // closing.
    override fun onBackPressed() {
        catIds = arrayListOf()
        when (state) {
            CategoryActivity.State.CAT -> finish()
            CategoryActivity.State.TAG -> {
                tagIds = arrayListOf()
                getCategories()
            }
        }
    }

    override fun finish() {
        val i = Intent()
        // The result is RESULT_OK only when both lists are non-empty. Every other exit, including
        // back, the close button and error dialogs, ends as RESULT_CANCELED with no data.
        if (catIds.isEmpty() || tagIds.isEmpty()) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            i.putIntegerArrayListExtra(CategoryActivity.CATEGORIES, catIds)
            i.putIntegerArrayListExtra(CategoryActivity.TAGS, tagIds)
            setResult(Activity.RESULT_OK, i)
        }
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the adapter from the list when the activity is destroyed.
        catList.adapter = null
    }

    private fun getCategories() {
        LogUtils.logScreen(LogUtils.Screen.SELECT_CATEGORIES)
        state = State.CAT
        if (step != null) {
            catStep.header = resources.getString(R.string.categoryHeader)
            catStep.message = resources.getString(R.string.categoryMessage)
            catStep.step = Pair(step!!.first, step!!.second)
        }
        catActionBar.setTitleRes(R.string.categoryTitle)

        // Both decorations are removed before one is added, so switching stages many times never
        // stacks the same divider twice.
        catList.removeItemDecoration(lightSeparator)
        catList.removeItemDecoration(cardSeparator)
        catList.addItemDecoration(cardSeparator)

        catList.layoutManager = GridLayoutManager(this, 2)
        if (catAdapter == null) {
            catAdapter = CategoryAdapter()
            catAdapter!!.setAdapterDelegate(this)
        } else {
            catAdapter?.setLoading()
        }

        // Ensure Next cant be Clicked
        if (catAdapter?.getSelectedCategoryIds()?.isEmpty() ?: false) {
            catActionBar.setRightTextButton(null)
        } else {
            catActionBar.setRightTextButtonRes(R.string.next)
        }

        catList.adapter = catAdapter
        scrollToTop()
        // Results arrive later through showCategories or showCategoryError.
        output.getCategories()
    }

    private fun getTags() {
        LogUtils.logScreen(LogUtils.Screen.SELECT_TAGS)
        state = State.TAG
        if (step != null) {
            catStep.header = resources.getString(R.string.categoryTagHeader)
            catStep.message = resources.getString(R.string.categoryTagMessage)
            catStep.step = Pair(step!!.first + 1, step!!.second)
        }
        catActionBar.setTitleRes(R.string.categoryTagTitle)
        catList.setPadding(0, 0, 0, 0)

        catList.removeItemDecoration(cardSeparator)
        catList.removeItemDecoration(lightSeparator)
        catList.addItemDecoration(lightSeparator)

        // Ensure Next cant be Clicked
        catActionBar.setRightTextButton(null)

        catList.layoutManager = GridLayoutManager(this, 1)
        tagAdapter = TagAdapter()
        tagAdapter!!.setAdapterDelegate(this)
        catList.adapter = tagAdapter
        scrollToTop()
        // Asks only for tags that belong to the category ids chosen in the first stage.
        output.getTags(CategoryContract.TagRequest(catIds))
    }

    override fun showCategories(categories: List<CategoryContract.DisplayCat>) {
        catAdapter?.setCategories(categories)
    }

    override fun showCategoryError(error: Error) {
        catAdapter?.setError()
        // If the list already has items, a toast is enough. The dialog appears only when the list
        // is empty and isShown is true. Close clears catIds and finishes, so the result is
        // cancelled. Try again repeats the whole category load.
        if ((catAdapter?.getItemCount() ?: 0) > 0) {
            showToast(error)
        } else if (isShown) {
            YCDialog.build(YCDialog.Builder(
                    this, error.title, error.message,
                    resources.getString(R.string.close),
                    {
                        it.dismiss()
                        catIds = arrayListOf()
                        finish()
                    },
                    resources.getString(R.string.tryAgain),
                    {
                        it.dismiss()
                        getCategories()
                    }
            )).show()
        }
    }

    override fun showTags(tags: List<CategoryContract.DisplayTags>) {
        tagAdapter?.setTags(tags)
    }

    override fun showTagError(error: Error) {
        tagAdapter?.setError()
        if ((tagAdapter?.getItemCount() ?: 0) > 0) {
            showToast(error)
        } else if (isShown) {
            YCDialog.build(YCDialog.Builder(
                    this, error.title, error.message,
                    resources.getString(R.string.close),
                    { it.dismiss(); onBackPressed() },
                    resources.getString(R.string.tryAgain),
                    {
                        it.dismiss()
                        getTags()
                    }
            )).show()
        }
    }

    override fun onClick(v: View?) {
        // Matches the clicked view against the same two action bar views that onCreate registered.
        when (v) {
            catActionBar.findViewById<ImageButton>(R.id.actionLeft) -> {
                onBackPressed()
            }
            catActionBar.findViewById<YCTinyButton>(R.id.actionTextRight) -> {
                when (state) {
                    CategoryActivity.State.CAT -> {
                        if (catAdapter != null) {
                            // Next does nothing without a selection. Otherwise it stores the
                            // chosen ids and moves on to tags.
                            if (catAdapter!!.getSelectedCategoryIds().isNotEmpty()) {
                                catIds = catAdapter!!.getSelectedCategoryIds()
                                getTags()
                            }
                        }
                    }
                    CategoryActivity.State.TAG -> {
                        if (tagAdapter != null) {
                            // Saving the tag ids before finish is what makes the result RESULT_OK,
                            // because catIds is already filled.
                            if (tagAdapter!!.getSelectedTagIds().isNotEmpty()) {
                                tagIds = tagAdapter!!.getSelectedTagIds()
                                finish()
                            }
                        }
                    }
                }
            }
        }
    }

    // Only a count of 1 or 0 changes the button, so it appears on the first selection and
    // disappears when none are left. Any other count, such as going from 2 to 3, leaves the button
    // as it is.
    override fun onCategorySelected(count: Int) {
        if (count == 1) {
            catActionBar.setRightTextButtonRes(R.string.next)
        } else if (count == 0) {
            catActionBar.setRightTextButton(null)
        }
    }

    override fun onTagSelected(count: Int) {
        if (count == 1) {
            catActionBar.setRightTextButtonRes(R.string.next)
        } else if (count == 0) {
            catActionBar.setRightTextButton(null)
        }
    }

    private fun scrollToTop() {
        // Expands the app bar with animation and scrolls the list back to its start, so each stage
        // opens at the top.
        catAppBar.setExpanded(true, true)
        catList.scrollTo(0, 0)
    }

}
