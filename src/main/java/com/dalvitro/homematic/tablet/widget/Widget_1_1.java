package com.dalvitro.homematic.tablet.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * Home-screen widget 1x1. Hands its broadcasts and updates to WidgetHelper with its own class;
 * Widget_1_2 and Widget_2_2 are the same provider in their sizes.
 */
public class Widget_1_1 extends AppWidgetProvider {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!new WidgetHelper(context, getClass()).onReceive(intent)) {
			super.onReceive(context, intent);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		new WidgetHelper(context, getClass()).onUpdate(appWidgetManager, appWidgetIds);
	}
}
