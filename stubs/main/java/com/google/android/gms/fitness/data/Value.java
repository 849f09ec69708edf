// Stand-in for com.google.android.gms.fitness.data.Value (play-services-fitness, served in no
// registry).
package com.google.android.gms.fitness.data;

public final class Value {

    private final int format;
    private final double value;

    public Value(int format, double value) {
        this.format = format;
        this.value = value;
    }

    public int getFormat() {
        return format;
    }

    public int asInt() {
        return (int) value;
    }

    public float asFloat() {
        return (float) value;
    }

    /** Like Google Fit: an int field prints as a whole number, a float field as a float. */
    @Override
    public String toString() {
        return format == Field.FORMAT_INT32 ? Integer.toString(asInt()) : Float.toString(asFloat());
    }
}
