/*
 * Keeps events in one SQL table through LiteHelper's chained insert, select, update and delete
 * builders, turning EventModel into ContentValues and back. Removal is soft at first: rows get
 * is_deleted set, and every read filters on is_deleted false. clean later deletes flagged rows for
 * real. Before inserting, the stored row with the same id is looked up so its is_user flag
 * survives being overwritten by fresh data.
 */
package com.sylavan.app.worker.store.local.lite

import android.content.ContentValues

import com.sylavan.app.model.EventModel
import com.sylavan.app.worker.store.local.LocalEventModule

class LiteLocalEventModule(val lite: LiteHelper) : LocalEventModule {

    companion object {
        private const val TABLE_NAME = "event"
        private const val ID = "id"
        private const val NAME = "name"
        private const val DESC = "desc"
        private const val BEGIN = "begin"
        private const val END = "end"
        private const val IMAGE_URL = "image_url"
        private const val IS_USER = "is_user"
        private const val IS_DELETED = "is_deleted"

        /**
         * Only builds the DDL string; the caller runs it. The two flags are declared BOOLEAN, and
         * fromSQL reads them back as integers compared with 1.
         */
        fun createTable() = "CREATE TABLE $TABLE_NAME ($ID INTEGER primary key,$NAME TEXT,$DESC TEXT,$BEGIN INTEGER,$END INTEGER,$IMAGE_URL TEXT,$IS_USER BOOLEAN,$IS_DELETED BOOLEAN);"
    }

    /**
     * Marks only rows with is_user set as deleted; cached events are left as they are.
     */
    override fun subDeleteUserEvents() {
        lite.updateOn(TABLE_NAME)
                .field(IS_DELETED, true)
                .where(LiteHelper.WhereClause()
                        .equals(IS_USER, true))
                .execute()
    }

    override fun addEvents(events: List<EventModel>) {
        // Copies isUser from the stored, non-deleted row with the same id onto each incoming
        // event; an event with no such row keeps its own isUser value.
        events.forEach { event ->
            getEvent(event.id)?.let {
                event.isUser = it.isUser
            }
        }
        // All events are added to one insert builder and run by a single execute call.
        val query = lite.insertOn(TABLE_NAME)
        events.forEach { event ->
            query.add(event.toSQL())
        }
        query.execute()
    }

    override fun addEvent(event: EventModel) {
        getEvent(event.id)?.let {
            event.isUser = it.isUser
        }
        lite.insertOn(TABLE_NAME)
                .add(event.toSQL())
                .execute()
    }

    /**
     * Returns the non-deleted rows marked as user events, ordered by begin and, for equal begin,
     * by name.
     */
    override val userEvents:List<EventModel> get() {
        val list = mutableListOf<EventModel>()
        lite.selectOn(TABLE_NAME)
                .where(LiteHelper.WhereClause()
                        .equals(IS_DELETED, false)
                        .and().equals(IS_USER,true))
                .orderBy(LiteHelper.OrderBy()
                        .add(BEGIN, LiteHelper.OrderBy.Order.ASC)
                        .add(NAME, LiteHelper.OrderBy.Order.ASC))
                .execute().forEach { list.add(it.fromSQL()) }
        return list
    }

    /**
     * Uses the same order as userEvents but has no is_user filter, so user events appear here too.
     */
    override val cachedEvents:List<EventModel> get() {
        val list = mutableListOf<EventModel>()
        lite.selectOn(TABLE_NAME)
                .where(LiteHelper.WhereClause()
                        .equals(IS_DELETED, false))
                .orderBy(LiteHelper.OrderBy()
                        .add(BEGIN, LiteHelper.OrderBy.Order.ASC)
                        .add(NAME, LiteHelper.OrderBy.Order.ASC))
                .execute().forEach { list.add(it.fromSQL()) }
        return list
    }

    /**
     * Returns null when no row has this id or that row is flagged deleted; max(1) limits the
     * result to one row.
     */
    override fun getEvent(eventId: Int): EventModel? = lite.selectOn(TABLE_NAME)
            .where(LiteHelper.WhereClause()
                    .equals(ID, eventId)
                    .and().equals(IS_DELETED, false))
            .max(1)
            .execute()
            .firstOrNull()
            ?.fromSQL()

    /**
     * Physically removes rows that are flagged deleted and are not user events; flagged rows with
     * is_user set are kept.
     */
    override fun clean() {
        lite.deleteOn(TABLE_NAME)
                .where(LiteHelper.WhereClause()
                        .equals(IS_USER, false)
                        .and().equals(IS_DELETED, true))
                .execute()
    }

    override fun drop() {
        // There is no where clause, so every row is removed, user events included.
        lite.deleteOn(TABLE_NAME).execute()
    }

    /**
     * Writes is_deleted as false for every event, whatever flag the stored row had.
     */
    private fun EventModel.toSQL() = ContentValues().apply {
        put(ID, id)
        put(NAME, name)
        put(DESC, desc)
        put(BEGIN, begin)
        put(END, end)
        put(IMAGE_URL, imageUrl)
        put(IS_USER, isUser)
        put(IS_DELETED, false)
    }

    private fun ContentValues.fromSQL() = EventModel().also {
        it.id = getAsInteger(ID)
        it.name = getAsString(NAME)
        it.desc = getAsString(DESC)
        it.begin = getAsLong(BEGIN)
        it.end = getAsLong(END)
        it.imageUrl = getAsString(IMAGE_URL)
        // A missing value or any value other than 1 yields false.
        it.isUser = getAsInteger(IS_USER) == 1
    }

}
