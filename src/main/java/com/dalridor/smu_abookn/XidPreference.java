/*
 * Writes login details and cookies into the private preferences file xidpreference; each method
 * batches its keys into one editor and applies them without waiting for the disk write.
 */
package com.dalridor.smu_abookn;

import android.content.Context;
import android.content.SharedPreferences;

/*로그인한 사용자 정보와 쿠키를 기기에 보관한다*/

public class XidPreference {

    private final SharedPreferences pref;

    public XidPreference(Context context) {
        pref = context.getSharedPreferences("xidpreference", Context.MODE_PRIVATE);
    }

    public void put_cookie(String name, String value, String domain, String path) {
        // Each cookie takes three keys built from its name, e.g. SID gives cookie_SID,
        // cookie_SID_domain and cookie_SID_path; storing the same name again overwrites them.
        pref.edit().putString("cookie_" + name, value)
                .putString("cookie_" + name + "_domain", domain)
                .putString("cookie_" + name + "_path", path).apply();
    }

    public void put_main_value(String id, String pass, String name, String did, String studentgubun,
                               String deptnm, String mac_id, String mac_name) {
        pref.edit().putString("id", id).putString("pass", pass).putString("name", name)
                .putString("did", did).putString("studentgubun", studentgubun)
                .putString("deptnm", deptnm).putString("mac_id", mac_id)
                .putString("mac_name", mac_name).apply();
    }
}
