// Stand-in for com.google.android.gms.fitness.result.SessionReadResponse (play-services-fitness,
// served in no registry).
package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class SessionReadResponse {

    private final List<Session> sessions;
    private final Map<Session, List<DataSet>> dataSets;

    public SessionReadResponse(List<Session> sessions, Map<Session, List<DataSet>> dataSets) {
        this.sessions = Collections.unmodifiableList(sessions);
        this.dataSets = dataSets;
    }

    public List<Session> getSessions() {
        return sessions;
    }

    /** Empty for a session this response does not hold. */
    public List<DataSet> getDataSet(Session session) {
        // Unlike the SDK, which throws IllegalArgumentException for a session it did not return,
        // this stub gives an empty list.
        List<DataSet> sets = dataSets.get(session);
        return sets == null ? Collections.<DataSet>emptyList() : new ArrayList<>(sets);
    }
}
