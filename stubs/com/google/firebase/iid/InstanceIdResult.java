// Stand-in for Firebase's InstanceIdResult: there are no Play services here.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
