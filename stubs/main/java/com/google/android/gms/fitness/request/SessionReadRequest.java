// Stand-in for com.google.android.gms.fitness.request.SessionReadRequest (play-services-fitness,
// served in no registry).
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class SessionReadRequest {

    private final List<DataType> dataTypes;
    private final boolean includeSleepSessions;
    private final boolean includeActivitySessions;
    private final long startMillis;
    private final long endMillis;

    private SessionReadRequest(Builder builder) {
        this.dataTypes = Collections.unmodifiableList(new ArrayList<>(builder.dataTypes));
        this.includeSleepSessions = builder.includeSleepSessions;
        this.includeActivitySessions = builder.includeActivitySessions;
        this.startMillis = builder.startMillis;
        this.endMillis = builder.endMillis;
    }

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    public boolean includeSleepSessions() {
        return includeSleepSessions;
    }

    public boolean includeActivitySessions() {
        return includeActivitySessions;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public static final class Builder {
        private final List<DataType> dataTypes = new ArrayList<>();
        private boolean includeSleepSessions;
        private boolean includeActivitySessions;
        private long startMillis;
        private long endMillis;

        public Builder read(DataType dataType) {
            dataTypes.add(dataType);
            return this;
        }

        public Builder includeSleepSessions() {
            includeSleepSessions = true;
            return this;
        }

        public Builder includeActivitySessions() {
            includeActivitySessions = true;
            return this;
        }

        /**
         * The SDK sets a flag here to read sessions of every app; this stub ignores the call.
         */
        public Builder readSessionsFromAllApps() {
            return this;
        }

        public Builder enableServerQueries() {
            return this;
        }

        public Builder setTimeInterval(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        /**
         * Unlike the SDK's build(), which rejects an unset or reversed time interval, this stub
         * checks nothing.
         */
        public SessionReadRequest build() {
            return new SessionReadRequest(this);
        }
    }
}
