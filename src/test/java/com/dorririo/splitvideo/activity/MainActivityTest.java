/*
 * Drives MainActivity and the screens it opens under Robolectric. Each test fakes its world with
 * files on external storage, installed packages, permission answers and a MediaStore video table.
 * It then checks the counts, lists, toasts and intents a user would meet. The world is built
 * before the activity, because the tests expect the counts right after setup. Intents the home
 * screen starts are captured by its shadow and passed to Robolectric.buildActivity, so each test
 * walks the same path a tap would.
 */
package com.dorririo.splitvideo.activity;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorririo.splitvideo.R;
import com.dorririo.splitvideo.Utils.CounterPrefs;
import com.dorririo.splitvideo.Utils.PrefKeys;

import droidninja.filepicker.FilePickerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** Each job started from the home screen, as the user starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Status folder that homeWithStatuses fills, relative to external storage; the business app is
     * expected to use its own folder instead.
     */
    private static final String STATUSES = "WhatsApp/Media/.Statuses";

    /** MediaStore's external video table with three rows. */
    public static class VideoRows extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor throws when a row's length differs from its column count, so this
            // expects a projection of exactly one column, the file path.
            MatrixCursor cursor = new MatrixCursor(projection);
            // There are three rows whatever the selection is, which is why
            // grantedScanCountsEveryTile expects a video total of 3.
            for (int i = 0; i < 3; i++) {
                cursor.addRow(new Object[]{"/storage/v" + i + ".mp4"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a file of zero bytes of the given size, creating the parent folders first so nested
     * paths such as WFVS Audio/song.mp3 work; the size lets a copy's length be checked later.
     */
    private static File file(String path, int bytes) throws IOException {
        File file = new File(android.os.Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    private static void install(String packageName) {
        // A bare PackageInfo is enough for the shadow package manager to report the package as
        // installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void grantStorage() {
        // Grants the write permission for the whole application, so later checks from any of its
        // activities report it as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The user answers the pending storage request. */
    private static void answerStorage(Activity activity, int result) {
        // Takes the activity's next intent started for a result, which must be its permission
        // request, so call this before anything else drains that queue.
        answerStorage(activity, shadowOf(activity).getNextStartedActivityForResult().intent, result);
    }

    /** The user answers the storage request that {@code question} asked. */
    private static void answerStorage(Activity activity, Intent question, int result) {
        // Granting first makes later permission checks agree with the answer, while a denial
        // leaves the earlier state as it was.
        if (result == PERMISSION_GRANTED) {
            grantStorage();
        }
        // The two extras carry the names asked for and their results, under the keys Android reads
        // when it turns a permission request's result into onRequestPermissionsResult.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // Delivering the result for the original question intent lets the shadow match it to that
        // request and its request code.
        shadowOf(activity).receiveResult(question, Activity.RESULT_OK, answer);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Gives null when the click starts no activity, which statusTilesWithoutChatAppOnlyToast
     * relies on.
     */
    private static Intent clickTile(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.List_media);
    }

    private static String nameAt(ListView list, int position) {
        // Asks the adapter for a fresh row with no view to reuse and reads its first line, which
        // MediaAdapter fills with the item's name.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(android.R.id.text1)).getText().toString();
    }

    /** A chat app, the permission and status files: the home screen as a user with statuses sees it. */
    private ActivityController<MainActivity> homeWithStatuses() throws IOException {
        install("com.whatsapp");
        grantStorage();
        // a.jpg is 3000 bytes so that a saved copy can be recognised by its length; notes.txt is
        // neither an image nor a video and is expected in no count.
        file(STATUSES + "/a.jpg", 3000);
        file(STATUSES + "/b.mp4", 10);
        file(STATUSES + "/notes.txt", 10);
        // setup runs create, start and resume, so the scan results are on screen when this
        // returns.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void homeScreenOpensWithToolbarFontAndTracksScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.getChildAt(0);
        assertEquals(Typeface.BOLD, title.getTypeface().getStyle());
        assertTrue(activity.findViewById(R.id.ad_view).isShown());
        // The FirebaseAnalytics class on this test path logs each event with its bundle under this
        // tag, so the screen names show up in the log.
        String log = ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
        assertTrue(log, log.contains("Home Screen"));
        assertTrue(log, log.contains("Dashboard Screen"));
        assertEquals(1, CounterPrefs.getInt("UpdateCount", 0));
    }

    @Test
    public void grantedScanCountsEveryTile() throws IOException {
        // Registers VideoRows under MediaStore's authority, so queries for the video table get its
        // three rows.
        Robolectric.setupContentProvider(VideoRows.class, "media");
        file("WFVS Audio/song.mp3", 10);
        file("WFVS Audio/voice.m4a", 10);
        file("WFVS Audio/cover.png", 10);
        file("WFVS/saved.jpg", 10);
        file("WFVS/saved.mp4", 10);
        MainActivity activity = homeWithStatuses().get();

        // Expected counts: the statuses give one image (a.jpg) and one video (b.mp4), with
        // notes.txt skipped. WFVS Audio gives 2 of its 3 files, because cover.png is not audio.
        // WFVS gives 2 downloads, and VideoRows gives 3 videos.
        assertEquals("1", text(activity, R.id.Txt_image));
        assertEquals("1", text(activity, R.id.Txt_video));
        assertEquals("2", text(activity, R.id.Txt_totalaudio));
        assertEquals("2", text(activity, R.id.Txt_totaldown));
        assertEquals("3", text(activity, R.id.Txt_totalvideo));
    }

    @Test
    public void businessAppAloneScansItsOwnStatusFolder() throws IOException {
        install("com.whatsapp.w4b");
        grantStorage();
        file("WhatsApp Business/Media/.Statuses/a.jpg", 10);
        file(STATUSES + "/b.jpg", 10);
        file(STATUSES + "/c.jpg", 10);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Only the business app is installed, so only its folder is expected to be scanned, giving
        // 1 image rather than the 2 in the plain status folder.
        assertEquals("1", text(activity, R.id.Txt_image));
    }

    @Test
    public void deniedStorageClosesTheScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);

        answerStorage(activity, PERMISSION_DENIED);

        assertEquals("Need Permission to open!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void turningTheScreenWhileStorageIsAskedKeepsItOpen() throws IOException {
        install("com.whatsapp");
        file(STATUSES + "/a.jpg", 10);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Captured before recreate, because the request was started by the first instance.
        Intent question = shadowOf(home.get()).getNextStartedActivityForResult().intent;

        home.recreate();
        assertFalse(home.get().isFinishing());
        // Answering the new instance with the old intent models the system delivering the result
        // after the turn.
        answerStorage(home.get(), question, PERMISSION_GRANTED);
        // Pausing and resuming gives the home screen its chance to rescan now that storage is
        // granted.
        home.pause().resume();
        assertEquals("1", text(home.get(), R.id.Txt_image));
    }

    @Test
    public void statusImageIsSavedAndCountedUnderDownloads() throws IOException {
        ActivityController<MainActivity> home = homeWithStatuses();
        Intent intent = clickTile(home.get(), R.id.Linear_image);
        assertEquals(StatusActivity.class.getName(), intent.getComponent().getClassName());
        // getInt sees only committed values, so the expected 2 also shows that the click committed
        // its count.
        assertEquals(2, CounterPrefs.getInt(PrefKeys.STATUS_CLICKS, 1));

        // The captured intent, extras included, builds StatusActivity as the app itself would
        // start it.
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class, intent).setup().get();
        assertEquals("Whatsapp Status", status.getTitle().toString());
        assertEquals("a.jpg", nameAt(list(status), 0));
        // Tapping row 0 copies a.jpg into WFVS, because this list is not a downloads list.
        list(status).performItemClick(null, 0, 0);

        assertEquals("Saved to WFVS", ShadowToast.getTextOfLatestToast());
        File saved = new File(android.os.Environment.getExternalStorageDirectory(), "WFVS/a.jpg");
        // 3000 bytes match the source written by homeWithStatuses, so the whole file was copied.
        assertEquals(3000, saved.length());
        home.pause().resume();
        // The new copy is expected as the only download once the home screen resumes.
        assertEquals("1", text(home.get(), R.id.Txt_totaldown));
    }

    @Test
    public void statusTilesWithoutChatAppOnlyToast() {
        grantStorage();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNull(clickTile(activity, R.id.Linear_image));
        assertEquals("No Whatsapp Found!", ShadowToast.getTextOfLatestToast());
        // The tap is still counted even though nothing opens.
        assertEquals(2, CounterPrefs.getInt(PrefKeys.STATUS_CLICKS, 1));
    }

    @Test
    public void videoTileOpensOnVideosAndDownloadsReachBothKinds() throws IOException {
        // Two downloads, one of each kind, next to the statuses from homeWithStatuses.
        file("WFVS/d.jpg", 10);
        file("WFVS/e.mp4", 10);
        MainActivity home = homeWithStatuses().get();

        StatusActivity videos = Robolectric.buildActivity(StatusActivity.class, clickTile(home, R.id.Linear_video)).setup().get();
        // b.mp4 is the only status video, so the list opened from the video tile holds one row.
        assertEquals(1, list(videos).getAdapter().getCount());
        assertEquals("b.mp4", nameAt(list(videos), 0));

        Intent intent = clickTile(home, R.id.Linear_download);
        StatusActivity downloads = Robolectric.buildActivity(StatusActivity.class, intent).setup().get();
        assertEquals("Downloads", downloads.getTitle().toString());
        // The downloads list is expected to open on its videos, showing e.mp4 first.
        assertEquals("e.mp4", nameAt(list(downloads), 0));
        downloads.findViewById(R.id.Btn_images).performClick();
        assertEquals("d.jpg", nameAt(list(downloads), 0));
        // Taps on downloads save nothing, so no toast appears.
        list(downloads).performItemClick(null, 0, 0);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void audioTilePlaysTheTappedFileAndStopsOnLeaving() throws IOException {
        List<MediaPlayer> players = new ArrayList<>();
        // Collects each MediaPlayer in the order it is created, so the test can reach the players
        // AudioActivity keeps private.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        for (String name : new String[]{"one.mp3", "two.m4a"}) {
            String path = file("WFVS Audio/" + name, 10).getAbsolutePath();
            // Registers each path with a 1000 ms duration and no preparation delay, so the shadow
            // player can prepare and start it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        Intent intent = clickTile(homeWithStatuses().get(), R.id.Linear_audio);
        ActivityController<AudioActivity> audio = Robolectric.buildActivity(AudioActivity.class, intent).setup();

        list(audio.get()).performItemClick(null, 0, 0);
        assertTrue(players.get(0).isPlaying());
        list(audio.get()).performItemClick(null, 1, 1);
        // The second tap released the first player, which leaves it in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertTrue(players.get(1).isPlaying());
        // stop runs onStop, which releases the second player.
        audio.pause().stop();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
    }

    @Test
    public void fullVideoTileAsksPermissionThenPicksAndPreviewsAnMp4() throws IOException {
        String video = file("Movies/clip.mp4", 10).getAbsolutePath();
        // photo.jpg is there to show that the picker filters by extension.
        file("Movies/photo.jpg", 10);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Answers the request made at launch, so it has left the queue before the tile asks.
        answerStorage(home, PERMISSION_GRANTED);
        // Revoking the permission afterwards makes the full-video tile ask again, with its own
        // request code of 124.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        home.findViewById(R.id.Relative_full).performClick();
        assertEquals(124, shadowOf(home).getLastRequestedPermission().requestCode);
        answerStorage(home, PERMISSION_GRANTED);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(121, pick.requestCode);

        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick.intent).setup().get();
        assertEquals("Please select Video", picker.getTitle().toString());
        ListView files = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Only clip.mp4 passes the video extension filter, so photo.jpg is left out of the picker
        // list.
        assertEquals(1, files.getAdapter().getCount());
        files.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // Hands the picker's result back to the home screen under the request it was started for.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Intent preview = shadowOf(home).getNextStartedActivity();
        // The picked path reaches the preview unchanged, in the fileUri extra.
        assertEquals(video, preview.getStringExtra("fileUri"));
        VideoPreviewActivity player = Robolectric.buildActivity(VideoPreviewActivity.class, preview).setup().get();
        ShadowVideoView videoView = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(video, videoView.getVideoPath());
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
    }

    @Test
    public void pickerResultWithoutAPickAsksToRetry() {
        grantStorage();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.Relative_full).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();

        // An OK result whose intent holds no picked paths.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());

        assertEquals("Please retry to select video...!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuOpensStoreShareAndDialogs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        shadow.clickMenuItem(R.id.action_rate);
        assertEquals("market://details?id=com.dorririo.splitvideo", shadow.getNextStartedActivity().getDataString());
        shadow.clickMenuItem(R.id.action_more);
        assertEquals(Intent.ACTION_VIEW, shadow.getNextStartedActivity().getAction());
        shadow.clickMenuItem(R.id.action_share);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.dorririo.splitvideo"));

        shadow.clickMenuItem(R.id.action_privacy);
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.Img_Back).performClick();
        assertFalse(privacy.isShowing());

        shadow.clickMenuItem(R.id.action_contact);
        TextView link = ShadowDialog.getLatestDialog().findViewById(R.id.Txt_link);
        // LinkMovementMethod is what makes the links in the text tappable.
        assertTrue(link.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void newerStoreVersionShowsUpdateDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Calls onPostExecute directly on the UI thread, skipping any background work, once for
        // each candidate store version.
        activity.new VersionCheckTask().onPostExecute(null);
        activity.new VersionCheckTask().onPostExecute("1.0");
        activity.new VersionCheckTask().onPostExecute("1.2.3");
        activity.new VersionCheckTask().onPostExecute("Varies with device");
        // A missing version, 1.0, 1.2.3 and the text Varies with device are each expected to open
        // no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        activity.new VersionCheckTask().onPostExecute("1.1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.Txt_update).performClick();
        assertEquals("market://details?id=com.dorririo.splitvideo", shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.Txt_exit).performClick();
        assertFalse(dialog.isShowing());
    }
}
