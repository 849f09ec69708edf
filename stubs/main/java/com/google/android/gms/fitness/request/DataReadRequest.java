// Stand-in for com.google.android.gms.fitness.request.DataReadRequest (play-services-fitness,
// served in no registry): holds what the stand-in HistoryClient needs to pick records.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class DataReadRequest {

    public static final int BUCKET_NONE = 0;
    public static final int BUCKET_BY_TIME = 1;
    public static final int BUCKET_BY_ACTIVITY_TYPE = 3;

    private final List<DataType> dataTypes;
    private final List<DataType> aggregatedDataTypes;
    private final long startMillis;
    private final long endMillis;
    private final int bucketType;
    private final long bucketDurationMillis;

    private DataReadRequest(Builder builder) {
        this.dataTypes = Collections.unmodifiableList(new ArrayList<>(builder.dataTypes));
        this.aggregatedDataTypes = Collections.unmodifiableList(new ArrayList<>(builder.aggregatedDataTypes));
        this.startMillis = builder.startMillis;
        this.endMillis = builder.endMillis;
        this.bucketType = builder.bucketType;
        this.bucketDurationMillis = builder.bucketDurationMillis;
    }

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    public List<DataType> getAggregatedDataTypes() {
        return aggregatedDataTypes;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public int getBucketType() {
        return bucketType;
    }

    public long getBucketDuration(TimeUnit unit) {
        return unit.convert(bucketDurationMillis, TimeUnit.MILLISECONDS);
    }

    public static final class Builder {
        private final List<DataType> dataTypes = new ArrayList<>();
        private final List<DataType> aggregatedDataTypes = new ArrayList<>();
        private long startMillis;
        private long endMillis;
        private int bucketType = BUCKET_NONE;
        private long bucketDurationMillis;

        public Builder read(DataType dataType) {
            dataTypes.add(dataType);
            return this;
        }

        public Builder aggregate(DataType dataType) {
            aggregatedDataTypes.add(dataType);
            return this;
        }

        /**
         * The source is ignored, so records from every source whose type has that name are read,
         * not just those of the given source.
         */
        public Builder aggregate(DataSource dataSource, DataType outputDataType) {
            aggregatedDataTypes.add(outputDataType);
            return this;
        }

        /**
         * Has no effect here, because records always come from the local data file.
         */
        public Builder enableServerQueries() {
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            bucketType = BUCKET_BY_TIME;
            bucketDurationMillis = unit.toMillis(duration);
            return this;
        }

        public Builder bucketByActivityType(int minDuration, TimeUnit unit) {
            bucketType = BUCKET_BY_ACTIVITY_TYPE;
            bucketDurationMillis = unit.toMillis(minDuration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        /**
         * Builds without any checks here, whereas Google Fit's builder rejects a request that has
         * no data types or no valid time range.
         */
        public DataReadRequest build() {
            return new DataReadRequest(this);
        }
    }
}
