// Stand-in for com.google.android.gms.fitness.HistoryClient (play-services-fitness, served in no
// registry): answers from the records of FitDataFile that fall in the requested range, as
// completed Tasks.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.FitDataFile;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HistoryClient {

    HistoryClient() {
    }

    /** The records of the type (or of the summary it aggregates to) from local midnight to now. */
    public Task<DataSet> readDailyTotal(DataType dataType) {
        long start = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long end = System.currentTimeMillis();
        // Returns the matching raw records instead of the single summed data point Google Fit
        // gives; for heart rate these are bpm records under the summary type, so their average,
        // max and min fields read 0.
        return Tasks.forResult(dataSet(dataType.getAggregateType(), dataType, FitDataFile.dataPoints(), start, end));
    }

    /**
     * Aggregated types answer with their summary type. Time buckets run from the range start in
     * steps of the bucket length; activity buckets group the range's records by their activity.
     */
    public Task<DataReadResponse> readData(DataReadRequest request) {
        List<DataPoint> points = FitDataFile.dataPoints();
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);
        List<DataType> outputTypes = new ArrayList<>();
        List<DataType> inputTypes = new ArrayList<>();
        for (DataType type : request.getAggregatedDataTypes()) {
            outputTypes.add(type.getAggregateType());
            inputTypes.add(type);
        }
        for (DataType type : request.getDataTypes()) {
            outputTypes.add(type);
            inputTypes.add(type);
        }

        List<Bucket> buckets = new ArrayList<>();
        List<DataSet> dataSets = new ArrayList<>();
        if (request.getBucketType() == DataReadRequest.BUCKET_BY_TIME) {
            long step = Math.max(1L, request.getBucketDuration(TimeUnit.MILLISECONDS));
            for (long bucketStart = start; bucketStart < end; bucketStart += step) {
                long bucketEnd = Math.min(bucketStart + step, end);
                buckets.add(new Bucket(bucketStart, bucketEnd, null,
                        dataSets(outputTypes, inputTypes, points, bucketStart, bucketEnd)));
            }
        } else if (request.getBucketType() == DataReadRequest.BUCKET_BY_ACTIVITY_TYPE) {
            // Records are grouped by their own activity label, with blank labels going under
            // unknown, and the minimum duration is ignored; every bucket spans the whole requested
            // range, whereas Google Fit buckets cover the time spent in that activity.
            Map<String, List<DataPoint>> byActivity = new LinkedHashMap<>();
            for (DataPoint point : points) {
                long time = point.getStartTime(TimeUnit.MILLISECONDS);
                if (time < start || time >= end) continue;
                String activity = point.getActivity() == null || point.getActivity().isEmpty()
                        ? "unknown" : point.getActivity();
                List<DataPoint> list = byActivity.get(activity);
                if (list == null) {
                    list = new ArrayList<>();
                    byActivity.put(activity, list);
                }
                list.add(point);
            }
            for (Map.Entry<String, List<DataPoint>> entry : byActivity.entrySet()) {
                buckets.add(new Bucket(start, end, entry.getKey(),
                        dataSets(outputTypes, inputTypes, entry.getValue(), start, end)));
            }
        } else {
            // Records are put into the summary type here without being combined; Google Fit
            // returns computed aggregate values.
            dataSets.addAll(dataSets(outputTypes, inputTypes, points, start, end));
        }
        return Tasks.forResult(new DataReadResponse(buckets, dataSets));
    }

    private static List<DataSet> dataSets(List<DataType> outputTypes, List<DataType> inputTypes,
                                          List<DataPoint> points, long start, long end) {
        List<DataSet> sets = new ArrayList<>();
        for (int i = 0; i < outputTypes.size(); i++) {
            sets.add(dataSet(outputTypes.get(i), inputTypes.get(i), points, start, end));
        }
        return sets;
    }

    /** Records named after either type whose start lies in [start, end). */
    static DataSet dataSet(DataType outputType, DataType inputType, List<DataPoint> points,
                           long start, long end) {
        List<DataPoint> selected = new ArrayList<>();
        for (DataPoint point : points) {
            String name = point.getDataType().getName();
            long time = point.getStartTime(TimeUnit.MILLISECONDS);
            if ((name.equals(outputType.getName()) || name.equals(inputType.getName()))
                    && time >= start && time < end) {
                selected.add(point);
            }
        }
        return new DataSet(outputType, selected);
    }
}
