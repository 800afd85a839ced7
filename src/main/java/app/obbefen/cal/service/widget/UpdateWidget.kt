/*
 * Asks every placed instance of the clock, calendar and event widgets to redraw. It sends each
 * provider an explicit ACTION_APPWIDGET_UPDATE broadcast that carries only that provider's own
 * instance ids. The three blocks differ only in the provider class and do not depend on each
 * other.
 */
package app.obbefen.cal.service.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent

object UpdateWidget {
    fun updateAllWidgets(context: Context) {
        WidgetClock().apply {
            // The throwaway instance exists only to supply its class, which both targets the
            // intent and looks up the ids; with no widgets placed the array is empty, and
            // AppWidgetProvider then skips onUpdate.
            val intent = Intent(context, this::class.java)
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            val ids = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(ComponentName(context, this::class.java))
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            context.sendBroadcast(intent)
        }

        WidgetCalendar().apply {
            val intent = Intent(context, this::class.java)
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            val ids = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(ComponentName(context, this::class.java))
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            context.sendBroadcast(intent)
        }

        WidgetEvent().apply {
            val intent = Intent(context, this::class.java)
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            val ids = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(ComponentName(context, this::class.java))
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            context.sendBroadcast(intent)
        }
    }
}
