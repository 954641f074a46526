// Stand-in for Firebase Analytics' com.google.firebase.analytics.FirebaseAnalytics (the analytics
// service is not rebuilt here). FirebaseLog probes this class name. logEvent sends nothing: it keeps
// each event it is given (its name and a copy of its parameters), in order, and a test reads them
// back with FirebaseAnalytics.getLoggedEvents() (a live list it may also clear).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {
    private static final List<Event> loggedEvents = Collections.synchronizedList(new ArrayList<>());
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        loggedEvents.add(new Event(name, params == null ? null : new Bundle(params)));
    }

    public static List<Event> getLoggedEvents() {
        return loggedEvents;
    }

    public static class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }
}
