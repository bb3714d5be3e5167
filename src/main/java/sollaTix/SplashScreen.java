/*
 * Shows a splash layout while an interstitial ad loads, then moves on to AdActivity. onCreate
 * starts the ad request and a background LoadThread. The thread waits five seconds when a network
 * is connected, or one second otherwise, and then posts SubThread to the UI thread. SubThread
 * shows the ad if it has loaded; otherwise it finishes this screen and starts AdActivity at once.
 * Closing a shown ad reaches the same step through the ad listener.
 */
package sollaTix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashScreen extends Activity {

    private InterstitialAd iad;
    AdRequest adRequest;
    TextView mainTxt;

    /**
     * Returns true only when an active network exists and reports itself connected; a null active
     * network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onBackPressed() {
        finish();
        // Ends the whole process, not only this activity, so backing out also stops the waiting
        // thread and the pending ad.
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main1);

        mainTxt=(TextView)findViewById(R.id.mainTxt);
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.full));
        adRequest = new AdRequest.Builder()
                .build();
        iad.loadAd(adRequest);
        LoadThread thread = new LoadThread();
        thread.start();


    }

    class LoadThread extends Thread {
        @Override
        public void run() {
            try {
                if(isNetworkAvailable(getApplicationContext())){
                    // The longer wait gives the interstitial time to load while a connection
                    // exists; without one the screen leaves sooner.
                    sleep(5000);
                }else{
                    sleep(1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // Running in finally means the next step is reached even if the sleep is
                // interrupted. The ad and activity calls must run on the UI thread, hence
                // runOnUiThread.
                runOnUiThread(new SubThread());
            }
        }

        class SubThread implements Runnable {

            @Override
            public void run() {
                if (iad.isLoaded()) {
                    iad.show();
                } else {
                    finish();
                    startActivity(new Intent(SplashScreen.this, AdActivity.class));
                }
                iad.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        finish();
                        startActivity(new Intent(SplashScreen.this, AdActivity.class));
                    }
                });
            }

        }
    }
}
