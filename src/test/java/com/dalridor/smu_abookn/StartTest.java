package com.dalridor.smu_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startOpensAutoLoginAndSchedulesReminder() {
        ActivityController<Xidstory_main> c = Robolectric.buildActivity(Xidstory_main.class).setup();
        Intent next = Shadows.shadowOf(c.get()).getNextStartedActivity();
        assertEquals(loginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("auto", next.getStringExtra("mode"));
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertNotNull(Shadows.shadowOf(am).getNextScheduledAlarm());
    }

    @Test
    public void quizButtonOpensQuizBank() {
        Xidstory_main main = Robolectric.buildActivity(Xidstory_main.class).setup().get();
        Shadows.shadowOf(main).getNextStartedActivity(); // 먼저 여는 로그인 화면
        main.findViewById(R.id.quizbutton).performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Reflux_Quiz_Mainnew.class.getName(), next.getComponent().getClassName());
    }
}
