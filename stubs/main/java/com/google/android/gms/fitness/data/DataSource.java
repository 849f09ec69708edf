// Stand-in for com.google.android.gms.fitness.data.DataSource (play-services-fitness, served in no
// registry).
package com.google.android.gms.fitness.data;

public final class DataSource {

    public static final int TYPE_RAW = 0;
    public static final int TYPE_DERIVED = 1;

    private final DataType dataType;
    private final int type;
    private final String streamName;
    private final String appPackageName;

    private DataSource(DataType dataType, int type, String streamName, String appPackageName) {
        this.dataType = dataType;
        this.type = type;
        this.streamName = streamName == null ? "" : streamName;
        this.appPackageName = appPackageName == null ? "" : appPackageName;
    }

    public DataType getDataType() {
        return dataType;
    }

    public int getType() {
        return type;
    }

    public String getStreamName() {
        return streamName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    @Override
    public String toString() {
        return "DataSource{" + (type == TYPE_DERIVED ? "derived" : "raw") + ":"
                + (dataType == null ? "" : dataType.getName()) + ":" + appPackageName + ":"
                + streamName + "}";
    }

    public static final class Builder {
        private DataType dataType;
        private int type = TYPE_RAW;
        private String streamName = "";
        private String appPackageName = "";

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setStreamName(String streamName) {
            this.streamName = streamName;
            return this;
        }

        public Builder setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
            return this;
        }

        /**
         * No data type is needed here; Google Fit's builder refuses to build a source that has
         * none.
         */
        public DataSource build() {
            return new DataSource(dataType, type, streamName, appPackageName);
        }
    }
}
