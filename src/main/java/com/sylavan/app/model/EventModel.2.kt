package com.sylavan.app.model

import com.sylavan.app.contract.main.MainContract
import com.sylavan.app.tools.Utils
import com.sylavan.app.tools.date.DateUtils

fun EventModel.toDisplay(): MainContract.DisplayEvent =
        MainContract.DisplayEvent(
                id, name, this.imageUrl,
                DateUtils.getEventDate(begin, end),
                type, Utils.getColorForType(typeId = typeId),
                place.simpleName, orgaId, orgaName, orgaImageProfileUrl)

fun Collection<EventModel>.toDisplay(): List<MainContract.DisplayEvent> {
    val display = mutableListOf<MainContract.DisplayEvent>()
    // Sort by begin first, then by lower-cased name, so events with the same start are listed
    // alphabetically regardless of case. The receiver is left unchanged.
    this.sortedWith(compareBy( {it.begin}, {it.name.toLowerCase()})).forEach {
        display.add(it.toDisplay())
    }
    return display
}
