package com.dalridor.smu_abookn;

import android.app.TimePickerDialog;
import android.content.Context;

/*시작/종료 시각을 고르는 대화상자: 고른 시와 분을 그대로 돌려준다*/

public class CustomTimePickerDialog extends TimePickerDialog {

    public CustomTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, TimePickerDialog.THEME_HOLO_LIGHT, listener, hourOfDay, minute, is24HourView);
    }
}
