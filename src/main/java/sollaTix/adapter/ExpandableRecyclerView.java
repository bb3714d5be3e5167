/*
 * Lists sound clips, previews one at a time, and offers a per-row menu to use a clip as ringtone,
 * alarm, notification or contact tone, or to share it. Playback uses MainActivity's static
 * mediaPlayer and the static ringtone field, which names the previewed clip. After each start or
 * stop, notifyDataSetChanged rebinds every row, so only the playing row shows the equalizer and
 * pause icon. Menu choices go to SetTone, either directly or once setdefault or MainActivity has
 * the needed permission. Audio focus is taken when a clip starts and given back when it stops or
 * ends.
 */
package sollaTix.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import sollaTix.MainActivity;
import sollaTix.R;
import sollaTix.sqLite.SongHelper;
import sollaTix.utils.Const;
import sollaTix.utils.SetTone;

import java.util.List;

import static sollaTix.MainActivity.mediaPlayer;

public class ExpandableRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context _context;
    private List<Item> data;
    boolean[] expanded;
    boolean[] checked;
    SongHelper songHelper;
    /**
     * File name of the clip being previewed, shared by every adapter instance; the stop path sets
     * it to null and each start replaces it.
     */
    public static String ringtone;
    AudioManager audioManager;
    AudioFocusRequest mFocusRequest;
    AudioAttributes mPlaybackAttributes;
    AudioManager.OnAudioFocusChangeListener mFocusListener;
    MainActivity activity;
    /**
     * Keeps the activity both as context and for its ad, permission and activity-result calls.
     */
    public ExpandableRecyclerView(MainActivity activity, List<Item> data) {
        _context = activity;
        this.data = data;
        expanded = new boolean[data.size()];
        checked = new boolean[data.size()];
        songHelper = new SongHelper(_context);
        this.activity=activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = (
                (LayoutInflater) parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.recycle_header, parent, false);
        return new ListHeaderViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Item item = data.get(position);
        ListHeaderViewHolder itemControllerHeader =(ListHeaderViewHolder) holder;
        itemControllerHeader.boundItem = item;
        itemControllerHeader.header_title.setText(item.dText);
        // Rows are recycled, so every bind first resets the equalizer, icon and menu button to the
        // idle state before the playing row is marked.
        itemControllerHeader.equalizer.stopBars();
        itemControllerHeader.equalizer.setVisibility(View.GONE);
        itemControllerHeader.btn_play.setImageResource(R.drawable.ic_play);
        itemControllerHeader.imgMore.setVisibility(View.VISIBLE);
        // A row counts as playing only while the shared player runs and its file name equals
        // ringtone; hiding imgMore there keeps the menu button off that row.
        if(mediaPlayer.isPlaying() && ringtone.equals(item.fileName)){
            itemControllerHeader.equalizer.animateBars();
            itemControllerHeader.equalizer.setVisibility(View.VISIBLE);
            itemControllerHeader.btn_play.setImageResource(R.drawable.ic_pause);
            itemControllerHeader.imgMore.setVisibility(View.GONE);
        }

        itemControllerHeader.btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Tapping the playing row stops it; tapping any other row replaces whatever was
                // playing with this clip.
                if (mediaPlayer.isPlaying() && ringtone.equals(item.fileName)) {
                    ringtone = null;
                    mediaPlayer.stop();
                    abandonAudioFocus();
                    itemControllerHeader.equalizer.stopBars();
                    itemControllerHeader.equalizer.setVisibility(View.GONE);
                    itemControllerHeader.btn_play.setVisibility(View.VISIBLE);
                    itemControllerHeader.imgMore.setVisibility(View.VISIBLE);
                    ((ImageView) view).setImageResource(R.drawable.ic_play);
                    // Rebinding all rows also resets the row where the equalizer was shown.
                    notifyDataSetChanged();
                } else {
                    ringtone = item.fileName;
                    // The old player is stopped, reset and released before a new one is created,
                    // so only one clip plays and its native resources are freed.
                    if(mediaPlayer!=null){
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    }
                    // The raw resource name is the file name without its extension: "bell.mp3"
                    // looks up raw "bell". getIdentifier returns 0 when no such resource exists.
                    int path = _context.getResources().getIdentifier(ringtone.substring(0, ringtone.lastIndexOf('.')), "raw", _context.getPackageName());
                    mediaPlayer = MediaPlayer.create(_context, path);
                    // The returned grant is not checked, so playback starts whether or not focus
                    // was given.
                    requestAudioFocus();
                    mediaPlayer.start();
                    // Because ringtone now names the new clip, this rebind moves the pause icon
                    // and equalizer from the old row to this one.
                    notifyDataSetChanged();
                    activity.showAd();
                    // When the clip ends, isPlaying turns false, so rebinding returns every row to
                    // the play icon, and focus is handed back.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            notifyDataSetChanged();
                            abandonAudioFocus();
                        }
                    });
                }
            }
        });

        itemControllerHeader.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a fresh option dialog; every choice dismisses it after starting
                // its action.
                final Dialog optionD=new Dialog(_context);
                optionD.requestWindowFeature(Window.FEATURE_NO_TITLE);
                optionD.setContentView(R.layout.option_d);

                // Inside this listener the local ringtone view shadows the static ringtone field.
                LinearLayout ringtone=(LinearLayout)optionD.findViewById(R.id.relativeViewRingtone);
                LinearLayout alarm=(LinearLayout)optionD.findViewById(R.id.relativeViewAlaram);
                LinearLayout notification=(LinearLayout)optionD.findViewById(R.id.relativeViewNotification);
                LinearLayout contact=(LinearLayout)optionD.findViewById(R.id.relativeViewContact);
                LinearLayout share=(LinearLayout)optionD.findViewById(R.id.relativeViewShare);

                ringtone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type codes passed to SetTone: RingtoneManager's TYPE_ values, 100 contact,
                        // 101 share.
                        setdefault(item.fileName,item.dText,RingtoneManager.TYPE_RINGTONE,_context,position-1);
                        optionD.dismiss();
                    }
                });

                alarm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setdefault(item.fileName,item.dText,RingtoneManager.TYPE_ALARM,_context,position-1);
                        optionD.dismiss();
                    }
                });

                notification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setdefault(item.fileName,item.dText,RingtoneManager.TYPE_NOTIFICATION,_context,position-1);
                        optionD.dismiss();
                    }
                });

                contact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is stored in Const before the permission check, so it is
                        // still available if the permission has to be requested first.
                        Const.selFile = item.fileName;
                        Const.selTone = item.dText;
                        // With contact permission, SetTone runs at once with code 100; otherwise
                        // MainActivity asks for it and this tap ends there.
                        if(activity.checkContactPermission()) {
                            new SetTone(item.fileName, item.dText, null, 100, _context).execute("");
                        }else{
                            activity.requestContactPermission();
                        }
                        optionD.dismiss();
                    }
                });

                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sharing needs no permission check here, so SetTone starts straight away
                        // with code 101.
                        new SetTone(item.fileName,item.dText,null,101,_context).execute("");
                        optionD.dismiss();
                    }
                });

                optionD.show();

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the row views, found once per inflated layout; boundItem records the item last bound
     * to it.
     */
    private static class ListHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView header_title;
        public ImageView btn_play;
        public ImageView imgMore;
        EqualizerView equalizer;
        public RelativeLayout relativeLayout;
        public Item boundItem;
        public ListHeaderViewHolder(View itemView) {
            super(itemView);
            header_title = (TextView) itemView.findViewById(R.id.header_title);
            relativeLayout =(RelativeLayout) itemView.findViewById(R.id.relativeFull);
            btn_play = (ImageView) itemView.findViewById(R.id.btn_play);
            equalizer = (EqualizerView) itemView.findViewById(R.id.equalizer_view);
            imgMore=(ImageView)itemView.findViewById(R.id.moreImg);
        }
    }


    /**
     * Applies a clip as system ringtone, alarm or notification. From API 23, writing system
     * settings needs a runtime grant. Without it, a dialog explains why. OK stores file, name and
     * type in Const and opens the system write-settings screen for this package with request code
     * 3. Cancel does nothing. With the grant, or below API 23, SetTone runs right away with the
     * given type.
     */
    public void setdefault(final String fName, final String dName, final int type, final Context _context, int pos) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(_context)) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_context);
                alertDialogBuilder.setTitle(_context.getString(R.string.sys_permission));
                alertDialogBuilder.setMessage(_context.getString(R.string.permission_msg));
                alertDialogBuilder.setPositiveButton(_context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        Const.selFile = fName;
                        Const.selTone = dName;
                        Const.selType = type;
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + _context.getPackageName()));
                        activity.startActivityForResult(intent, 3);
                    }
                });
                alertDialogBuilder.setNegativeButton(_context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } else {
                new SetTone(fName, dName, null, type, _context).execute("");
            }
        } else {
            new SetTone(fName, dName, null, type, _context).execute("");
        }
    }

    /**
     * Requests media focus so other players pause until abandonAudioFocus; API 26 and later needs
     * an AudioFocusRequest, older versions use the stream-based call. The focus-change listeners do
     * nothing, so losing focus does not stop playback.
     */
    private boolean requestAudioFocus() {
        audioManager =
                (AudioManager)_context.getSystemService(Context.AUDIO_SERVICE);
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mPlaybackAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
            // Accepting delayed gain requires a focus-change listener on the builder, which is why
            // an empty one is set.
            mFocusRequest = new AudioFocusRequest.Builder(
                    AudioManager.AUDIOFOCUS_GAIN).setAudioAttributes(
                    mPlaybackAttributes).setAcceptsDelayedFocusGain(true).setOnAudioFocusChangeListener(
                    new AudioManager.OnAudioFocusChangeListener() {
                        @Override
                        public void onAudioFocusChange(int focusChange) {
                        }
                    }, new Handler()).build();
            result = audioManager.requestAudioFocus(mFocusRequest);
        } else {
            mFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override public void onAudioFocusChange(int focusChange) {
                }
            };
            result = audioManager.requestAudioFocus(mFocusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Gives back the focus taken by requestAudioFocus when the clip is stopped or ends, so other
     * players may resume.
     */
    private void abandonAudioFocus() {
        // Relies on audioManager and on the request or listener saved by requestAudioFocus, so it
        // must only follow a request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(mFocusRequest);
        } else {
            audioManager.abandonAudioFocus(mFocusListener);
        }
    }

}
