/*
 * Asks each of the four widget providers to redraw every instance currently placed on the home
 * screen. For each provider it looks up that provider's widget ids, then sends an explicit
 * ACTION_APPWIDGET_UPDATE broadcast carrying them. The AppWidgetProvider base class turns that
 * broadcast into the provider's onUpdate call. AzanNotificationTest calls this from its
 * constructor.
 */
package app.obbefen.cal.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class Update_widget {
    public void sendUpdateBroadcasts(Context context) {
        // Naming the provider class makes the broadcast explicit, so only this provider receives
        // it.
        Intent brodIntent = new Intent(context, AzanAppWidgetProvider_calendar.class);
        brodIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        ComponentName thisWidget = new ComponentName(context, AzanAppWidgetProvider_calendar.class);
        // Ids of the placed instances of this provider. When none are placed the array is empty
        // and nothing is redrawn.
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(thisWidget);
        brodIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(brodIntent);

        // Same steps for the clock widget.
        Intent brodIntent_clock = new Intent(context, AzanAppWidgetProvider_clock.class);
        brodIntent_clock.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        ComponentName thisWidget_clock = new ComponentName(context, AzanAppWidgetProvider_clock.class);
        int[] ids_clock = AppWidgetManager.getInstance(context).getAppWidgetIds(thisWidget_clock);
        brodIntent_clock.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids_clock);
        context.sendBroadcast(brodIntent_clock);

        // Same steps for the large widget.
        Intent brodIntent_large = new Intent(context, AzanAppWidgetProvider_large.class);
        brodIntent_large.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        ComponentName thisWidget_large = new ComponentName(context, AzanAppWidgetProvider_large.class);
        int[] ids_large = AppWidgetManager.getInstance(context).getAppWidgetIds(thisWidget_large);
        brodIntent_large.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids_large);
        context.sendBroadcast(brodIntent_large);

        // Same steps for the transparent clock widget.
        Intent brodIntent_clock_transparent = new Intent(context, AzanAppWidgetProvider_clock_transparent.class);
        brodIntent_clock_transparent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        ComponentName thisWidget_clock_transparent = new ComponentName(context, AzanAppWidgetProvider_clock_transparent.class);
        int[] ids_clock_transparent = AppWidgetManager.getInstance(context).getAppWidgetIds(thisWidget_clock_transparent);
        brodIntent_clock_transparent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids_clock_transparent);
        context.sendBroadcast(brodIntent_clock_transparent);
    }
}
