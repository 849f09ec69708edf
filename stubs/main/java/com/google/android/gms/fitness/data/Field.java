// Stand-in for com.google.android.gms.fitness.data.Field (play-services-fitness, served in no
// registry): only the fields the app reads.
package com.google.android.gms.fitness.data;

public final class Field {

    public static final int FORMAT_INT32 = 1;
    public static final int FORMAT_FLOAT = 2;

    public static final Field FIELD_STEPS = new Field("steps", FORMAT_INT32);
    public static final Field FIELD_CALORIES = new Field("calories", FORMAT_FLOAT);
    public static final Field FIELD_DISTANCE = new Field("distance", FORMAT_FLOAT);
    public static final Field FIELD_BPM = new Field("bpm", FORMAT_FLOAT);
    public static final Field FIELD_AVERAGE = new Field("average", FORMAT_FLOAT);
    public static final Field FIELD_MAX = new Field("max", FORMAT_FLOAT);
    public static final Field FIELD_MIN = new Field("min", FORMAT_FLOAT);
    public static final Field FIELD_SPEED = new Field("speed", FORMAT_FLOAT);
    public static final Field FIELD_INTENSITY = new Field("intensity", FORMAT_FLOAT);
    public static final Field FIELD_SLEEP_SEGMENT_TYPE = new Field("sleep_segment_type", FORMAT_INT32);

    private final String name;
    private final int format;

    private Field(String name, int format) {
        this.name = name;
        this.format = format;
    }

    public String getName() {
        return name;
    }

    public int getFormat() {
        return format;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Field && ((Field) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
