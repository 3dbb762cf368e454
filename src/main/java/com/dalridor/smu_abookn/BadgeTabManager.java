/*
 * Shares one manager that puts a count badge on a tab of a BadgeTabWidget: init creates the
 * instance once and stores the widget, and setBadgeAtIndex reuses or adds a tagged TextView in
 * that tab. getInstance stays null until init has run.
 */
package com.dalridor.smu_abookn;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/*탭 표시 위에 개수 배지를 보인다 (0이면 숨긴다)*/

public class BadgeTabManager {

    private static BadgeTabManager instance;
    private BadgeTabWidget tabWidget;

    static void init(BadgeTabWidget tabWidget) {
        if (instance == null) instance = new BadgeTabManager();
        instance.tabWidget = tabWidget;
    }

    static BadgeTabManager getInstance() {
        return instance;
    }

    void setBadgeAtIndex(int count, int index) {
        ViewGroup tab = (ViewGroup) tabWidget.getChildTabViewAt(index);
        TextView badge = (TextView) tab.findViewWithTag("badge");
        if (badge == null) {
            // 배지는 한 번만 붙이고, 다시 부르면 글자만 바꾼다
            badge = new TextView(tab.getContext());
            badge.setTag("badge");
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(Color.RED);
            tab.addView(badge);
        }
        badge.setText(String.valueOf(count));
        // GONE so a zero badge takes no room; its text still becomes "0".
        badge.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }
}
