/*
 * Routes clicks from many screens through one View.OnClickListener. The integer kind picks a
 * branch, and that branch casts target and payload to the types it expects, so a mismatch only
 * shows up as a ClassCastException when the view is clicked. The branches fall into a few groups:
 * saving a preference and refreshing a fragment, sharing formatted date or poem text, opening
 * calendar events or web links through intents, moving the calendar to a holiday's date, opening
 * poem screens and bottom sheets, and loading online content after a network check. Kind 17 builds
 * a new ClickHandler of kind 18 for the share button of the sheet it shows, so one handler can
 * lead to another.
 */
package app.ui.dialog

import listeners2.HideCardListener
import listeners2.SettingsOpenListener

import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import app.obbefen.cal.R
import app.obbefen.cal.lib.SimpleCalendar
import app.obbefen.cal.lib.SimpleCalendarString
import app.obbefen.cal.lib.simple_Code
import app.obbefen.cal.lib.SimpleItemModel.itemCountDown
import app.obbefen.cal.lib.calendar.CivilDate
import app.obbefen.cal.lib.calendar.IslamicDate
import app.obbefen.cal.lib.calendar.PersianDate
import app.obbefen.cal.lib.event.GoogleCalendar
import app.obbefen.cal.lib.firebase.FirbaseActivity
import app.obbefen.cal.lib.holiday.CalendarRecord
import app.obbefen.cal.lib.holiday.SimpleEvent
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.ui.adab.AdabFragment
import app.obbefen.cal.ui.adab.album.DescActivity
import app.obbefen.cal.ui.adab.bookmark.BookmarkPoemRecyclerViewAdapter
import app.obbefen.cal.ui.adab.bookmark.dbModelBookmark
import app.obbefen.cal.ui.adab.poem.db_poem.dbHelperCat
import app.obbefen.cal.ui.adab.poem.db_poem.dbHelperPoem
import app.obbefen.cal.ui.adab.poem.db_poem.dbHelperPoet
import app.obbefen.cal.ui.adab.poem.db_poem.dbModelPoem
import app.obbefen.cal.ui.adab.poem.fragment.ListRecyclerViewAdapter
import app.obbefen.cal.ui.adab.poem.fragment.SubRecyclerViewAdapter
import app.obbefen.cal.ui.adab.poem.poet.Fragment_Gallery
import app.obbefen.cal.ui.adab.poem.poet.PoetActivity
import app.obbefen.cal.ui.adab.poem.verse.Fragment_Comment
import app.obbefen.cal.ui.adab.poem.verse.Fragment_Khanesh
import app.obbefen.cal.ui.adab.poem.verse.Fragment_Song
import app.obbefen.cal.ui.adab.poem.verse.GalleryActivity
import app.obbefen.cal.ui.adab.poem.verse.VerseActivity
import app.obbefen.cal.ui.adab.poem.verse.db.CommentRecyclerViewAdapter
import app.obbefen.cal.ui.adab.poem.verse.db.GalleryRecyclerViewAdapter
import app.obbefen.cal.ui.adab.poem.verse.db.ListModelGallery
import app.obbefen.cal.ui.azan.BottomNotifSoundCallback
import app.obbefen.cal.ui.azan.adapter.RecyclerViewAdapterAzan
import app.obbefen.cal.ui.azan.adapter.database_list.item_azan
import app.obbefen.cal.ui.home.calendar.CalendarFragment
import app.obbefen.cal.ui.home.countdown.RecyclerViewAdapterCount
import app.obbefen.cal.ui.home.event.RecyclerViewAdapterEvent
import app.obbefen.cal.ui.home.event.RecyclerViewAdapterHoliday
import app.obbefen.cal.ui.home.event.RecyclerViewAdapterHolidaySearch
import app.obbefen.cal.ui.home.tools.date_converter.DateConverterFragment

import app.ui.text.CommonUtils

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Holds nothing but the three constructor values, so one instance can sit on a view and run on
 * every click. The order of target and payload differs by kind. Usually target is the adapter or
 * fragment and payload the data, but kinds 2 to 4, 8, 9 to 11, 17 and 28 put the data or holder in
 * target and the adapter or fragment in payload.
 */
class ClickHandler(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : View.OnClickListener {

    /**
     * The view argument is never read. Everything a branch needs comes from kind, target and
     * payload, which were captured at construction.
     */
    override fun onClick(view: View?) {
        when (kind) {

            // ************************** RecyclerViewAdapterAzan
            0-> {
                // Kind 0: target must be the azan adapter, whose listener is a
                // BottomNotifSoundCallback, and payload the chosen item_azan record.
                val adapter = target as RecyclerViewAdapterAzan
                val record = payload as item_azan
                try {
                    // The listener cast sits inside the try, so a listener of another type makes
                    // the click do nothing. Any exception in the three steps below is swallowed
                    // the same way.
                    val listener = adapter.listener as BottomNotifSoundCallback
                    val mode = record.id
                    // Stores the record id under one key per prayer; prayerIndex 2, for example,
                    // gives key azan_time_notification_2. Saving runs first, so if it throws, the
                    // fragment is not refreshed and the dialog stays open.
                    simplePrefs.putInt("azan_time_notification_" + listener.prayerIndex, mode)
                    listener.fragment.refresh()
                    listener.dialog.dismiss()
                }catch (e : Exception){

                }
            }
            // ************************** CalendarFragment Battery
            1 -> {

                // Kind 1: target is the calendar fragment, and payload is the card that the
                // neutral button's listener receives.
                val frag = target as CalendarFragment
                val cardContainer = payload as CardView
                // Shows a two-button alert on the fragment's context. The settings button's
                // listener gets the fragment and the remove button's listener gets the card, each
                // with 0 as its second argument.
                MaterialAlertDialogBuilder(frag.requireContext())
                    .setTitle(R.string.batterya)
                    .setMessage(R.string.batteryb)
                    .setPositiveButton(R.string.go_settings, SettingsOpenListener(frag, 0))
                    .setNeutralButton(R.string.remove, HideCardListener(cardContainer, 0))
                    .show()
            }
            2 -> {

                // Kinds 2, 3 and 4 share one pattern for Persian, Islamic and civil dates on the
                // calendar fragment. The day, the month name and the year are joined by spaces,
                // passed through formatText, and shared under the share string as title.
                val persianDate = target as PersianDate
                val f = payload as CalendarFragment
                // For day 5 of month 3, the text is "5 <name of month 3> <year>" before formatText
                // runs.
                val dateString =
                    "${persianDate.day} ${SimpleCalendarString.persianMonthName(persianDate.month, f.requireContext())} ${persianDate.year}"
                simple_Code.shareText(f.requireContext(),f.requireContext().getString(R.string.share),SimpleCalendarString.formatText(dateString))
            }
            3 -> {
                // Same as kind 2, but the month name comes from the Islamic month names.
                val islamicDate = target as IslamicDate
                val f = payload as CalendarFragment

                val dateString =
                    "${islamicDate.day} ${SimpleCalendarString.islamicMonthName(islamicDate.month, f.requireContext())} ${islamicDate.year}"
                simple_Code.shareText(f.requireContext(),f.requireContext().getString(R.string.share),SimpleCalendarString.formatText(dateString))
            }
            4 -> {
                // Same as kind 2, with civil month names.
                val civilDate = target as CivilDate
                val f = payload as CalendarFragment

                val dateString =
                    "${civilDate.day} ${SimpleCalendarString.civilMonthName(civilDate.month, f.requireContext())} ${civilDate.year}"
                simple_Code.shareText(f.requireContext(),f.requireContext().getString(R.string.share),SimpleCalendarString.formatText(dateString))
            }

            // ************************** RecyclerViewAdapterCount
            5 -> {
                // Kind 5: appends itm.eventId as the last path segment of the calendar events
                // content URI, so id 42 ends in /events/42. It then starts an ACTION_VIEW intent
                // for that event from the adapter's context.
                val adapter = target as RecyclerViewAdapterCount
                val itm = payload as itemCountDown
                val context = adapter.context
                val eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, itm.eventId)
                context.startActivity(Intent(Intent.ACTION_VIEW, eventUri))
            }

            // ************************** RecyclerViewAdapterEvent
            6 -> {
                val adapter = target as RecyclerViewAdapterEvent
                val googleCalendar = payload as GoogleCalendar
                val eventId = googleCalendar.eventId
                val context = adapter.context
                // Kind 6 does the same as kind 5 for a GoogleCalendar payload, converting its
                // eventId with toLong before appending it.
                val eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId.toLong())
                context.startActivity(Intent(Intent.ACTION_VIEW, eventUri))
            }

            // ************************** RecyclerViewAdapterHoliday
            7 -> {
                // Kind 7: shares the holiday record's title together with the adapter's current
                // day written in all three calendars.
                val adapter = target as RecyclerViewAdapterHoliday
                val record = payload as CalendarRecord
                val context = adapter.context

                val persian = adapter.persianDate
                // Both the civil and the Islamic date are converted from the adapter's Persian
                // date, so all three lines describe the same day.
                val civil = CivilDate(persian)
                val hejri = IslamicDate(persian)

                // build date line: "weekday, day month year"
                val weekDay = SimpleCalendar.dayOfWeek(civil)
                val weekDayName = SimpleCalendarString.weekDayName(weekDay, context)
                // The weekday is computed from the civil date and followed by a comma and space,
                // so the first line reads "<weekday>, <day> <Persian month> <year>".
                val dateLine = CommonUtils.createBuilderPair(weekDayName,", ").append(
                    "${persian.day} ${SimpleCalendarString.persianMonthName(persian.month,context)} ${persian.year}"
                ).toString()
                val miladLine = "${civil.day} ${SimpleCalendarString.civilMonthName(civil.month, context)} ${civil.year}"
                val hejriLine = "${hejri.day} ${SimpleCalendarString.islamicMonthName(hejri.month,context)} ${hejri.year}"
                // The block is the Persian line, a newline, then the civil line and the Islamic
                // line joined by a comma and space.
                val calendarsBlock = SimpleCalendarString.formatText(
                    "$dateLine" + "\n" +
                            miladLine + ", " +
                            hejriLine
                )
                // The final text is the record title, a blank line, then the calendar block, with
                // formatText applied again to the whole. It is sent through shareEvent rather than
                // shareText.
                val shareContent = SimpleCalendarString.formatText("${record.title}\n" + "\n${calendarsBlock}")
                simple_Code.shareEvent(context, context.getString(R.string.share), shareContent)
            }

            // ************************** RecyclerViewAdapterHolidaySearch
            8 -> {
                val record = target as CalendarRecord
                val adapter = payload as RecyclerViewAdapterHolidaySearch
                // The table the record comes from decides which calendar the day and month belong
                // to; the checks run in order Persian, Islamic, civil, and a record found in none
                // of them does nothing.
                val isPersian = SimpleEvent.persianEvents.contains(record)
                val day = record.day
                val month = record.month
                if (isPersian) {
                    // Only the day and month come from the record; the year is the current Persian
                    // year. A record with month 1 and day 1 therefore selects day 1 of month 1 of
                    // this Persian year.
                    val persianDate = PersianDate(SimpleCalendar.todayPersian().year, month, day)
                    try {
                        // If onDateSelected is null, nothing happens. An exception thrown by the
                        // callback is printed and not rethrown.
                        adapter.onDateSelected?.invoke(persianDate)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    val isIslamic = SimpleEvent.islamicEvents.contains(record)
                    if (isIslamic) {
                        // The year is today's civil date converted to Islamic. The resulting
                        // Islamic date is then converted to a Persian one, because the callback
                        // takes only a PersianDate.
                        val iDate = IslamicDate(IslamicDate(SimpleCalendar.todayCivil()).year, month, day)
                        val pDate = PersianDate(iDate)
                        try {
                            adapter.onDateSelected?.invoke(pDate)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        val isCivil = SimpleEvent.civilEvents.contains(record)
                        if (isCivil) {
                            // Civil records use the current civil year and are likewise converted
                            // to a Persian date before the callback runs.
                            val cDate = CivilDate(SimpleCalendar.todayCivil().year, month, day)
                            val pCDate = PersianDate(cDate)
                            try {
                                adapter.onDateSelected?.invoke(pCDate)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }

            // ************************** DateConverterFragment
            9 -> {
                // Kinds 9, 10 and 11 repeat the share pattern of kinds 3, 4 and 2 for the date
                // converter fragment, with Islamic, civil and Persian dates respectively.
                val islamicDate = target as IslamicDate
                val fragment = payload as DateConverterFragment
                val dateString =
                    "${islamicDate.day} ${SimpleCalendarString.islamicMonthName(islamicDate.month, fragment.requireContext())} ${islamicDate.year}"
                simple_Code.shareText(
                    fragment.requireContext(),
                    fragment.requireContext().getString(R.string.share),
                    SimpleCalendarString.formatText(dateString)
                )
            }
            10 -> {
                val civilDate = target as CivilDate
                val fragment = payload as DateConverterFragment
                val dateString =
                    "${civilDate.day} ${SimpleCalendarString.civilMonthName(civilDate.month, fragment.requireContext())} ${civilDate.year}"
                simple_Code.shareText(fragment.requireContext(),fragment.requireContext().getString(R.string.share),SimpleCalendarString.formatText(dateString))
            }

            11 -> {
                val persianDate = target as PersianDate
                val fragment = payload as DateConverterFragment
                val dateString =
                    "${persianDate.day} ${SimpleCalendarString.persianMonthName(persianDate.month,fragment.requireContext())} ${persianDate.year}"
                simple_Code.shareText(fragment.requireContext(),fragment.requireContext().getString(R.string.share),SimpleCalendarString.formatText(dateString))
            }
            // ************************** FirbaseActivity
            13 -> {
                // Kind 13: payload is a link string and target an activity that starts the view
                // intent. The cast sits inside the try, but only ActivityNotFoundException is
                // caught, and it is printed when no app can open the link.
                val link = payload as String
                try {
                    (target as FirbaseActivity).startActivity(
                        Intent(Intent.ACTION_VIEW,
                            Uri.parse(link)
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }

            // ************************** AdabFragment
            14 -> {
                // Kind 14: target is the context that starts the activities, and payload is the
                // AdabFragment whose context shows the toast.
                val context = target as Context
                val f = payload as AdabFragment
                // History_Model chooses what to reopen. A value of 1 opens DescActivity with
                // History_Home, and 2 opens PoetActivity with History_Poem. Any other value,
                // including the default 0 when nothing is saved, shows a fixed toast. Both ids
                // default to 0 and are passed as EXTRA_ID.
                when (simplePrefs.getInt("History_Model", 0)) {
                    1 -> {
                        val homeId = simplePrefs.getInt("History_Home", 0)
                        val i = Intent(context, DescActivity::class.java)
                        i.putExtra("EXTRA_ID", homeId)
                        context.startActivity(i)
                    }

                    2 -> {
                        val poetId = simplePrefs.getInt("History_Poem", 0)
                        val i = Intent(context, PoetActivity::class.java)
                        i.putExtra("EXTRA_ID", poetId)
                        context.startActivity(i)
                    }

                    else -> {
                        Toast.makeText(
                            f.requireContext(),
                            "\u0647\u0646\u0648\u0632 \u0628\u062E\u0634\u06CC \u062B\u0628\u062A \u0646\u0634\u062F\u0647 \u0627\u0633\u062A",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            // ************************** Share text
            15 -> {
                // Kind 15: target is the text to share, and payload is the context that starts the
                // chooser.
                val text = target as String
                val context = payload as Context

                var text1 = text
                // The shared text is the input, a blank line, a fixed line, another blank line,
                // and a download line ending in this app's package name. The subject extra is an
                // empty string.
                text1 += "\n\n"
                text1 += "\u0627\u0634\u0639\u0627\u0631 \u067E\u0627\u0631\u0633\u06CC \u0631\u0648 \u062F\u0631 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0634\u0627\u0639\u0631\u0627\u0646\u0647 \u0628\u0634\u0646\u0648\n"
                text1 += "\n"
                text1 += "download: https://play.google.com/store/apps/details?id=" + context.packageName
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                sharingIntent.putExtra(Intent.EXTRA_TEXT, text1)
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "")
                // A chooser with a fixed title lets the user pick which app receives the
                // plain-text intent.
                context.startActivity(
                    Intent.createChooser(
                        sharingIntent,
                        "\u0627\u0634\u062A\u0631\u0627\u06A9 \u06AF\u0630\u0627\u0631\u06CC"
                    )
                )
            }

            // ************************** BookmarkPoemRecyclerViewAdapter
            16 -> {
                // Kind 16: opens VerseActivity for a bookmark, passing subjectId as EXTRA_ID and
                // the bookmark's pic field as dbname.
                val adapter = target as BookmarkPoemRecyclerViewAdapter
                val model = payload as dbModelBookmark
                val context = adapter.context
                val i = Intent(context, VerseActivity::class.java)
                i.putExtra("EXTRA_ID", model.subjectId)
                i.putExtra("dbname", model.pic)
                context.startActivity(i)
            }

            // ************************** ListRecyclerViewAdapter
            17 -> {
                // Kind 17: target is a category row, and payload is the list adapter that supplies
                // the context, the database name and the open state.
                val model = target as dbModelPoem
                val adapter = payload as ListRecyclerViewAdapter
                val parentId = model.parentId
                val context = adapter.context
                val dbname = adapter.dbName
                // A parentId of 0 marks a top-level row. Its poems are loaded by rowId, and the
                // poet card is shown instead only when that list is empty.
                if (parentId == 0) {
                    val list = dbHelperPoem(context, dbname).getPoemsByCat(model.rowId)
                    if (list.size == 0) {
                        // Index 0 is read, so getAllPoets must return at least one poet on this
                        // path.
                        val list1 = dbHelperPoet(context, dbname).getAllPoets()
                        val poet = list1[0]
                        // The card text is the first poet's title and url, separated by a newline.
                        val text = poet.title + "\n" + poet.url
                        val mBottomSheetDialog = BottomSheetDialog(context)
                        mBottomSheetDialog.setContentView(R.layout.bottom_card_name)
                        val shareBtn = mBottomSheetDialog.findViewById<MaterialButton>(R.id.sharebtn)
                        val txt = mBottomSheetDialog.findViewById<TextView>(R.id.text)

                        txt!!.text = text
                        // The share button gets a new kind 18 handler with this text as target and
                        // the same list adapter as payload, which kind 18 casts back to read its
                        // context.
                        shareBtn!!.setOnClickListener(ClickHandler(18, text, payload))
                        mBottomSheetDialog.show()
                    } else {
                        // When poems exist, they are listed in a bottom sheet titled with the
                        // category's title.
                        val mBottomSheetDialog = BottomSheetDialog(context)
                        mBottomSheetDialog.setContentView(R.layout.bottom_recycler_view)
                        val recyclerView =
                            mBottomSheetDialog.findViewById<RecyclerView?>(R.id.recylcerViewz)
                        val txt = mBottomSheetDialog.findViewById<TextView?>(R.id.text_top)
                        txt!!.text = model.title
                        recyclerView!!.adapter = SubRecyclerViewAdapter(context, list, dbname)
                        mBottomSheetDialog.show()
                    }
                } else {
                    // For a non-zero parentId, the code first looks for child categories whose
                    // parent id equals this row's rowId, ordered by id.
                    val openHelper = dbHelperCat(context, dbname)
                    val subCategories = ArrayList<dbModelPoem>()
                    val selectQuery = "SELECT * FROM " + dbHelperCat.TABLE_NAME + " WHERE " +
                            dbHelperCat.COLUMN_PARENT_ID + " == " + model.rowId +
                            " order by " + dbHelperCat.COLUMN_ID
                    val db = openHelper.readableDatabase
                    val c = db.rawQuery(selectQuery, null)
                    // use closes the cursor when the loop ends. The database is closed only after
                    // that, because the cursor reads from it.
                    c.use { cursor ->
                        if (cursor.moveToFirst()) {
                            do {
                                val model1 = dbModelPoem()
                                model1.rowId = cursor.getInt(
                                    cursor.getColumnIndexOrThrow(dbHelperCat.COLUMN_ID)
                                )
                                model1.poetId = cursor.getInt(
                                    cursor.getColumnIndexOrThrow(dbHelperCat.COLUMN_POET_ID)
                                )
                                model1.parentId = cursor.getInt(
                                    cursor.getColumnIndexOrThrow(dbHelperCat.COLUMN_PARENT_ID)
                                )
                                // The COLUMN_TEXT value goes into title and the COLUMN_URL value
                                // into text.
                                model1.title = cursor.getString(
                                    cursor.getColumnIndexOrThrow(dbHelperCat.COLUMN_TEXT)
                                )
                                model1.text = cursor.getString(
                                    cursor.getColumnIndexOrThrow(dbHelperCat.COLUMN_URL)
                                )
                                subCategories.add(model1)
                            } while (cursor.moveToNext())
                        }
                    }
                    db.close()
                    // Child categories are shown in a nested ListRecyclerViewAdapter that is given
                    // the parent adapter's openState. With no children, the category's own poems
                    // are listed instead.
                    if (subCategories.isNotEmpty()) {
                        val mBottomSheetDialog = BottomSheetDialog(context)
                        mBottomSheetDialog.setContentView(R.layout.bottom_recycler_view)
                        val recyclerView =
                            mBottomSheetDialog.findViewById<RecyclerView?>(R.id.recylcerViewz)
                        val txt = mBottomSheetDialog.findViewById<TextView?>(R.id.text_top)
                        txt!!.text = model.title
                        val openState = adapter.openState
                        recyclerView!!.adapter =
                            ListRecyclerViewAdapter(context, subCategories, openState, dbname)
                        mBottomSheetDialog.show()
                    } else {
                        // This poem list may be empty; the sheet is shown either way.
                        val listSub = dbHelperPoem(context, dbname).getPoemsByCat(model.rowId)
                        val mBottomSheetDialog = BottomSheetDialog(context)
                        mBottomSheetDialog.setContentView(R.layout.bottom_recycler_view)
                        val recyclerView =
                            mBottomSheetDialog.findViewById<RecyclerView?>(R.id.recylcerViewz)
                        val txt = mBottomSheetDialog.findViewById<TextView?>(R.id.text_top)
                        txt!!.text = model.title
                        recyclerView!!.adapter = SubRecyclerViewAdapter(context, listSub, dbname)
                        mBottomSheetDialog.show()
                    }
                }
            }
            18 -> {
                // Kind 18: builds the same share text layout as kind 15, but its fixed line
                // differs from kind 15's, and the context comes from the list adapter passed as
                // payload.
                val text = target as String
                val adapter = payload as ListRecyclerViewAdapter
                val context = adapter.context
                var text1 = text
                text1 += "\n\n"
                text1 += "\u0627\u0634\u0639\u0627\u0631 \u067E\u0627\u0631\u0633\u06CC \u0631\u0648 \u062F\u0631 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0634\u0627\u0639\u0631\u0627\u0646\u0647 \u0628\u062E\u0648\u0646\n"
                text1 += "\n"
                text1 += "download: https://play.google.com/store/apps/details?id=" + context.packageName
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                sharingIntent.putExtra(Intent.EXTRA_TEXT, text1)
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "")
                context.startActivity(
                    Intent.createChooser(
                        sharingIntent,
                        "\u0627\u0634\u062A\u0631\u0627\u06A9 \u06AF\u0630\u0627\u0631\u06CC"
                    )
                )
            }

            // ************************** SubRecyclerViewAdapter
            19 -> {
                // Kind 19: opens VerseActivity for a poem, passing its rowId as EXTRA_ID and the
                // adapter's database name as dbname.
                val adapter = target as SubRecyclerViewAdapter
                val model = payload as dbModelPoem
                val context = adapter.context
                val i = Intent(context, VerseActivity::class.java)
                i.putExtra("EXTRA_ID", model.rowId)
                i.putExtra("dbname", adapter.dbName)
                context.startActivity(i)
            }

            // ************************** PoetActivity.Gallery
            20 -> {
                // Kind 20: loads the poet's gallery by poetId only when simple_Code reports a
                // network connection. Otherwise it shows a fixed toast on the fragment's activity.
                val f = target as Fragment_Gallery
                val poet = payload as dbModelPoem
                val context = f.requireContext()
                if (simple_Code.isNetworkConnected(context)) {
                    f.loadGallery(poet.poetId)
                } else {
                    simple_Code.showToast(
                        f.requireActivity(),
                        "\u0644\u0637\u0641\u0627 \u0627\u0631\u062A\u0628\u0627\u0637 \u0627\u06CC\u0646\u062A\u0631\u0646\u062A\u06CC \u062E\u0648\u062F \u0631\u0627 \u0628\u0631\u0631\u0633\u06CC \u06A9\u0646\u06CC\u062F"
                    )
                }
            }

            // ************************** PoetActivity.webSite
            21 -> {
                val activity = target as PoetActivity
                val poet = payload as dbModelPoem
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://ganjoor.net/" + poet.text)
                    )
                )
            }

            // ************************** Fragment_Comment
            22 -> {
                // Kinds 22 to 25 follow the kind 20 pattern with an Int id as payload. The payload
                // is cast only in the connected branch, so while offline its type is never
                // checked.
                val f = target as Fragment_Comment
                val context = f.requireContext()
                if (simple_Code.isNetworkConnected(context)) {
                    val id = payload as Int
                    f.loadComments(id)
                } else {
                    simple_Code.showToast(
                        f.requireActivity(),
                        "\u0644\u0637\u0641\u0627 \u0627\u0631\u062A\u0628\u0627\u0637 \u0627\u06CC\u0646\u062A\u0631\u0646\u062A\u06CC \u062E\u0648\u062F \u0631\u0627 \u0628\u0631\u0631\u0633\u06CC \u06A9\u0646\u06CC\u062F"
                    )
                }

            }

            // ************************** Fragment_Gallery
            23 -> {
                // This is the verse screen's Fragment_Gallery, written in full because the
                // imported Fragment_Gallery is the poet screen's.
                val f = target as app.obbefen.cal.ui.adab.poem.verse.Fragment_Gallery

                val context = f.requireContext()
                if (simple_Code.isNetworkConnected(context)) {
                    val id = payload as Int
                    f.loadImages(id)
                } else {
                    simple_Code.showToast(
                        f.requireActivity(),
                        "\u0644\u0637\u0641\u0627 \u0627\u0631\u062A\u0628\u0627\u0637 \u0627\u06CC\u0646\u062A\u0631\u0646\u062A\u06CC \u062E\u0648\u062F \u0631\u0627 \u0628\u0631\u0631\u0633\u06CC \u06A9\u0646\u06CC\u062F"
                    )
                }
            }

            // ************************** Fragment_Khanesh
            24 -> {
                // The id is passed to loadRecitations only when connected.
                val f = target as Fragment_Khanesh

                val context = f.requireContext()
                if (simple_Code.isNetworkConnected(context)) {
                    val id = payload as Int
                    f.loadRecitations(id)
                } else {
                    simple_Code.showToast(
                        f.requireActivity(),
                        "\u0644\u0637\u0641\u0627 \u0627\u0631\u062A\u0628\u0627\u0637 \u0627\u06CC\u0646\u062A\u0631\u0646\u062A\u06CC \u062E\u0648\u062F \u0631\u0627 \u0628\u0631\u0631\u0633\u06CC \u06A9\u0646\u06CC\u062F"
                    )
                }
            }

            // ************************** Fragment_Song
            25 -> {
                // The id is passed to loadSongs only when connected.
                val f = target as Fragment_Song

                val context = f.requireContext()
                if (simple_Code.isNetworkConnected(context)) {
                    val id = payload as Int
                    f.loadSongs(id)
                } else {
                    simple_Code.showToast(
                        f.requireActivity(),
                        "\u0644\u0637\u0641\u0627 \u0627\u0631\u062A\u0628\u0627\u0637 \u0627\u06CC\u0646\u062A\u0631\u0646\u062A\u06CC \u062E\u0648\u062F \u0631\u0627 \u0628\u0631\u0631\u0633\u06CC \u06A9\u0646\u06CC\u062F"
                    )
                }
            }

            // ************************** GalleryActivity
            26 -> {
                // Kind 26: opens the payload link with an ACTION_VIEW intent started from the
                // gallery activity.
                val activity = target as GalleryActivity
                val link = payload as String
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            }

            // ************************** VerseActivity
            27 -> {
                // Kind 27: shows a fixed toast, then dismisses the bottom sheet passed as payload.
                val activity = target as VerseActivity
                val d = payload as BottomSheetDialog
                simple_Code.showToast(
                    activity,
                    "\u0639\u06A9\u0633 \u0646\u0648\u0634\u062A\u0647 \u0633\u0627\u0632 \u0647\u0646\u0648\u0632 \u06A9\u0627\u0645\u0644 \u0646\u0634\u062F\u0647 \u0627\u0633\u062A \u0648 \u0628\u0647 \u0632\u0648\u062F\u06CC \u0628\u0647 \u0627\u067E \u0627\u0636\u0627\u0641\u0647 \u062E\u0648\u0627\u0647\u062F \u0634\u062F"
                )
                d.dismiss()
            }
            // ************************** CommentRecyclerViewAdapter.ViewHolder
            28-> {
                // Kind 28: shows a comment's author and text in a bottom sheet, read from the
                // holder's views rather than from a model.
                val holder = target as CommentRecyclerViewAdapter.ViewHolder
                val adapter = payload as CommentRecyclerViewAdapter
                val name = holder.nameView.getText()
                val msg = holder.messageView.getText()
                val context = adapter.context
                val mBottomSheetDialog = BottomSheetDialog(context)
                mBottomSheetDialog.setContentView(R.layout.bottom_card_name)
                val shareBtn = mBottomSheetDialog.findViewById<MaterialButton>(R.id.sharebtn)
                val txt = mBottomSheetDialog.findViewById<TextView>(R.id.text)
                // The text reads "<name>: ", a newline, then the message, aligned right. The share
                // button is hidden because this layout is the same one kind 17 uses for its poet
                // card.
                txt!!.text = name.toString() + ": \n" + msg
                txt.gravity = Gravity.RIGHT
                shareBtn!!.visibility = View.GONE
                mBottomSheetDialog.show()
            }
            // ************************** GalleryRecyclerViewAdapter
            else -> {
                // Every kind without its own branch, including 12 and any value outside 0 to 28,
                // lands here and must carry a GalleryRecyclerViewAdapter and a ListModelGallery.
                val adapter = target as GalleryRecyclerViewAdapter
                val model = payload as ListModelGallery
                val context = adapter.context
                val intent = Intent(context, GalleryActivity::class.java)
                intent.putExtra("EXTRA_Name", model.altText)
                // replace swaps every occurrence of "thumb" for "orig", so a url ending in
                // /thumb/a.jpg becomes /orig/a.jpg. A null thumbnail url throws at the !!.
                intent.putExtra(
                    "EXTRA_Link",
                    model.thumbnailImageUrl!!.replace("thumb", "orig")
                )
                // The activity receives the alt text as its name, the full-size link, and the
                // target page url as three separate extras.
                intent.putExtra("EXTRA_linkPage", model.targetPageUrl)
                context.startActivity(intent)
            }
        }
    }

}
