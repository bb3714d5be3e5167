package sollaTix;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import sollaTix.fragments.GenralFragment;
import sollaTix.sqLite.SongHelper;
import sollaTix.utils.Const;
import sollaTix.utils.SetTone;

/**
 * Holds the song list and the player that every row shares, and finishes the set-as jobs that had
 * to wait for a permission or a picked contact.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static so every row reaches the same player. Each onCreate replaces it with a new one.
     */
    public static MediaPlayer mediaPlayer;
    private InterstitialAd iad;
    SongHelper songHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The list binds against this player, so it exists before the fragment is shown.
        mediaPlayer = new MediaPlayer();
        songHelper = new SongHelper(this);
        // insertSongs adds duplicates when called twice, so only an empty table is seeded.
        if (songHelper.getAllSongs().isEmpty()) {
            songHelper.insertSongs();
        }
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.full));
        iad.loadAd(new AdRequest.Builder().build());

        GenralFragment fragment = new GenralFragment();
        fragment.setIndex(0);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Called after each play; shows the interstitial only if one has loaded.
     */
    public void showAd() {
        if (iad.isLoaded()) {
            iad.show();
        }
    }

    public boolean checkContactPermission() {
        // Both must be granted, because a contact tone needs the contact to be read and then
        // written.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestContactPermission() {
        // Request code 100 is what onRequestPermissionsResult checks. The same number marks the
        // contact type in SetTone.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With both granted, SetTone with no contact opens the contact picker.
        if (requestCode == 100 && checkContactPermission()) {
            // The permissions are checked again instead of reading grantResults, so a partial
            // grant starts nothing. This run only opens the picker; it copies no file.
            new SetTone(Const.selFile, Const.selTone, null, 100, this).execute("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3 returns from the system-settings screen; 100 from the contact picker.
        if (requestCode == 3 && Settings.System.canWrite(this)) {
            // Const.selType holds the type chosen before the settings screen opened. Coming back
            // without the grant sets nothing.
            new SetTone(Const.selFile, Const.selTone, null, Const.selType, this).execute("");
        } else if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            // The picked contact's URI lets this second run copy the tone and store it on that
            // contact. A cancelled pick sets nothing.
            new SetTone(Const.selFile, Const.selTone, data.getData(), 100, this).execute("");
        }
    }
}
