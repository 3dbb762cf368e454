/*
 * Firebase calls onTokenRefresh when the registration token changes; the new token is stored in
 * the static field Xidstory_main.did for other code to read.
 */
package com.dalridor.smu_abookn;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class CustomFirebaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
        // Overwrites any earlier token; nothing here sends it over the network.
        Xidstory_main.did = token;
        Log.e("token", "registration token refreshed");
    }
}
