// Part of the stand-in for play-services-fitness (served in no registry): where the stand-in
// clients take their records from. The JSON file named by the system property
// "GOOGLE_FIT_DATA_FILE" (else stubs/googlefit-data.json, if present) holds
//   {"dataPoints": [{"type": "com.google.step_count.delta", "start": ..., "end": ...,
//                    "values": {"steps": 1200}, "stream": "estimated_steps",
//                    "app": "com.google.android.gms", "activity": "walking"}],
//    "sessions": [{"name": "...", "activity": "sleep", "description": "", "start": ..., "end": ...}]}
// Times are epoch milliseconds, ISO instants/offset date-times, or local date-times/dates in the
// default zone. The file is read anew on every request.
package com.google.android.gms.fitness.data;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FitDataFile {

    public static final String PROPERTY = "GOOGLE_FIT_DATA_FILE";
    private static final String DEFAULT_PATH = "stubs/googlefit-data.json";

    private FitDataFile() {
    }

    public static List<DataPoint> dataPoints() {
        List<DataPoint> points = new ArrayList<>();
        JSONObject root = read();
        JSONArray array = root == null ? null : root.optJSONArray("dataPoints");
        if (array == null) return points;
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) continue;
            DataType type = DataType.forName(item.optString("type"));
            Map<String, Double> values = new HashMap<>();
            JSONObject jsonValues = item.optJSONObject("values");
            if (jsonValues != null) {
                Iterator<String> keys = jsonValues.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    values.put(key, jsonValues.optDouble(key, 0.0));
                }
            }
            DataSource source = new DataSource.Builder()
                    .setDataType(type)
                    .setType(DataSource.TYPE_RAW)
                    .setStreamName(item.optString("stream"))
                    .setAppPackageName(item.optString("app"))
                    .build();
            long start = time(item.opt("start"));
            long end = item.has("end") ? time(item.opt("end")) : start;
            points.add(new DataPoint(type, start, end, values, source, item.optString("activity")));
        }
        return points;
    }

    public static List<Session> sessions() {
        List<Session> sessions = new ArrayList<>();
        JSONObject root = read();
        JSONArray array = root == null ? null : root.optJSONArray("sessions");
        if (array == null) return sessions;
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) continue;
            // A session with no end gets end 0 from time(), so readSession's overlap test drops it
            // for any range after the epoch.
            sessions.add(new Session(
                    item.optString("name"),
                    item.optString("activity"),
                    item.optString("description"),
                    time(item.opt("start")),
                    time(item.opt("end"))));
        }
        return sessions;
    }

    private static JSONObject read() {
        String path = System.getProperty(PROPERTY);
        File file = new File(path == null || path.isEmpty() ? DEFAULT_PATH : path);
        if (!file.isFile()) return null;
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    private static long time(Object value) {
        if (value instanceof Number) return ((Number) value).longValue();
        String text = value == null ? "" : value.toString().trim();
        if (text.isEmpty()) return 0L;
        if (text.matches("-?\\d+")) return Long.parseLong(text);
        try {
            return Instant.parse(text).toEpochMilli();
        } catch (Exception ignored) {
        }
        try {
            return OffsetDateTime.parse(text).toInstant().toEpochMilli();
        } catch (Exception ignored) {
        }
        try {
            return LocalDateTime.parse(text).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (Exception ignored) {
        }
        // Text that fits none of the formats makes LocalDate.parse throw, which fails the whole
        // read.
        return LocalDate.parse(text).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
