package com.sylavan.app.ui.adapter.main.event.ticket.pager

import android.support.v4.view.PagerAdapter
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup

import com.sylavan.app.R
import com.sylavan.app.contract.event.ticket.ticketDetails.TicketDetailsContract
import com.sylavan.app.ui.adapter.BasePagerViewHolder
import com.sylavan.app.ui.adapter.event.ticket.pager.TicketContentViewHolder

class TicketPagerAdapter(val activity: AppCompatActivity,
                         val ticketDetailsInteractor: TicketDetailsContract.Interactor) : PagerAdapter() {

    /**
     * Remet la liste de tickets
     */
    var tickets: List<TicketDetailsContract.DisplayTicket> = emptyList()
        set(value) {
            field = value
            // Needed so the pager queries getCount again after the list changes.
            notifyDataSetChanged() // Mets à jour l'adapteur
        }

    /**
     * Permet de savoir si la vue passée en paramètre correspond à l'objet passé en paramètre
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean{
        // instantiateItem returns the page view itself as the key object.
        return view == obj
    }

    /**
     * Permet de charger la vue d'un ticket
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        // Création de la vue du pager
        val rootView: View = if (tickets.isNotEmpty()){
            // With an empty list getCount is 1, and that single page uses the empty layout below.
            val ticket = tickets[position]
            // Full ticket content only when the ticket is moderated and has a non-blank token.
            // Otherwise the moderation layout is shown.
            if (ticket.isModerate && ticket.token.isNotBlank()){
                TicketContentViewHolder(activity, container, ticketDetailsInteractor).bind(ticket).itemView
            } else {
                object : BasePagerViewHolder<Any>(activity, container, R.layout.adapter_pager_ticket_moderate){}.itemView
            }
        } else{
            object : BasePagerViewHolder<Any>(activity, container, R.layout.adapter_pager_ticket_empty){}.itemView
        }

        // Ajoute la vue au conteneur
        container.addView(rootView)

        // Renvoie vue
        return rootView
    }


    /**
     * Retire l'objet passé en paramètre du conteneur passé en paramètre
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The object is the view returned by instantiateItem.
        container.removeView(obj as View)
    }

    /**
     * Renvoie le nombre de ticket dans l'adapter
     */
    override fun getCount(): Int {
        // Always at least one page, so an empty list still shows the empty-state page.
        return if (tickets.isEmpty()) 1 else tickets.size
    }

}
