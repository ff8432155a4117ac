/*
 * Application class that publishes itself and its application context in static fields as soon as
 * the process starts, for code that has no context of its own.
 */
package com.tortenia.callrecorder;

import android.app.Application;
import android.content.Context;

public class TorteNiaApplication extends Application {

	public static TorteNiaApplication instance;
	public static Context context;

	/**
	 * Runs before any activity, receiver or service, so both statics are set by the time
	 * MainPagerAdapter's static initializer reads context.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The application context lives as long as the process, so holding it in a static field
		// does not keep an activity alive.
		context = getApplicationContext();
	}
}
