package com.alvinix.one.he.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GAnalyticsHelper {
    /**
     * Tracker instance
     */
    private static Tracker mTracker;

    /**
     * Returns the tracker
     *
     * @return the tracker
     */
    public static Tracker getAnalyticsTracker() throws Exception {
        // Every logging call goes through here, so logging before initTracker throws instead of
        // sending a hit.
        if (mTracker == null) {
            throw new Exception("Tracker does not initialized");
        }
        return mTracker;
    }

    /**
     * Initialize tracker
     */
    public static void initTracker(Context context) {
        // Only the first call creates a tracker. Later calls, even with another context, keep the
        // existing one.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            mTracker = analytics.newTracker("UA-00000000-0");
        }
    }

    /**
     * Logging events
     *
     * @param category type of activity-group where event has been called
     * @param event    event describe
     * @param action   text describe of action by, used by developer
     */
    public static void logEventEmitted(final String category, final String event, final String action) throws Exception {
        Tracker tracker = getAnalyticsTracker();
        HitBuilders.EventBuilder buildr = new HitBuilders.EventBuilder();
        // These are measurement protocol keys for event category, label and action. The event
        // argument fills the label, not the action.
        buildr.set("&ec", category);
        buildr.set("&el", event);
        buildr.set("&ea", action);
        tracker.send(buildr.build());
    }

    /**
     * Logging Screen name
     *
     * @param screenName name of screen
     */
    public static void logScreenViewed(final String screenName) throws Exception {
        Tracker tracker = getAnalyticsTracker();
        // The screen name is set on the tracker itself, so it stays on later hits from this
        // tracker, not only on this screen view.
        tracker.set("&cd", screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
