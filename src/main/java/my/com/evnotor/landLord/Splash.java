/*
 * Shows a full-screen landscape splash layout, then after one second a background thread closes it
 * and starts MyActivity.
 */
package my.com.evnotor.landLord;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Splash extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.r);
        Thread myThread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1000);
                    // finish runs before startActivity, so the splash leaves the back stack. An
                    // interrupted sleep skips both calls and leaves the splash open.
                    finish();
                    startActivity(new Intent(Splash.this, MyActivity.class));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        myThread.start();
    }

}
