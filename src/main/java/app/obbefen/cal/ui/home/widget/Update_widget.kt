/*
 * Asks each of five widget providers to redraw all of its placed widgets. For each provider class
 * it builds an explicit ACTION_APPWIDGET_UPDATE intent, attaches the ids that AppWidgetManager
 * reports for that provider, and broadcasts it. The provider's onUpdate then runs with exactly
 * those ids.
 */
package app.obbefen.cal.ui.home.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent

object Update_widget {

   /**
    * Broadcasts are delivered asynchronously, so the providers redraw after this method returns,
    * with no guaranteed order across the five.
    */
   fun sendUpdateBroadcasts(context: Context) {
      var intent =
         Intent(context, AzanAppWidgetProvider_calendar::class.java)
      intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
      var provider = ComponentName(context, AzanAppWidgetProvider_calendar::class.java)
      var mgr = AppWidgetManager.getInstance(context)
      // With no widgets of this kind placed, the array is empty, and AppWidgetProvider's default
      // onReceive then skips onUpdate.
      val appWidgetIds = mgr.getAppWidgetIds(provider)

      intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, (appWidgetIds))
      context.sendBroadcast(intent)

      intent =
         Intent(context, AzanAppWidgetProvider_clock::class.java)
      intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
      provider = ComponentName(context, AzanAppWidgetProvider_clock::class.java)
      mgr = AppWidgetManager.getInstance(context)
      val appWidgetIds1 = mgr.getAppWidgetIds(provider)

      intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, (appWidgetIds1))
      context.sendBroadcast(intent)

      intent =
         Intent(context, AzanAppWidgetProvider_azan::class.java)
      intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
      provider = ComponentName(context, AzanAppWidgetProvider_azan::class.java)
      mgr = AppWidgetManager.getInstance(context)
      val appWidgetIds2 = mgr.getAppWidgetIds(provider)

      intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, (appWidgetIds2))
      context.sendBroadcast(intent)

      intent =
         Intent(context, AzanAppWidgetProvider_clock_transparent::class.java)
      intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
      provider = ComponentName(context, AzanAppWidgetProvider_clock_transparent::class.java)
      mgr = AppWidgetManager.getInstance(context)
      val appWidgetIds3 = mgr.getAppWidgetIds(provider)

      intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, (appWidgetIds3))
      context.sendBroadcast(intent)

      intent =
         Intent(context, AzanAppWidgetProvider_clock_new::class.java)
      intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
      provider = ComponentName(context, AzanAppWidgetProvider_clock_new::class.java)
      mgr = AppWidgetManager.getInstance(context)
      val appWidgetIds4 = mgr.getAppWidgetIds(provider)

      intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, (appWidgetIds4))
      context.sendBroadcast(intent)
   }



}
