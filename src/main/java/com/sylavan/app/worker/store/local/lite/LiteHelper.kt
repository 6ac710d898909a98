package com.sylavan.app.worker.store.local.lite

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.sylavan.app.tools.Injector

/**
 * Sqlite helper working like an ORM
 * It is abstracted to be easier to use and prevent open to many sqlite opened connection.
 * This helper depend on any context, injector will provide it
 * @see Injector.context
 **/
class LiteHelper(context: Context = Injector.context)
    : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
    companion object {
        /**
         * Name of database file
         **/
        private const val DB_NAME = "sylavan.sqlite"

        /**
         * Version of database
         **/
        private const val DB_VERSION = 1

        /**
         * Boolean values as they are stored in the database
         **/
        private const val TRUE = "1"
        private const val FALSE = "0"

        /**
         * A tag name for log
         **/
        internal val TAG = LiteHelper::class.java.simpleName
    }

    /**
     * Thrown when wrong behave of lite
     **/
    class LiteException(explaination: String) : Exception(explaination)

    /**
     * Each subclass builds one SQL statement, and execute() runs it against a freshly opened
     * database.
     */
    abstract class Query<R>(protected val tableName: String) {
        abstract fun execute(): R
    }

    /**
     * ORM Insert query, created by [LiteHelper.insertOn]
     * Each added row has its own behaviour when it is already inserted
     * (SQLiteDatabase.CONFLICT_XXX)
     * @see LiteHelper.insertOn
     **/
    inner class InsertQuery(tableName: String) : Query<LongArray>(tableName) {
        /**
         * Rows are keyed by their ContentValues, so adding an equal row again keeps one entry with
         * the latest conflict flag. Rows also run in hash order rather than in the order they were
         * added.
         */
        val items = HashMap<ContentValues, Int>()

        /**
         * Defaults to CONFLICT_REPLACE, so a row clashing on a unique key replaces the existing
         * one.
         */
        fun add(values: ContentValues, conflictFlag: Int = SQLiteDatabase.CONFLICT_REPLACE): InsertQuery {
            items[values] = conflictFlag
            return this
        }

        override fun execute(): LongArray {
            // One slot per distinct row; an empty query still opens and closes the database and
            // returns an empty array.
            val ids =  LongArray(items.size)
            execute { db ->
                println("$TAG - INSERT INTO $tableName VALUES ${items.toString()}")
                var i = 0
                items.forEach {
                    // Each id is the new row id, or -1 when the row was not inserted, and ids
                    // follow the same iteration order as items.
                    ids[i] = db.insertWithOnConflict(tableName, null, it.key, it.value)
                    i++
                }
            }
            return ids
        }
    }

    /**
     * ORM Update query, created by [LiteHelper.updateOn]
     * @see LiteHelper.updateOn
     **/
    inner class UpdateQuery(tableName: String) : Query<Int>(tableName) {

        val items = ContentValues()

        var whereClause: WhereClause? = null

        /**
         * Only the listed types are accepted, and any other type throws LiteException before the
         * value is stored.
         */
        fun field(key: String, value: Any): UpdateQuery {
            when (value) {
                is Short -> items.put(key, value)
                is Int -> items.put(key, value)
                is Long -> items.put(key, value)
                is Float -> items.put(key, value)
                is Double -> items.put(key, value)
                is String -> items.put(key, value)
                is Boolean -> items.put(key, value)
                is Byte -> items.put(key, value)
                is ByteArray -> items.put(key, value)
                else -> throw LiteException("${value::class.java.simpleName} is not handle (maybe not yet)")
            }
            return this
        }

        fun where(clause: WhereClause): UpdateQuery {
            whereClause = clause
            return this
        }

        override fun execute(): Int {
            var affectedRows = 0
            execute { db ->
                if (whereClause != null) {
                    println("$TAG - UPDATE $tableName SET ${items.toString()} WHERE ${whereClause.toString()}")
                    affectedRows = db.update(tableName, items, whereClause.toString(), null)
                } else {
                    println("$TAG - UPDATE $tableName SET ${items.toString()}")
                    // A null where clause updates every row of the table.
                    affectedRows = db.update(tableName, items, null, null)
                }
            }
            return affectedRows
        }
    }

    /**
     * ORM Select query, created by [LiteHelper.selectOn]
     * @see LiteHelper.selectOn
     **/
    inner class SelectQuery(tableName: String) : Query<List<ContentValues>>(tableName) {

        var max: Int? = null

        val fields = ArrayList<String>()

        var orderBy: OrderBy? = null

        var whereClause: WhereClause? = null

        fun fields(vararg fields: String): SelectQuery {
            fields.forEach {
                this.fields.add(it)
            }
            return this
        }

        fun max(count: Int): SelectQuery {
            this.max = count
            return this
        }

        fun where(clause: WhereClause): SelectQuery {
            this.whereClause = clause
            return this
        }

        fun orderBy(orderBy: OrderBy): SelectQuery {
            this.orderBy = orderBy
            return this
        }

        override fun execute(): List<ContentValues> {
            val list = ArrayList<ContentValues>()
            execute { db ->
                var req = if (fields.isEmpty()) {
                    "SELECT * "
                } else {
                    "SELECT ${fields.joinToString(", ")} "
                } + "FROM $tableName "
                // Each clause ends with a space so the next one can be appended directly.
                if (whereClause != null) {
                    req += "WHERE ${whereClause.toString()} "
                }
                if (orderBy != null) {
                    req += "ORDER BY ${orderBy.toString()}"
                }
                println("$TAG - $req")
                db.rawQuery(req, null).use { cursor ->
                    while (cursor.moveToNext()) {
                        // The limit is applied while reading the cursor because the SQL has no
                        // LIMIT, so a max of 0 returns an empty list.
                        if (max != null && list.size >= max!!) {
                            break
                        }
                        val values = ContentValues()
                        cursor.columnNames.forEach {
                            val index = cursor.getColumnIndex(it)
                            // Columns holding NULL match no branch and get no key in the returned
                            // row.
                            when (cursor.getType(index)) {
                                Cursor.FIELD_TYPE_BLOB -> values.put(it, cursor.getBlob(index))
                                Cursor.FIELD_TYPE_FLOAT -> values.put(it, cursor.getFloat(index))
                                Cursor.FIELD_TYPE_INTEGER -> values.put(it, cursor.getLong(index))
                                Cursor.FIELD_TYPE_STRING -> values.put(it, cursor.getString(index))
                            }
                        }
                        list.add(values)
                    }
                }
            }
            return list
        }
    }

    /**
     * ORM Delete query, created by [LiteHelper.deleteOn]
     * @see LiteHelper.deleteOn
     **/
    inner class DeleteQuery(tableName: String) : Query<Int>(tableName) {

        var whereClause: WhereClause? = null

        fun where(clause: WhereClause): DeleteQuery {
            this.whereClause = clause
            return this
        }

        override fun execute(): Int {
            var affectedRows = 0
            execute { db ->
                if (whereClause != null) {
                    println("$TAG - DELETE FROM $tableName WHERE ${whereClause.toString()}")
                    affectedRows = db.delete(tableName, whereClause.toString(), null)
                } else {
                    println("$TAG - DELETE FROM $tableName")
                    // A null where clause deletes every row of the table.
                    affectedRows = db.delete(tableName, null, null)
                }
            }
            return affectedRows
        }
    }

    class OrderBy {
        private val map = ArrayList<Pair<String, Order>>()

        fun add(key: String, order: Order): OrderBy {
            map.add(key to order)
            return this
        }

        /**
         * Example: add("date", DESC).add("name", ASC) gives "date DESC, name ASC", and with no
         * entries the result is empty.
         */
        override fun toString(): String {
            return map.joinToString(", ") { "${it.first} ${it.second}" }
        }

        enum class Order {
            ASC,
            DESC
        }
    }

    /**
     * Prepare a where clause for [UpdateQuery] or [SelectQuery] or [DeleteQuery]
     **/
    class WhereClause {
        private var clause = ""

        /**
         * Example: equals("id", 3).and().equals("name", "O'Neil") gives "id=3 AND
         * name='O''Neil'", and the doubled space is harmless in SQL.
         */
        fun equals(key: String, value: Any): WhereClause {
            // Only a space is added between conditions, so and() or or() must supply the
            // connector.
            if (clause.isNotEmpty()) {
                clause += " "
            }
            // Booleans are written as 1 or 0, the form they take in the database.
            clause += when (value) {
                is Short -> "$key=$value"
                is Int -> "$key=$value"
                is Long -> "$key=$value"
                is Float -> "$key=$value"
                is Double -> "$key=$value"
                // single quotes are doubled so the value stays a SQL string literal
                is String -> "$key='${value.replace("'", "''")}'"
                is Boolean -> "$key=${if (value) TRUE else FALSE}"
                is Byte -> "$key=$value"
                is ByteArray -> "$key=${blobLiteral(value)}"
                else -> throw LiteException("${value::class.java.simpleName} is not handle (maybe not yet)")
            }
            return this
        }

        fun notEquals(key: String, value: Any): WhereClause {
            if (clause.isNotEmpty()) {
                clause += " "
            }
            clause += when (value) {
                is Short -> "$key!=$value"
                is Int -> "$key!=$value"
                is Long -> "$key!=$value"
                is Float -> "$key!=$value"
                is Double -> "$key!=$value"
                // single quotes are doubled so the value stays a SQL string literal
                is String -> "$key!='${value.replace("'", "''")}'"
                is Boolean -> "$key!=${if (value) TRUE else FALSE}"
                is Byte -> "$key!=$value"
                is ByteArray -> "$key!=${blobLiteral(value)}"
                else -> throw LiteException("${value::class.java.simpleName} is not handle (maybe not yet)")
            }
            return this
        }

        // A byte array is written as an SQL blob literal, e.g. X'0aff'.
        private fun blobLiteral(value: ByteArray) = "X'${value.joinToString("") { "%02x".format(it.toInt() and 0xff) }}'"

        fun like(key: String, value: String): WhereClause {
            if (clause.isNotEmpty()) {
                clause += " "
            }
            // single quotes are doubled so the pattern stays a SQL string literal
            clause += "$key LIKE '${value.replace("'", "''")}'"
            return this
        }

        fun and(): WhereClause {
            clause += " AND "
            return this
        }

        fun or(): WhereClause {
            clause += " OR "
            return this
        }

        /**
         * Only a parenthesis is appended, so callers must balance group() with endGroup().
         */
        fun group(): WhereClause {
            clause += " ( "
            return this
        }

        fun endGroup(): WhereClause {
            clause += " ) "
            return this
        }

        override fun toString(): String {
            return clause
        }
    }

    /**
     * Open the writable database, run the action on it and close it
     **/
    private fun execute(action: (SQLiteDatabase) -> Unit) {
        // Opening the writable database creates the file and runs onCreate on first use.
        val db = writableDatabase
        action(db)
        // The database is closed after every query, so no connection stays open between queries.
        db.close()
    }

    /**
     * Create an insert query ready to add some objects
     **/
    fun insertOn(tableName: String): InsertQuery {
        return InsertQuery(tableName)
    }

    /**
     * Create an update query ready to edit objets
     **/
    fun updateOn(tableName: String): UpdateQuery {
        return UpdateQuery(tableName)
    }

    /**
     * Create a select query ready to search
     **/
    fun selectOn(tableName: String): SelectQuery {
        return SelectQuery(tableName)
    }

    /**
     * Create a delete query ready to remove objets
     **/
    fun deleteOn(tableName: String): DeleteQuery {
        return DeleteQuery(tableName)
    }

    /**
     * Create database at db initialization
     **/
    override fun onCreate(db: SQLiteDatabase?) {
        // Runs only when the database file does not exist yet, so later schema changes need a new
        // DB_VERSION.
        db?.execSQL(LiteLocalEventModule.createTable())
    }

    /**
     * No migration is done between versions
     **/
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }
}
