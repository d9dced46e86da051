// Stand-in for the Facebook SDK's AppEventsLogger: there is no Facebook service here, events are only kept in a list.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    /** Every event name passed to logEvent, in order. Tests may read and clear it. */
    public static final List<String> loggedEvents = new ArrayList<>();

    private AppEventsLogger() {}

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Application application) {
    }

    public void logEvent(String eventName) {
        loggedEvents.add(eventName);
    }
}
