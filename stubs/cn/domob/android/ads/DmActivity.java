// Stand-in for the Domob SDK's own activity (web forms, download cancel): with no network there is
// nothing it can show or cancel, so it closes at once.
package cn.domob.android.ads;

import android.app.Activity;
import android.os.Bundle;

public class DmActivity extends Activity {
    public static final String ACTIVITY_TYPE = "activity_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
