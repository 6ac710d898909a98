/*
 * Shows the step indicator for the explanation row.
 */
package com.sylavan.app.ui.adapter.location

import android.view.ViewGroup

import com.sylavan.app.R
import com.sylavan.app.ui.adapter.BaseViewHolder
import com.sylavan.app.ui.widget.YCStep

class LocationExplainationViewHolder(parent: ViewGroup):BaseViewHolder(parent, R.layout.adapter_location_explaination) {
    fun bindHolder(stepCount: Int, stepTotal: Int) {
        // A single step out of one (1 of 1) hides the indicator by setting null; any other pair,
        // e.g. 2 of 3, is shown.
        if(stepCount == 1 && stepCount == stepTotal) {
            itemView.findViewById<YCStep>(R.id.locationStep).step = null
        } else {
            itemView.findViewById<YCStep>(R.id.locationStep).step = Pair(stepCount, stepTotal)
        }
    }
}
