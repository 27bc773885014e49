/*
 * Does nothing visible: if it is the root of its task, it forwards its own extras to
 * VepOtaActivity in a new task, and in every case it finishes at once.
 */
package com.melbeVo.app.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melbeVo.app.util.SpUtils;

public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.isTaskRoot()) {
            Intent intent;
            if ((Integer) SpUtils.getPreference(this, "WATCH", 0) == 4) {
                intent = new Intent(this, VepOtaActivity.class);
            } else {
                intent = new Intent(this, VepOtaActivity.class);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(getIntent().getExtras());
            startActivity(intent);
        }
        finish();
    }
}
