/*
 * Shows a bottom sheet that lists a caller-chosen set of contact channels and reports the tapped
 * one to a delegate. instantiate sets the set and the delegate, and the view is built in code as a
 * titled vertical list. The set survives recreation as enum ordinals, saved in onSaveInstanceState
 * and read back at the top of onCreateView before the adapter uses it.
 */
package com.sylavan.app.ui.widget.sheet

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.sylavan.app.R
import com.sylavan.app.ui.adapter.simple.SimpleAdapter
import com.sylavan.app.ui.adapter.simple.SimpleDelegate
import com.sylavan.app.ui.adapter.simple.SimpleItem
import com.sylavan.app.ui.widget.YCTextView
import com.sylavan.app.ui.widget.recycler.HorizontalLightDividerDecoration

class ContactOrgaPicker : BaseBottomSheet(), SimpleDelegate<ContactOrgaPicker.ContactItem> {

    enum class Contact(val res: Int) {
        FACEBOOK(R.string.orgaContactFacebook),
        TWITTER(R.string.orgaContactTwitter)
    }

    inner class ContactItem(val contact: Contact) : SimpleItem {
        override fun getText(): String {
            return resources.getString(contact.res)
        }
    }

    interface ContactOrgaDelegate {
        fun onContactClicked(contact: Contact)
    }

    /**
     * Set by instantiate, and after recreation read back from the Bundle written in
     * onSaveInstanceState. Reading it before then throws UninitializedPropertyAccessException,
     * so always create the picker through instantiate.
     */
    private lateinit var contacts: Set<Contact>
    /**
     * Set only by instantiate and, unlike contacts, not written to the saved state.
     */
    private lateinit var contactDelegate: ContactOrgaDelegate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Ordinals map back by position in Contact.values(), so a saved [1, 0] gives TWITTER then
        // FACEBOOK, and reordering the enum constants changes what a restored sheet shows. With no
        // saved state, the set from instantiate is kept.
        savedInstanceState?.getIntArray(EXTRA_CONTACTS)?.let { ordinals -> contacts = ordinals.map { Contact.values()[it] }.toSet() }
        return LinearLayout(context).run {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.color.white)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // One medium margin, used as padding on all four sides of the title.
            val m = resources.getDimensionPixelSize(R.dimen.marginMedium)
            addView(YCTextView(context!!).apply {
                setText(R.string.orgaContact)
                setTextColor(resources.getColor(R.color.colorPrimary))
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.textSmall))
                setPadding(m, m, m, m)
            })
            addView(RecyclerView(context!!).apply {
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(HorizontalLightDividerDecoration())
                // Rows follow the iteration order of contacts; an empty set gives a sheet with
                // only the title.
                adapter = SimpleAdapter(contacts.map { ContactItem(it) }, this@ContactOrgaPicker)
            })
            // run returns this, so the LinearLayout itself is the view handed back.
            this
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Each Contact is stored as its ordinal in an IntArray under EXTRA_CONTACTS.
        outState.putIntArray(EXTRA_CONTACTS, contacts.map { it.ordinal }.toIntArray())
        super.onSaveInstanceState(outState)
    }

    fun show(fm: FragmentManager) {
        show(fm, TAG)
    }

    override fun onClick(item: ContactItem) {
        // Only notifies the delegate; unlike the other pickers here, the sheet is not dismissed.
        contactDelegate.onContactClicked(item.contact)
    }

    companion object {

        val TAG = "ContactOrgaPicker"
        private const val EXTRA_CONTACTS = "contacts"

        fun instantiate(contacts: Set<Contact>, contactDelegate: ContactOrgaDelegate): ContactOrgaPicker {
            return ContactOrgaPicker().apply {
                this.contacts = contacts
                this.contactDelegate = contactDelegate
            }
        }
    }
}
