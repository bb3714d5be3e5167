package sollaTix.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sollaTix.R;

/**
 * Copies a raw tone out to the app's ringtones folder, adds it to the media store, then uses it by
 * type: 1 ringtone, 2 notification and 4 alarm (RingtoneManager's TYPE_ values) become the
 * system's default, 100 goes to a contact (picked first when none is given) and 101 is shared.
 */
public class SetTone extends AsyncTask<String, Void, Uri> {
    String fileName, toneName;
    Uri contact;
    int type;
    Context context;

    public SetTone(String fileName, String toneName, Uri contact, int type, Context context) {
        this.fileName = fileName;
        this.toneName = toneName;
        this.contact = contact;
        this.type = type;
        this.context = context;
    }

    @Override
    protected Uri doInBackground(String... params) {
        // The picker comes first for a contact tone; the copy waits for the run with the contact.
        if (type == 100 && contact == null) {
            return null;
        }
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_RINGTONES), fileName);
        // The raw resource name is the file name without its extension: "bansuri.mp3" looks up raw
        // "bansuri". With no dot, lastIndexOf gives -1 and substring throws.
        int id = context.getResources().getIdentifier(fileName.substring(0, fileName.lastIndexOf('.')), "raw", context.getPackageName());
        try {
            InputStream in = context.getResources().openRawResource(id);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy returns a null URI, which onPostExecute ignores.
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, toneName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        // A contact tone (100) is flagged as a ringtone as well.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE || type == 100);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
        values.put(MediaStore.Audio.Media.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
        // A path can stand in the media store only once, so an earlier copy's row goes first.
        context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.DATA + " = ?", new String[]{file.getAbsolutePath()});
        // Returns the new row's URI. Insert may return null, and onPostExecute then does nothing.
        return context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    protected void onPostExecute(Uri uri) {
        if (type == 100 && contact == null) {
            ((Activity) context).startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 100);
        } else if (uri == null) {
            return;
        } else if (type == 100) {
            ContentValues values = new ContentValues();
            // The contact keeps the media-store URI as a string, not the file path.
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri.toString());
            context.getContentResolver().update(contact, values, null, null);
        } else if (type == 101) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("audio/mpeg");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(share, context.getString(R.string.share)));
        } else {
            // Here type is 1, 2 or 4 and is passed as the RingtoneManager type. Writing the
            // default needs the write-settings grant that MainActivity checks with canWrite.
            RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
            Toast.makeText(context, context.getString(R.string.tone_set, toneName), Toast.LENGTH_SHORT).show();
        }
    }
}
