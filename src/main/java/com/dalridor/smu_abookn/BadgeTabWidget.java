package com.dalridor.smu_abookn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabWidget;

/*퀴즈 탭 화면의 탭 줄: 레이아웃에서 @android:id/tabs 로 쓰이고, BadgeTabManager 가 배지를 단다*/

public class BadgeTabWidget extends TabWidget {

    public BadgeTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
