/*
 * Offers every UserModel.Gender value in a bottom sheet, hands the chosen one to a delegate, then
 * closes. onCreateView inflates the shared sheet_picker layout. onViewCreated fills it with a
 * title, a hidden right action and the list. instantiate must set delegate before a click arrives.
 */
package com.sylavan.app.ui.widget.sheet

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sylavan.app.R
import com.sylavan.app.model.UserModel
import com.sylavan.app.ui.adapter.simple.SimpleAdapter
import com.sylavan.app.ui.adapter.simple.SimpleDelegate
import com.sylavan.app.ui.adapter.simple.SimpleItem
import com.sylavan.app.ui.widget.YCTextView
import com.sylavan.app.ui.widget.YCTinyButton
import com.sylavan.app.ui.widget.recycler.HorizontalLightDividerDecoration

class GenderPicker: BaseBottomSheet(), SimpleDelegate<GenderPicker.GenderItem> {

    interface GenderDelegate {

        fun onGenderSelected(gender: UserModel.Gender)
    }

    inner class GenderItem(val gender: UserModel.Gender) : SimpleItem {
        override fun getText(): String {
            return resources.getString(gender.res)
        }
    }

    /**
     * Public and lateinit: a click before it is set throws UninitializedPropertyAccessException,
     * and it is not kept across recreation.
     */
    lateinit var delegate: GenderDelegate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.sheet_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<YCTextView>(R.id.pickerTitle).setText(R.string.genderPickerTitle)
        // The layout's right action is not used by this picker.
        view.findViewById<YCTinyButton>(R.id.pickerRightAction).visibility = View.GONE
        view.findViewById<RecyclerView>(R.id.pickerList).let {
            it.layoutManager = LinearLayoutManager(context)
            it.addItemDecoration(HorizontalLightDividerDecoration())
            // Rows follow the declaration order of UserModel.Gender.
            it.adapter = SimpleAdapter(UserModel.Gender.values().map { gender -> GenderItem(gender) }, this@GenderPicker)
        }
    }

    fun show(fm: FragmentManager) {
        show(fm, TAG)
    }

    override fun onClick(item: GenderItem) {
        // The delegate is called before dismiss, so it receives the gender before the sheet
        // closes.
        delegate.onGenderSelected(item.gender)
        dismiss()
    }

    companion object {

        val TAG = "GenderPicker"

        fun instantiate(delegate: GenderDelegate): GenderPicker {
            return GenderPicker().apply {
                this.delegate = delegate
            }
        }
    }
}
