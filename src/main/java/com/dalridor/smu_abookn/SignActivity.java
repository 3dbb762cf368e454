/*
 * Asks for consent through a dialog with no layout behind it; accepting appends a row with privacy
 * "ok" to the sign table of the private xid_menu database, and either button finishes the
 * activity.
 */
package com.dalridor.smu_abookn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

/*이용약관 동의를 받아 sign 테이블에 남기고 닫는다*/

public class SignActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(getText(R.string.sign_string1).toString()).setMessage(getText(R.string.sign_string2).toString())
                .setIcon(R.drawable.icon).setCancelable(false)
                .setPositiveButton(getText(R.string.login_string2).toString(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                        // Creates the table on the first acceptance; every later acceptance adds
                        // another row, with gita left null.
                        db.execSQL("CREATE TABLE if not exists sign(privacy TEXT,gita TEXT)");
                        db.execSQL("insert into sign(privacy) values(\"ok\")");
                        db.close();
                        finish();
                    }
                }).setNegativeButton(getText(R.string.login_string3).toString(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining stores nothing.
                        finish();
                    }
                }).show();
    }
}
