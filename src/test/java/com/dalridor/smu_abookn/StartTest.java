/*
 * Robolectric tests of what the main screen does when it starts. It opens the login screen in
 * "auto" mode, sets a repeating alarm and starts a token service whose run fills
 * Xidstory_main.did. They also check that the quiz button opens Reflux_Quiz_Mainnew.
 */
package com.dalridor.smu_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startOpensAutoLoginSchedulesReminderAndFetchesToken() {
        Xidstory_main main = Robolectric.buildActivity(Xidstory_main.class).setup().get();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(loginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("auto", login.getStringExtra("mode"));

        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(60000, shadowOf(am).peekNextScheduledAlarm().interval);
        // The first trigger must fall on a whole minute: a trigger of 180000 ms gives 180000 %
        // 60000 = 0.
        assertEquals(0, shadowOf(am).peekNextScheduledAlarm().triggerAtTime % 60000);

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // did is static and outlives earlier tests. Clearing it proves that this service run is
        // what set it.
        Xidstory_main.did = null;
        // startCommand makes the service run onTokenRefresh.
        Robolectric.buildService(CustomFirebaseInstanceIdService.class, service).create().startCommand(0, 1);
        assertNotNull(Xidstory_main.did);
    }

    @Test
    public void quizButtonOpensQuizBank() {
        Xidstory_main main = Robolectric.buildActivity(Xidstory_main.class).setup().get();
        shadowOf(main).getNextStartedActivity(); // 먼저 여는 로그인 화면
        main.findViewById(R.id.quizbutton).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Reflux_Quiz_Mainnew.class.getName(), next.getComponent().getClassName());
    }
}
