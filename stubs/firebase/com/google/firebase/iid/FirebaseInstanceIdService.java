/*
 * Stand-in for Firebase's FirebaseInstanceIdService (the push service cannot run here, and no
 * served firebase-iid has this class). Only the member the app overrides: when the service is
 * started it calls onTokenRefresh(), as the real one does when a token is issued.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
