// Stand-in for com.google.android.gms.fitness.data.Session (play-services-fitness, served in no
// registry).
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public final class Session {

    private final String name;
    private final String activity;
    private final String description;
    private final long startMillis;
    private final long endMillis;

    /**
     * Built directly here; Google Fit builds sessions through Session.Builder, not a public
     * constructor.
     */
    public Session(String name, String activity, String description, long startMillis, long endMillis) {
        this.name = name;
        this.activity = activity;
        this.description = description;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    public String getName() {
        return name;
    }

    public String getActivity() {
        return activity;
    }

    public String getDescription() {
        return description;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }
}
