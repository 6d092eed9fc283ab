/*
 * Drives a home screen that counts and hands out media found in app folders on shared storage. On
 * each resume it checks which of two app packages is installed, clears its cached lists and, once
 * storage permission is held, runs a chain of scans: a status folder, then an audio folder, then a
 * download folder. Each scan calls the next, filling lists of MediaItem and VideoItem that tile
 * clicks pass to other activities as intent extras, and writing counts to text views that
 * setupViews must first look up in onCreate. A full-video tile opens a file picker whose result
 * opens a preview screen. On every fourth onCreate a background task reads the store listing and
 * may offer an update dialog.
 */
package com.dorririo.splitvideo.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorririo.splitvideo.Application;
import com.dorririo.splitvideo.R;
import com.dorririo.splitvideo.Utils.CounterPrefs;
import com.dorririo.splitvideo.Utils.PrefKeys;
import com.dorririo.splitvideo.model.MediaItem;
import com.dorririo.splitvideo.model.VideoItem;

import droidninja.filepicker.FilePickerBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set in onCreate from the package info and later compared as a float with the store version;
     * stays null if the lookup fails.
     */
    String versionName;
    /**
     * Set on every onResume by detectWhatsApp; when both are false the image and video tiles show
     * a toast instead of opening.
     */
    boolean hasWhatsApp = false, hasWhatsAppBusiness = false;
    /**
     * These five lists are filled by the scan chain and cleared at the start of each onResume, so
     * repeated resumes do not pile up duplicates.
     */
    private ArrayList<MediaItem> statusImages = new ArrayList<>();
    private ArrayList<VideoItem> statusVideos = new ArrayList<>();
    private ArrayList<MediaItem> audioFiles = new ArrayList<>();
    private ArrayList<MediaItem> downloadImages = new ArrayList<>();
    private ArrayList<VideoItem> downloadVideos = new ArrayList<>();
    /**
     * "1" selects the regular status folder and "2" the business one; any other value starts the
     * scan chain at the audio folder. Only detectWhatsApp assigns it.
     */
    private String whatsAppChoice = "";
    private TextView totalDownText, totalVideoText,
            imageCountText, totalAudioText, videoCountText;
    private AdView adView;
    /**
     * Assigned in onResume before any scan runs; scanAudioFolder reads wfvsDir, so that assignment
     * has to come first.
     */
    private File whatsAppStatusDir, businessStatusDir, wfvsDir;
    /**
     * Holds the paths returned by the picker and is passed back into the picker builder, so the
     * earlier choice goes in the next time it opens.
     */
    private ArrayList<String> selectedVideos = new ArrayList<>();

    /**
     * Reports whether a package is installed by asking for its info; the lookup throws
     * NameNotFoundException when it is absent, which maps to false.
     */
    private boolean isWhatsAppInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        boolean whatsappInstalled;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            whatsappInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            whatsappInstalled = false;
        }
        return whatsappInstalled;
    }

    /**
     * Adds each path containing ".jpg" to statusImages and each path containing ".mp4" to
     * statusVideos. The test looks at the whole absolute path, not only the extension. An item's
     * id is its index in the unsorted listing plus one, so ids skip files that match neither: a
     * listing of notes.txt then a.jpg gives a.jpg id 2. A failing listing throws inside the try
     * and is swallowed, and the chain still moves on because the audio scan comes after the catch.
     * No count text is set here; onResume writes the status counts after the chain returns.
     */
    @SuppressLint("SetTextI18n")
    private void scanStatusFolder(File file_dir) {
        try {
            if (file_dir.isDirectory()) {
                File[] files = file_dir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getAbsolutePath().contains(".jpg")) {
                        // Keeps the text after the last slash, so /x/y/a.jpg gives a.jpg.
                        String filename = files[i].getAbsolutePath().substring(files[i].getAbsolutePath().lastIndexOf("/") + 1);
                        String size = formatFileSize(files[i]);
                        Date datemodify = new Date(files[i].lastModified());

                        MediaItem item = new MediaItem(i + 1, files[i].getAbsolutePath(), size, datemodify, filename);
                        statusImages.add(item);

                    } else if (files[i].getAbsolutePath().contains(".mp4")) {
                        String filename = files[i].getAbsolutePath().substring(files[i].getAbsolutePath().lastIndexOf("/") + 1);
                        String size = formatFileSize(files[i]);
                        Date datemodify = new Date(files[i].lastModified());

                        VideoItem videoItem = new VideoItem(i + 1, files[i].getAbsolutePath(), size, datemodify, filename, true);
                        statusVideos.add(videoItem);
                    }
                }
                Log.e("<<>>", "getDataWhatsapp: Image " + statusImages.size());
                Log.e("<<>>", "getDataWhatsapp: VIdeo " + statusVideos.size());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Audio and download scans follow this chain (status, then audio, then downloads). Without
        // a detected WhatsApp the callers start the chain at the audio scan.
        scanAudioFolder();
    }

    /**
     * Uses the same matching and id rules as the status scan, filling the download lists from the
     * given folder, and ends the scan chain. The total text is only updated when the folder
     * exists; a missing folder leaves the old text and empty lists.
     */
    @SuppressLint("SetTextI18n")
    private void scanDownloadFolder(File file_dir) {
        try {
            if (file_dir.isDirectory()) {
                File[] files = file_dir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getAbsolutePath().contains(".jpg")) {
                        String filename = files[i].getAbsolutePath().substring(files[i].getAbsolutePath().lastIndexOf("/") + 1);
                        String size = formatFileSize(files[i]);
                        Date datemodify = new Date(files[i].lastModified());

                        MediaItem item = new MediaItem(i + 1, files[i].getAbsolutePath(), size, datemodify, filename);
                        downloadImages.add(item);

                    } else if (files[i].getAbsolutePath().contains(".mp4")) {
                        String filename = files[i].getAbsolutePath().substring(files[i].getAbsolutePath().lastIndexOf("/") + 1);
                        String size = formatFileSize(files[i]);
                        Date datemodify = new Date(files[i].lastModified());

                        VideoItem videoItem = new VideoItem(i + 1, files[i].getAbsolutePath(), size, datemodify, filename, true);
                        downloadVideos.add(videoItem);
                    }
                }
                Log.e("<<>>", "Downloads : Image " + downloadImages.size());
                Log.e("<<>>", "Downloads : VIdeo " + downloadVideos.size());
                // Shows images and videos as one total, e.g. 3 images and 2 videos show 5.
                totalDownText.setText("" + (downloadImages.size() + downloadVideos.size()));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Makes the toolbar the action bar, then gives each TextView child present at this point the
     * bundled font in bold; a child added later keeps its default face.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        for (int i = 0; i < toolbar.getChildCount(); ++i) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/proximanovaregular.ttf");
                textView.setTypeface(typeface, Typeface.BOLD);
            }
        }
    }

    /**
     * Looks up the count views the scans write to and makes this activity the click listener of
     * six layouts, routing their taps to onClick. onResume writes to these fields, so this must
     * run in onCreate beforehand.
     */
    private void setupViews() {
        LinearLayout linearAudio = findViewById(R.id.Linear_audio);
        LinearLayout linearVideo = findViewById(R.id.Linear_video);
        LinearLayout linearImage = findViewById(R.id.Linear_image);
        LinearLayout downLinear = findViewById(R.id.Linear_download);
        imageCountText = findViewById(R.id.Txt_image);
        videoCountText = findViewById(R.id.Txt_video);
        totalAudioText = findViewById(R.id.Txt_totalaudio);
        totalDownText = findViewById(R.id.Txt_totaldown);
        totalVideoText = findViewById(R.id.Txt_totalvideo);
        adView = findViewById(R.id.ad_view);

        RelativeLayout statusLayout = findViewById(R.id.Relative_status);
        RelativeLayout fullVideoLayout = findViewById(R.id.Relative_full);
        statusLayout.setOnClickListener(this);
        fullVideoLayout.setOnClickListener(this);

        linearImage.setOnClickListener(this);
        linearVideo.setOnClickListener(this);
        linearAudio.setOnClickListener(this);
        downLinear.setOnClickListener(this);

        AdRequest adRequest = new AdRequest.Builder().b("B3EEABB8EE11C2BE770B684D95219ECB")
                .b(getResources().getString(R.string.testdevice))
                .a();
        adView.loadAd(adRequest);
    }

    /**
     * Shows the privacy layout in a title-less dialog that closes on back, or through its back
     * image.
     */
    private void showPrivacyDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialogTheme2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
        dialog.setContentView(R.layout.dialog_privacypolicy);
        dialog.show();
        ImageView back = dialog.findViewById(R.id.Img_Back);
        back.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Collects files whose path contains ".mp3" or ".m4a" from an audio folder at the storage root
     * and sets the audio count. It then always goes on to the download scan, even when the folder
     * is missing or the listing fails. It is the chain's entry point when no package was detected,
     * so downloads are scanned either way.
     */
    @SuppressLint("SetTextI18n")
    private void scanAudioFolder() {
        try {
            File audioDir = new File(Environment.getExternalStorageDirectory(), "WFVS Audio");
            if (audioDir.isDirectory()) {
                File[] files = audioDir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getAbsolutePath().contains(".mp3") || files[i].getAbsolutePath().contains(".m4a")) {
                        String filename = files[i].getAbsolutePath().substring(files[i].getAbsolutePath().lastIndexOf("/") + 1);
                        String size = formatFileSize(files[i]);
                        Date datemodify = new Date(files[i].lastModified());
                        MediaItem audio = new MediaItem(i + 1, files[i].getAbsolutePath(), size, datemodify, filename);
                        audioFiles.add(audio);
                    }
                }
                totalAudioText.setText("" + audioFiles.size());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        scanDownloadFolder(wfvsDir);
    }

    /**
     * Checks both packages and prefers the regular one when both are installed, so choice "2" only
     * arises when the regular package is absent. When neither is found the choice is left
     * untouched and keeps its earlier value.
     */
    private void detectWhatsApp() {
        hasWhatsApp = isWhatsAppInstalled("com.whatsapp");
        hasWhatsAppBusiness = isWhatsAppInstalled("com.whatsapp.w4b");
        if (hasWhatsApp) {
            whatsAppChoice = "1";
        } else if (hasWhatsAppBusiness) {
            whatsAppChoice = "2";
        }
    }

    /**
     * Back and outside taps cannot dismiss this dialog. The exit text closes it, and the update
     * text opens the store without closing it.
     */
    private void showUpdateDialog() {
        final Dialog dialog = new Dialog(MainActivity.this, R.style.MyDialogTheme2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_update);

        TextView cancel = dialog.findViewById(R.id.Txt_exit);
        TextView updateNow = dialog.findViewById(R.id.Txt_update);

        cancel.setOnClickListener(view -> dialog.dismiss());

        updateNow.setOnClickListener(view -> {
                    String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                    try {
                        // The market scheme needs a store app; without one, the
                        // ActivityNotFoundException branch opens the web listing for the fixed
                        // package name.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.dorririo.splitvideo" + "&hl=en")));
                    }
                }
        );
        dialog.show();
    }

    /**
     * Counts rows in the shared video collection by querying a single column. A null cursor, which
     * the resolver may return, yields 0. The cursor is closed once the count has been read.
     */
    public int countVideosOnDevice(Context context) {
        final String[] projection = new String[]{MediaStore.Video.Media.DATA};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

        int count = 0;
        if (null != cursor) {
            count = cursor.getCount();

            cursor.close();
        }

        return count;
    }

    /**
     * Gives whole kilobytes by integer division, so 1536 bytes gives "1 kb" and 1023 bytes gives
     * "0 kb". File.length returns 0 for a missing file, so that case gives "0 kb" and does not
     * reach the catch.
     */
    public String formatFileSize(File file) {
        long filesizeInKB = 0;
        try {
            // the file size in bytes
            long filesizeInBytes = file.length();
            // in kilobytes
            filesizeInKB = filesizeInBytes / 1024;
            System.out.println("File Path : " + file.getPath() + ", File size : " + filesizeInKB + " KB");
        } catch (Exception e) {
            System.out.println("File not found : " + e.getMessage() + e);
        }
        return filesizeInKB + " kb";
    }

    /**
     * Handles only request 121, the picker launch. The picked paths come back in the
     * SELECTED_PHOTOS extra, and only the first is sent to the preview screen. A null intent, null
     * list or empty list throws inside the try and ends in the retry toast, not a crash.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("VIDEO PICK", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        switch (requestCode) {
            case 121:
                if (resultCode == RESULT_OK) {
                    try {
                        selectedVideos = new ArrayList<>();
                        selectedVideos = (ArrayList<String>) data.getSerializableExtra("SELECTED_PHOTOS");
                        Intent intent = new Intent(MainActivity.this, VideoPreviewActivity.class);
                        intent.putExtra("fileUri", selectedVideos.get(0));
                        startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(this, "Please retry to select video...!", Toast.LENGTH_SHORT).show();
                    }
                }
        }
    }

    /**
     * Each tile first bumps its click counter in preferences. The counter is read with a default
     * of 1, so the first value stored is 2. The tile then opens its screen with the matching
     * scanned lists as extras.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Linear_audio:
                int audioCount = CounterPrefs.getInt(PrefKeys.AUDIO_CLICKS, 1);
                CounterPrefs.putInt(PrefKeys.AUDIO_CLICKS, audioCount + 1);
                CounterPrefs.commit();
                Intent intentAudio = new Intent(MainActivity.this, AudioActivity.class);
                intentAudio.putExtra("audiolist", audioFiles);
                startActivity(intentAudio);
                break;

            case R.id.Linear_download:
                int downloadCount = CounterPrefs.getInt(PrefKeys.DOWNLOAD_CLICKS, 1);
                CounterPrefs.putInt(PrefKeys.DOWNLOAD_CLICKS, downloadCount + 1);
                CounterPrefs.commit();
                Intent intentdown = new Intent(MainActivity.this, StatusActivity.class);
                intentdown.putExtra("videolist", downloadVideos);
                intentdown.putExtra("imagelist", downloadImages);
                intentdown.putExtra("isVideo", true);
                intentdown.putExtra("isDown", true);
                intentdown.putExtra("title", "Downloads");
                startActivity(intentdown);
                break;

            // The image and video tiles share one counter key, and the click is counted even when
            // the no-package toast then stops them.
            case R.id.Linear_image:
                int imageCount = CounterPrefs.getInt(PrefKeys.STATUS_CLICKS, 1);
                CounterPrefs.putInt(PrefKeys.STATUS_CLICKS, imageCount + 1);
                CounterPrefs.commit();
                // Returns instead of breaking, so no screen opens.
                if (!hasWhatsApp && !hasWhatsAppBusiness) {
                    Toast.makeText(this, "No Whatsapp Found!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intentImage = new Intent(MainActivity.this, StatusActivity.class);
                intentImage.putExtra("videolist", statusVideos);
                intentImage.putExtra("imagelist", statusImages);
                intentImage.putExtra("isVideo", false);
                intentImage.putExtra("isDown", false);
                intentImage.putExtra("title", "Whatsapp Status");
                startActivity(intentImage);
                break;

            case R.id.Linear_video:
                int videoCount = CounterPrefs.getInt(PrefKeys.STATUS_CLICKS, 1);
                CounterPrefs.putInt(PrefKeys.STATUS_CLICKS, videoCount + 1);
                CounterPrefs.commit();
                if (!hasWhatsApp && !hasWhatsAppBusiness) {
                    Toast.makeText(this, "No Whatsapp Found!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intentVideo = new Intent(MainActivity.this, StatusActivity.class);
                intentVideo.putExtra("videolist", statusVideos);
                intentVideo.putExtra("imagelist", statusImages);
                intentVideo.putExtra("isVideo", true);
                intentVideo.putExtra("title", "Whatsapp Status");
                startActivity(intentVideo);
                break;

            case R.id.Relative_full:
                int fullVideo = CounterPrefs.getInt(PrefKeys.FULL_VIDEO_CLICKS, 1);
                CounterPrefs.putInt(PrefKeys.FULL_VIDEO_CLICKS, fullVideo + 1);
                CounterPrefs.commit();
                // From API 23 on, the storage permission is checked first. Without it, the request
                // goes out under 124 and the break skips the picker; a grant in
                // onRequestPermissionsResult reopens it. Both branches use the same .mp4 filter.
                String[] tag;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 124);
                        break;
                    } else {
                        tag = new String[]{".mp4"};
                    }
                } else {
                    tag = new String[]{".mp4"};
                }
                // Launches the picker with request code 121, the code onActivityResult handles.
                // The same settings are repeated after a 124 grant, so a change here has to be
                // copied there.
                FilePickerBuilder.a()
                        .a(1)
                        .a(selectedVideos)
                        .a("MP4", tag)
                        .a(true)
                        .b(false)
                        .e(false)
                        .a("Please select Video")
                        .b(R.style.LibAppTheme)
                        .d(false)
                        .c(false)
                        .a(MainActivity.this, 121);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Logs a content-selection event for the home screen each time the activity is created.
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Home Screen");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.a(10000L);
        mFirebaseAnalytics.b(30000L);

        setupToolbar();
        setupViews();

        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Counts creations in preferences and runs the store check only once the count reaches 4,
        // then resets it. Starting from 0, creations one to three store 1 to 3; the fourth stores
        // 4, triggers the check and writes 0.
        int updateCount = CounterPrefs.getInt("UpdateCount", 0);
        CounterPrefs.putInt("UpdateCount", updateCount + 1);
        CounterPrefs.commit();
        if (CounterPrefs.getInt("UpdateCount", 0) >= 4) {
            CounterPrefs.putInt("UpdateCount", 0);
            CounterPrefs.commit();
            new VersionCheckTask().execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // The ad view is only assigned in setupViews, so the null check covers the case where that
        // never ran.
        if (adView != null) {
            adView.c();
        }
        super.onDestroy();
    }

    /**
     * Rate and share consume the event and return true. Privacy, more and contact only break, so
     * they end with the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
// Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            case R.id.action_rate:
                String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // Same market-then-web fallback as the update dialog, but the web link uses
                    // this app's own package name.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                return true;
            case R.id.action_share:
                // Any failure to start the chooser is caught and only printed.
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    String shareBody = "WFVS - Whatsapp Full Video Status & Downloader" + "\n\n" +
                            "1. Now you can set whatsapp full video status in 1 click" + "\n" +
                            "2. Download your friends status and share in 1 click" + "\n\n" +
                            "https://play.google.com/store/apps/details?id=" + getPackageName();
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return true;
            case R.id.action_privacy:
                showPrivacyDialog();
                break;
            case R.id.action_more:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
                break;
            case R.id.action_contact:
                final Dialog dialog = new Dialog(this, R.style.MyDialogTheme2);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_contact);

                TextView link = dialog.findViewById(R.id.Txt_link);
                // Makes links in the contact text respond to taps.
                link.setMovementMethod(LinkMovementMethod.getInstance());
                dialog.show();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The ad view is handled before the superclass call, and only when setupViews assigned it.
        if (adView != null) {
            adView.b();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123:
                // 123 comes from onResume. A denial closes the activity. An interrupted request
                // gives empty results and is a cancellation: the pending answer still comes.
                if (grantResults.length == 0) {
                    break;
                }
                // A grant runs the same scan chain as onResume, with the folder chosen by the
                // current choice.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (whatsAppChoice.equals("1")) {
                        scanStatusFolder(whatsAppStatusDir);
                    } else if (whatsAppChoice.equals("2")) {
                        scanStatusFolder(businessStatusDir);
                    } else {
                        scanAudioFolder();
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Need Permission to open!", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;

            case 124:
                // 124 comes from the full-video click, which stopped before opening the picker. A
                // grant reopens it with the same settings, and a denial or cancellation does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String[] tag = new String[]{".mp4"};
                    FilePickerBuilder.a()
                            .a(1)
                            .a(selectedVideos)
                            .a("MP4", tag)
                            .a(true)
                            .b(false)
                            .e(false)
                            .a("Please select Video")
                            .b(R.style.LibAppTheme)
                            .d(false)
                            .c(false)
                            .a(MainActivity.this, 121);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Rebuilds all scanned data each time the screen comes back. Detection, clearing and folder
     * assignment all come before any scan, because the chain reads the choice and wfvsDir and
     * appends to the lists. The scans run on the main thread and finish before the image and video
     * counts are written, so those counts reflect this pass. While permission is pending the lists
     * are empty and both counts show 0.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        Application.getInstance().trackScreenView("Dashboard Screen");
        if (adView != null) {
            adView.a();
        }

        detectWhatsApp();

        statusImages.clear();
        statusVideos.clear();
        audioFiles.clear();
        downloadImages.clear();
        downloadVideos.clear();

        whatsAppStatusDir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        businessStatusDir = new File(Environment.getExternalStorageDirectory(), "WhatsApp Business/Media/.Statuses");
        wfvsDir = new File(Environment.getExternalStorageDirectory(), "WFVS");

        // Below API 23 the permission is granted at install, so the scan runs at once. From 23 on,
        // it waits for the 123 result when the permission is not yet held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            } else {
                // The device video total comes from the media store, not from the folder scans.
                totalVideoText.setText("" + countVideosOnDevice(MainActivity.this));
                if (whatsAppChoice.equals("1")) {
                    scanStatusFolder(whatsAppStatusDir);
                } else if (whatsAppChoice.equals("2")) {
                    scanStatusFolder(businessStatusDir);
                } else {
                    scanAudioFolder();
                }
            }
        } else {
            totalVideoText.setText("" + countVideosOnDevice(MainActivity.this));
            if (whatsAppChoice.equals("1")) {
                scanStatusFolder(whatsAppStatusDir);
            } else if (whatsAppChoice.equals("2")) {
                scanStatusFolder(businessStatusDir);
            } else {
                scanAudioFolder();
            }
        }

        imageCountText.setText("" + statusImages.size());
        videoCountText.setText("" + statusVideos.size());
        super.onResume();
    }

    /**
     * Reads the store listing page off the main thread and returns its version text, or null when
     * the request fails or no label matches. onPostExecute then runs on the main thread with that
     * value.
     */
    @SuppressLint("StaticFieldLeak")
    class VersionCheckTask extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {
            String newVersion = null;
            try {
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                if (document != null) {
                    // Finds elements whose own text contains the label and reads their sibling
                    // elements. The loops overwrite, so the result is the text of the last sibling
                    // of the last matching label: siblings "1.4" then "3.0" give "3.0".
                    Elements labels = document.getElementsContainingOwnText("Current Version");
                    for (Element label : labels) {
                        if (label.siblingElements() != null) {
                            Elements siblings = label.siblingElements();
                            for (Element sibling : siblings) {
                                newVersion = sibling.text();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            // A screen left or turned while the request ran has no window for the dialog.
            if (onlineVersion != null && !onlineVersion.isEmpty() && !isFinishing() && !isDestroyed()) {
                // Both versions are parsed as floats, so each must be a plain number. "1.10"
                // becomes 1.1 and ranks below "1.9", and a value like "1.2.3" is not compared.
                try {
                    Log.e("<<VERSION>>", "onPostExecute: current version : " + Float.valueOf(versionName) + " Online Version : " + Float.valueOf(onlineVersion));
                    // An update is offered only when the installed version is strictly lower, e.g.
                    // 1.5 against 1.6. Equal values show nothing.
                    if (Float.valueOf(versionName) < Float.valueOf(onlineVersion)) {
                        //show dialog
                        showUpdateDialog();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            Log.d("update", "Current version " + versionName + "playstore version " + onlineVersion);
        }
    }

}
