/*
 * Serves the com.android.calendar authority from memory. The first path segment of each URI names
 * a table, which is created on first use. Rows in every table take ids from one shared counter.
 * Query returns only the _id column, insert stores the values and returns the row's URI, delete
 * removes the row whose id ends the URI, and update changes nothing.
 */
package com.garrilix.walk.signin

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

/** The phone's calendar for the tests: the rows of each table (calendars, events, reminders) by id. */
class CalendarProvider : ContentProvider() {
    val tables = mutableMapOf<String, MutableMap<Long, ContentValues>>()
    private var nextId = 1L

    private fun table(uri: Uri) = tables.getOrPut(uri.pathSegments[0]) { mutableMapOf() }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        MatrixCursor(arrayOf("_id")).apply { table(uri).keys.forEach { addRow(arrayOf(it)) } }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = nextId++
        table(uri)[id] = values ?: ContentValues()
        return ContentUris.withAppendedId(Uri.parse("content://${uri.authority}/${uri.pathSegments[0]}"), id)
    }

    override fun delete(uri: Uri, selection: String?, args: Array<String>?) =
        if (table(uri).remove(ContentUris.parseId(uri)) != null) 1 else 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    override fun getType(uri: Uri): String? = null
}
