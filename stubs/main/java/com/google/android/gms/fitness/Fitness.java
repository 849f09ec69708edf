// Stand-in for com.google.android.gms.fitness.Fitness (play-services-fitness, served in no
// registry): the clients and scopes the app uses.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

public final class Fitness {

    public static final Scope SCOPE_ACTIVITY_READ =
            new Scope("https://www.googleapis.com/auth/fitness.activity.read");
    public static final Scope SCOPE_ACTIVITY_READ_WRITE =
            new Scope("https://www.googleapis.com/auth/fitness.activity.write");
    public static final Scope SCOPE_BODY_READ =
            new Scope("https://www.googleapis.com/auth/fitness.body.read");
    public static final Scope SCOPE_BODY_READ_WRITE =
            new Scope("https://www.googleapis.com/auth/fitness.body.write");
    public static final Scope SCOPE_LOCATION_READ =
            new Scope("https://www.googleapis.com/auth/fitness.location.read");
    public static final Scope SCOPE_SLEEP_READ =
            new Scope("https://www.googleapis.com/auth/fitness.sleep.read");

    private Fitness() {
    }

    /**
     * The context and account are ignored here, so the client is tied to no sign-in, unlike Google
     * Fit, whose clients act for the given account.
     */
    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient();
    }

    public static SessionsClient getSessionsClient(Context context, GoogleSignInAccount account) {
        return new SessionsClient();
    }

    public static ConfigClient getConfigClient(Context context, GoogleSignInAccount account) {
        return new ConfigClient();
    }
}
