/*
 * Drives SetTone's set-as flows through the first row of MainActivity's song list under
 * Robolectric. MediaProvider is registered under the MediaStore authority. It keeps the values of
 * the latest insert in the static field inserted and returns the fixed TONE uri. Asserts can
 * therefore check both what was stored and where that uri ended up. AsyncTasks run inline on the
 * calling thread, so each flow advances only when idle() drains the main looper. Every test
 * follows the round trip its flow needs (settings screen, permission request, contact picker) by
 * feeding the result back to the activity.
 */
package sollaTix;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetToneTest {
    /**
     * The one uri every insert answers with; its id of 7 only has to match in the asserts.
     */
    static final Uri TONE = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 7);
    /**
     * Static because Robolectric creates the provider instance, not the test; it holds the values
     * of the latest insert.
     */
    static ContentValues inserted;
    MainActivity activity;

    /**
     * The media store of this test: takes the tone's row and answers its type, as a device's would.
     */
    public static class MediaProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) { return null; }
        public String getType(Uri uri) { return "audio/mpeg"; }
        public Uri insert(Uri uri, ContentValues values) { inserted = values; return TONE; }
        /**
         * Returning 0 tells SetTone's delete that no earlier row held the file's path.
         */
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        // Running each task at once makes doInBackground finish during execute(), leaving the
        // posted result for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable runnable) {
                runnable.run();
            }
        });
        // Registered before the activity is built, so every resolver call to the MediaStore
        // authority reaches MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // setup() runs create through resume, which seeds the table when it is empty and commits
        // the list fragment; the idle that follows lets that commit run so the rows exist.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    void idle() {
        // Moves the paused main looper's clock 100 ms ahead and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Settings.System.canWrite reads this app op, and MainActivity only sets the tone after a
     * code-3 result when it reports true.
     */
    void allowWriteSettings(int mode) {
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), mode);
    }

    /**
     * Opens the options of the first song (Bansuri) and taps one of them.
     */
    void choose(int option) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Tapping the row's full area opens the options dialog, which becomes the latest dialog.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relativeFull).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        idle();
    }

    @Test
    public void alarmWaitsForWriteSettingsThenBecomesTheDefault() {
        // An errored mode makes canWrite false, so the alarm choice first asks to open the system
        // settings.
        allowWriteSettings(AppOpsManager.MODE_ERRORED);
        choose(R.id.relativeViewAlaram);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.intent.getAction());
        // 3 is the code MainActivity.onActivityResult checks before running SetTone with
        // Const.selType.
        assertEquals(3, settings.requestCode);

        // Granted before the result arrives, since canWrite is checked while that result is
        // handled.
        allowWriteSettings(AppOpsManager.MODE_ALLOWED);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        idle();
        // Alarm is type 4, which goes to setActualDefaultRingtoneUri with the uri the insert
        // returned.
        assertEquals(TONE, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM));
        assertTrue(inserted.getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
        assertEquals("Bansuri", inserted.getAsString(MediaStore.MediaColumns.TITLE));
        // A non-empty copy shows the 4096-byte loop wrote the raw resource named by Const.selFile.
        assertTrue(new File(activity.getExternalFilesDir(Environment.DIRECTORY_RINGTONES), "bansuri.mp3").length() > 0);
    }

    @Test
    public void contactToneAsksPermissionThenPicksTheContact() {
        choose(R.id.relativeViewContact);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Index 1 because requestContactPermission asks for READ_CONTACTS first and WRITE_CONTACTS
        // second.
        assertEquals(Manifest.permission.WRITE_CONTACTS, request.requestedPermissions[1]);

        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // Both permissions are granted in the shadow first, because checkContactPermission reads
        // real state, not grantResults. SetTone then runs with no contact and type 100, skips the
        // copy and posts the picker.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 5);
        // The code-100 branch needs both RESULT_OK and non-null data; the data uri becomes
        // SetTone's contact.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        idle();
        // The shadow resolver records updates, so the first one is the custom-ringtone write to
        // the picked contact.
        ShadowContentResolver.UpdateStatement update = shadowOf(activity.getContentResolver()).getUpdateStatements().get(0);
        assertEquals(contact, update.getUri());
        assertEquals(TONE.toString(), update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
    }

    @Test
    public void shareOffersTheToneToOtherApps() {
        choose(R.id.relativeViewShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Type 101 wraps the ACTION_SEND intent in a chooser, which carries it as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(TONE, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
