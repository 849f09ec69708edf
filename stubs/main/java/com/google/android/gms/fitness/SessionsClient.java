// Stand-in for com.google.android.gms.fitness.SessionsClient (play-services-fitness, served in no
// registry): answers from the sessions and records of FitDataFile, as completed Tasks.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.FitDataFile;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionReadRequest;
import com.google.android.gms.fitness.result.SessionReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SessionsClient {

    /** The activity name Google Fit gives sleep sessions. */
    private static final String SLEEP = "sleep";

    SessionsClient() {
    }

    /**
     * Sessions overlapping the interval (sleep ones only with includeSleepSessions, the others only
     * with includeActivitySessions, all when neither is asked for), each with one data set per
     * requested type holding the records that start inside the session.
     */
    public Task<SessionReadResponse> readSession(SessionReadRequest request) {
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);
        boolean anyKind = !request.includeSleepSessions() && !request.includeActivitySessions();
        List<DataPoint> points = FitDataFile.dataPoints();
        List<Session> sessions = new ArrayList<>();
        Map<Session, List<DataSet>> dataSets = new HashMap<>();
        for (Session session : FitDataFile.sessions()) {
            long sessionStart = session.getStartTime(TimeUnit.MILLISECONDS);
            long sessionEnd = session.getEndTime(TimeUnit.MILLISECONDS);
            if (sessionStart >= end || sessionEnd <= start) continue;
            boolean sleep = SLEEP.equalsIgnoreCase(session.getActivity());
            if (!anyKind && !(sleep ? request.includeSleepSessions() : request.includeActivitySessions())) {
                continue;
            }
            sessions.add(session);
            List<DataSet> sets = new ArrayList<>();
            for (DataType type : request.getDataTypes()) {
                sets.add(HistoryClient.dataSet(type, type, points, sessionStart, sessionEnd));
            }
            dataSets.put(session, sets);
        }
        return Tasks.forResult(new SessionReadResponse(sessions, dataSets));
    }
}
