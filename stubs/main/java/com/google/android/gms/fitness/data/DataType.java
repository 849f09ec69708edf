// Stand-in for com.google.android.gms.fitness.data.DataType (play-services-fitness, served in no
// registry): the types the app requests, with Google Fit's names and fields.
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DataType {

    public static final DataType TYPE_STEP_COUNT_DELTA =
            new DataType("com.google.step_count.delta", Field.FIELD_STEPS);
    public static final DataType TYPE_CALORIES_EXPENDED =
            new DataType("com.google.calories.expended", Field.FIELD_CALORIES);
    public static final DataType TYPE_DISTANCE_DELTA =
            new DataType("com.google.distance.delta", Field.FIELD_DISTANCE);
    public static final DataType TYPE_HEART_RATE_BPM =
            new DataType("com.google.heart_rate.bpm", Field.FIELD_BPM);
    public static final DataType TYPE_SPEED =
            new DataType("com.google.speed", Field.FIELD_SPEED);
    public static final DataType TYPE_HEART_POINTS =
            new DataType("com.google.heart_minutes", Field.FIELD_INTENSITY);
    public static final DataType TYPE_SLEEP_SEGMENT =
            new DataType("com.google.sleep.segment", Field.FIELD_SLEEP_SEGMENT_TYPE);

    public static final DataType AGGREGATE_STEP_COUNT_DELTA = TYPE_STEP_COUNT_DELTA;
    public static final DataType AGGREGATE_DISTANCE_DELTA = TYPE_DISTANCE_DELTA;
    public static final DataType AGGREGATE_CALORIES_EXPENDED = TYPE_CALORIES_EXPENDED;
    public static final DataType AGGREGATE_HEART_RATE_SUMMARY = new DataType(
            "com.google.heart_rate.summary", Field.FIELD_AVERAGE, Field.FIELD_MAX, Field.FIELD_MIN);
    public static final DataType AGGREGATE_HEART_POINTS =
            new DataType("com.google.heart_minutes.summary", Field.FIELD_INTENSITY);

    private static final List<DataType> ALL = Arrays.asList(
            TYPE_STEP_COUNT_DELTA, TYPE_CALORIES_EXPENDED, TYPE_DISTANCE_DELTA, TYPE_HEART_RATE_BPM,
            TYPE_SPEED, TYPE_HEART_POINTS, TYPE_SLEEP_SEGMENT, AGGREGATE_HEART_RATE_SUMMARY,
            AGGREGATE_HEART_POINTS);

    private final String name;
    private final List<Field> fields;

    private DataType(String name, Field... fields) {
        this.name = name;
        this.fields = Collections.unmodifiableList(Arrays.asList(fields));
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }

    /**
     * The type an aggregate request of this type answers with (heart rate and heart points give
     * summaries; the others answer with themselves).
     */
    public DataType getAggregateType() {
        if (this == TYPE_HEART_RATE_BPM) return AGGREGATE_HEART_RATE_SUMMARY;
        if (this == TYPE_HEART_POINTS) return AGGREGATE_HEART_POINTS;
        // Speed answers with itself here, whereas Google Fit aggregates speed to a separate speed
        // summary type.
        return this;
    }

    /** The known type of that name, or a new one without fields. */
    public static DataType forName(String name) {
        for (DataType type : ALL) {
            if (type.name.equals(name)) return type;
        }
        return new DataType(name);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DataType && ((DataType) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "DataType{" + name + fields + "}";
    }
}
