/*
 * Overrides the Firebase token refresh callback with an empty body.
 */
package com.zenrevel.saraswati.school;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
    }

}
