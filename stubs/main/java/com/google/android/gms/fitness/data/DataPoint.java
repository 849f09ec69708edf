// Stand-in for com.google.android.gms.fitness.data.DataPoint (play-services-fitness, served in no
// registry).
package com.google.android.gms.fitness.data;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {

    private final DataType dataType;
    private final long startMillis;
    private final long endMillis;
    private final Map<String, Double> values;
    private final DataSource originalDataSource;
    private final String activity;

    public DataPoint(DataType dataType, long startMillis, long endMillis, Map<String, Double> values,
              DataSource originalDataSource, String activity) {
        this.dataType = dataType;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.values = values;
        this.originalDataSource = originalDataSource;
        this.activity = activity;
    }

    public DataType getDataType() {
        return dataType;
    }

    /** A field the record does not carry reads as 0. */
    public Value getValue(Field field) {
        Double value = values.get(field.getName());
        return new Value(field.getFormat(), value == null ? 0.0 : value);
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public DataSource getOriginalDataSource() {
        return originalDataSource;
    }

    /**
     * Always gives the original source here, whereas Google Fit can return a different source,
     * such as the derived one a point was read through.
     */
    public DataSource getDataSource() {
        return originalDataSource;
    }

    public String getActivity() {
        return activity;
    }
}
