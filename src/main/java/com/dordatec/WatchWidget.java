/*
 * Gives every widget instance a layout whose image opens MainActivity when tapped.
 */
package com.dordatec;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class WatchWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
        // Request code 0 and no flags. Equal intents with the same request code share one
        // PendingIntent, so all instances reuse it.
        views.setOnClickPendingIntent(R.id.image, PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0));
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
