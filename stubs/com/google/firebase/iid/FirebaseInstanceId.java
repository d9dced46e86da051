// Stand-in for Firebase's FirebaseInstanceId: there are no Play services here, so no instance id can be had.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {}

    public static FirebaseInstanceId getInstance() {
        // Needs no initialized FirebaseApp, unlike Firebase, which throws.
        return INSTANCE;
    }

    /** Always an unsuccessful, already completed task. */
    public Task<InstanceIdResult> getInstanceId() {
        return new Task<>(null, new IllegalStateException("no Play services here: no instance id"));
    }
}
