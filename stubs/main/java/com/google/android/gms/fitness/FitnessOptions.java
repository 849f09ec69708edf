// Stand-in for com.google.android.gms.fitness.FitnessOptions (play-services-fitness, served in no
// registry): the sign-in extension naming the data types the app reads.
package com.google.android.gms.fitness;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class FitnessOptions implements GoogleSignInOptionsExtension {

    public static final int ACCESS_READ = 0;
    public static final int ACCESS_WRITE = 1;

    private final List<Scope> impliedScopes;

    private FitnessOptions(List<Scope> impliedScopes) {
        this.impliedScopes = Collections.unmodifiableList(impliedScopes);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int getExtensionType() {
        return GoogleSignInOptionsExtension.FITNESS;
    }

    @Override
    public Bundle toBundle() {
        return new Bundle();
    }

    @Override
    public List<Scope> getImpliedScopes() {
        return impliedScopes;
    }

    public static final class Builder {
        private final Set<String> scopes = new LinkedHashSet<>();

        private Builder() {
        }

        /**
         * Scopes are chosen here by name prefix alone, so any type outside heart rate, sleep,
         * distance and speed gets the activity scope, while Google Fit gives each data type its
         * own area, such as body for weight.
         */
        public Builder addDataType(DataType dataType, int access) {
            String name = dataType.getName();
            String area;
            if (name.startsWith("com.google.heart_rate")) {
                area = "body";
            } else if (name.startsWith("com.google.sleep")) {
                area = "sleep";
            } else if (name.startsWith("com.google.distance") || name.startsWith("com.google.speed")) {
                area = "location";
            } else {
                area = "activity";
            }
            scopes.add("https://www.googleapis.com/auth/fitness." + area
                    + (access == ACCESS_WRITE ? ".write" : ".read"));
            return this;
        }

        public FitnessOptions build() {
            List<Scope> list = new ArrayList<>();
            for (String scope : scopes) {
                list.add(new Scope(scope));
            }
            return new FitnessOptions(list);
        }
    }
}
