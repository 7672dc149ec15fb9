/*
 * Keeps a single daily reminder event in the system calendar and stores its event id in SpHelper
 * under KEY_EVENT_ID. A non-empty stored id is what counts as the reminder being added. When
 * either calendar permission is missing, updateRemind only requests them and returns, so the
 * caller must call it again after they are granted. With both permissions granted it adds or
 * removes the event, then posts the stored state in both events. Adding needs a calendar id, which
 * findCalendar takes from the first calendar found or from a newly created local one.
 */
package com.garrilix.walk.utils

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.CalendarContract
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.garrilix.common.event.CalendarRemindEvent
import com.garrilix.common.event.SignCalendarRemindEvent
import org.greenrobot.eventbus.EventBus
import unnamed.SpHelper
import java.util.Calendar
import java.util.TimeZone

/**
 * The daily sign-in reminder in the phone's calendar: a repeating event that updateRemind adds or
 * removes once the calendar permissions are granted (else they are asked for with the given
 * request code), telling the result through SignCalendarRemindEvent and CalendarRemindEvent.
 */
class CalendarRemindHelper {

    fun updateRemind(requestCode: Int, activity: Activity, fragment: Fragment?, add: Boolean) {
        // If either of the two permissions is missing, the request is sent and the method returns
        // without touching the calendar or posting any event.
        if (PERMISSIONS.any { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }) {
            if (fragment != null) {
                fragment.requestPermissions(PERMISSIONS, requestCode)
            } else {
                ActivityCompat.requestPermissions(activity, PERMISSIONS, requestCode)
            }
            return
        }
        // Both events carry isRemindAdded as read after the change. An add that gives up early,
        // with no calendar or a null insert, therefore reports false.
        if (add) addRemind(activity) else removeRemind(activity)
        EventBus.getDefault().post(SignCalendarRemindEvent(isRemindAdded(activity)))
        EventBus.getDefault().post(CalendarRemindEvent(isRemindAdded(activity)))
    }

    private fun addRemind(context: Context) {
        // A stored id means the event already exists as far as this helper can tell; without this
        // check, a second add would insert another daily event.
        if (isRemindAdded(context)) return
        val calendarId = findCalendar(context) ?: return
        // The start is 09:00:00 today in the local time zone. Milliseconds are kept from the
        // current time.
        val start = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 9)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }.timeInMillis
        val event = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, "签到提醒")
            put(CalendarContract.Events.DESCRIPTION, "今天的签到奖励还没领取，快来签到吧")
            put(CalendarContract.Events.DTSTART, start)
            // A repeating event gives its length as DURATION rather than DTEND. PT10M makes each
            // daily occurrence ten minutes long.
            put(CalendarContract.Events.DURATION, "PT10M")
            put(CalendarContract.Events.RRULE, "FREQ=DAILY")
            put(CalendarContract.Events.HAS_ALARM, 1)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        // A null uri means the insert failed. Nothing is stored, so the reminder still counts as
        // not added.
        val uri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, event) ?: return
        val eventId = ContentUris.parseId(uri)
        context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, ContentValues().apply {
            put(CalendarContract.Reminders.EVENT_ID, eventId)
            // MINUTES 0 sets the alert for the event's start, 09:00.
            put(CalendarContract.Reminders.MINUTES, 0)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        })
        // The id is stored as a string: removeRemind parses it back, and isRemindAdded tests it
        // for emptiness.
        SpHelper.putString(KEY_EVENT_ID, eventId.toString())
    }

    private fun removeRemind(context: Context) {
        // An empty or unparsable stored value gives null, so nothing is deleted and the stored
        // value stays as it is.
        val eventId = SpHelper.getString(KEY_EVENT_ID).toLongOrNull() ?: return
        // The stored id is cleared after the delete, whatever number of rows the delete reports.
        context.contentResolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null)
        SpHelper.putString(KEY_EVENT_ID, "")
    }

    /** The first calendar on the phone, else a local one made for the app. */
    private fun findCalendar(context: Context): Long? {
        // use closes the cursor even when the method returns from inside the block.
        context.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID), null, null, null
        )?.use { if (it.moveToFirst()) return it.getLong(0) }
        // Inserting a calendar goes through the sync-adapter form of the URI, with the account
        // name and type as query parameters that match the values inserted.
        val uri: Uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT)
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            .build()
        val values = ContentValues().apply {
            put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT)
            put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            put(CalendarContract.Calendars.NAME, ACCOUNT)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT)
            put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT)
            put(CalendarContract.Calendars.VISIBLE, 1)
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
        }
        // Returns the new calendar's id, or null when the insert fails, and then addRemind gives
        // up.
        return context.contentResolver.insert(uri, values)?.let { ContentUris.parseId(it) }
    }

    companion object {
        private const val KEY_EVENT_ID = "KEY_SIGN_REMIND_EVENT_ID"
        private const val ACCOUNT = "walk"
        private val PERMISSIONS = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

        /**
         * Only the stored id is read, not the calendar, so an event deleted outside this helper
         * still counts as added.
         */
        fun isRemindAdded(context: Context): Boolean = SpHelper.getString(KEY_EVENT_ID).isNotEmpty()
    }
}
