package sollaTix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import sollaTix.adapter.AdViewAdapter;

/**
 * More-apps screen shown after the splash: lists the apps from the JSON at apps_url when online,
 * and its Start button opens the song list.
 */
public class AdActivity extends AppCompatActivity {

    RecyclerView adList;
    Button btnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        adList = (RecyclerView) findViewById(R.id.adList);
        // The layout manager must be in place before an adapter arrives, or RecyclerView lays out
        // no rows.
        adList.setLayoutManager(new LinearLayoutManager(this));
        btnStart = (Button) findViewById(R.id.btnStart);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The more-apps screen closes first, so Back from the song list does not return to
                // it.
                finish();
                startActivity(new Intent(AdActivity.this, MainActivity.class));
            }
        });
        // Offline, no fetch starts and the list keeps no adapter.
        if (SplashScreen.isNetworkAvailable(this)) {
            new LoadThread().start();
        }
    }

    /**
     * Fetches the list off the UI thread; when the fetch or the parse fails the list stays empty.
     */
    class LoadThread extends Thread {
        @Override
        public void run() {
            try {
                InputStream in = new URL(getString(R.string.apps_url)).openStream();
                // "\\A" matches only at the start of input, so next() returns the whole body. An
                // empty body throws, and the catch below leaves the list empty.
                final JSONObject object = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                in.close();
                // Views may only be touched on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adList.setAdapter(new AdViewAdapter(AdActivity.this, object));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
