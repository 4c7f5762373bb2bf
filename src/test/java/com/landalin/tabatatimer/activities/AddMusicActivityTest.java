/*
 * Drives the three add-music screens (bundled, device and cloud) under Robolectric and checks what
 * each lists, which track the play button previews, and what swiping rows and the done item write
 * to a workout's play list. Each test starts from PlaylistActivityTest.workoutWithTwoTracks. It
 * opens a screen either directly through open or by following the intent PlaylistActivity started,
 * then reads results back with loadPlayList. Host prepares media, storage permission, a device
 * media library and a local music server before any screen reads them. tearDown stops the static
 * PlaySound player and, when one was started, the server, so no state carries into the next test.
 */
package com.landalin.tabatatimer.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.landalin.tabatatimer.Host;
import com.landalin.tabatatimer.R;
import com.landalin.tabatatimer.Ui;
import com.landalin.tabatatimer.data.TrackData;
import com.landalin.tabatatimer.data.WorkoutData;
import com.landalin.tabatatimer.utils.Constants;
import com.landalin.utilities.PlaySound;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import standin.MusicServer;

/**
 * Adding bundled, device and cloud music to a play list.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMusicActivityTest {
    /**
     * Robolectric's application; preferences, stores and system services in these tests are all
     * reached through it.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set only by the tests that need cloud tracks; it stays null otherwise, which tearDown checks
     * before stopping it.
     */
    private MusicServer musicServer;

    @Before
    public void setUp() {
        // Runs before every test, so each screen below is built over media Host has already
        // prepared.
        Host.setUpMedia();
        // Stores add_music_first_start as false in the settings file, so no screen treats this as
        // its first start; commit writes synchronously, before any screen is built.
        app.getSharedPreferences("com.landalin.tabatatimerpro.settings", 0).edit()
                .putBoolean("add_music_first_start", false).commit();
    }

    @After
    public void tearDown() {
        // PlaySound keeps its player in a static field, so a track left playing would outlive this
        // test and show up in the next one.
        PlaySound.stop();
        if (musicServer != null) musicServer.stop();
    }

    /**
     * Builds the given add screen with the three extras it reads: the workout id, the category
     * chosen tracks go to, and the source kind. setup runs create, start and resume; idling then
     * lets posted work finish before the caller checks the screen.
     */
    private static <T extends AddMusicActivity> T open(Class<T> screen, WorkoutData tabata, int category, int source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("workout_id", tabata.id)
                .putExtra("category", category).putExtra("source", source);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Ui.idle();
        return activity;
    }

    /**
     * The three add screens and PlaylistActivity all use this list id, so the one helper reads any
     * of them.
     */
    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.trackListRV);
    }

    private static MediaPlayer playing() {
        // Reads PlaySound's static player directly; it is null once playback has been stopped, as
        // the play-button check below asserts.
        return ReflectionHelpers.getStaticField(PlaySound.class, "mp");
    }

    @Test
    public void bundledTrackPlaysAndSwipeAddsItToThePlayList() {
        // Trims the two-track play list to its first track, so bundled track 0 shows as already
        // chosen and track 1 can still be added. The screen is reached through the intent the
        // internal-music button starts, as a user would reach it.
        WorkoutData tabata = PlaylistActivityTest.workoutWithTwoTracks(app);
        // subList is only a view of the loaded list, so it is copied into a new ArrayList before
        // being saved back.
        tabata.savePlayList(new ArrayList<>(tabata.loadPlayList(WorkoutData.WORKOUT).subList(0, 1)), WorkoutData.WORKOUT);
        PlaylistActivity playlist = PlaylistActivityTest.open(tabata, WorkoutData.WORKOUT);
        playlist.findViewById(R.id.internalMusic).performClick();
        Intent intent = shadowOf(playlist).getNextStartedActivity();
        AddInternalMusicActivity activity = Robolectric.buildActivity(AddInternalMusicActivity.class, intent).setup().get();
        Ui.idle();

        RecyclerView list = list(activity);
        // One row per bundled sound; row 2 is the no-sound entry rather than a track.
        assertEquals(Constants.workMusic.length, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.no_sound), PlaylistActivityTest.rowTitle(list, 2));
        TextView inPlayList = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.trackTitle);
        // Row 0's path is already in the saved play list, so its title is drawn red.
        assertEquals(Constants.RED, inPlayList.getCurrentTextColor());

        // Tapping the row's fcv view selects it; the play button then plays whichever row is
        // selected, here bundled track 1, looping, with the button switched to its stop icon.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fcv).performClick();
        Ui.idle();
        activity.playButton.performClick();
        assertEquals(Constants.workMusic[1], shadowOf(playing()).getSourceResId());
        assertTrue(playing().isPlaying());
        assertTrue(playing().isLooping());
        assertEquals(R.drawable.ic_stop, shadowOf(activity.playButton.getDrawable()).getCreatedFromResId());
        // A second tap stops playback, releases the player so the static field is null, and
        // restores the play icon.
        activity.playButton.performClick();
        assertNull(playing());
        assertEquals(R.drawable.ic_play, shadowOf(activity.playButton.getDrawable()).getCreatedFromResId());

        Ui.swipe(list, 1);
        // The snackbar text has a space before and after the track name.
        assertEquals(" Track 1 " + activity.getString(R.string.added_to_playlist),
                ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        // Done saves and finishes. The bundled track is stored with its index as path, so the new
        // entry at position 1 has path "1" and source INTERNAL.
        shadowOf(activity).clickMenuItem(R.id.action_done);
        assertTrue(activity.isFinishing());
        ArrayList<TrackData> saved = tabata.loadPlayList(WorkoutData.WORKOUT);
        assertEquals(2, saved.size());
        assertEquals("1", saved.get(1).path);
        assertEquals(WorkoutData.INTERNAL, saved.get(1).source);

        // Hands the add screen's result back to the play list screen by hand, which then reloads
        // and shows both tracks.
        shadowOf(playlist).receiveResult(intent, shadowOf(activity).getResultCode(), null);
        Ui.idle();
        assertEquals(2, list(playlist).getAdapter().getItemCount());
    }

    @Test
    public void deviceMusicIsListedWithPermissionAndSwipeAddsIt() {
        // With storage granted and the media library filled, the device screen lists the library's
        // two songs. Swiping row 1 adds the second file with its absolute path, source SYSTEM, and
        // the REST category passed to open.
        WorkoutData tabata = PlaylistActivityTest.workoutWithTwoTracks(app);
        Host.grantStorage();
        Host.setUpMediaLibrary();
        AddSystemMusicActivity activity = open(AddSystemMusicActivity.class, tabata, WorkoutData.REST, WorkoutData.SYSTEM);

        RecyclerView list = list(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("device_song_1.wav", PlaylistActivityTest.rowTitle(list, 0));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fcv).performClick();
        Ui.idle();
        activity.playButton.performClick();
        assertTrue(playing().isPlaying());
        Ui.swipe(list, 1);
        shadowOf(activity).clickMenuItem(R.id.action_done);

        ArrayList<TrackData> saved = tabata.loadPlayList(WorkoutData.REST);
        // New tracks are appended, so the added one is last in the REST list.
        TrackData added = saved.get(saved.size() - 1);
        assertEquals(new File(Host.folder("music"), "device_song_2.wav").getAbsolutePath(), added.path);
        assertEquals(WorkoutData.SYSTEM, added.source);
        assertEquals(WorkoutData.REST, added.category);
    }

    @Test
    public void deviceMusicAsksForPermissionAndADenialClosesTheScreen() {
        // Without grantStorage the screen requests WRITE_EXTERNAL_STORAGE. The test then answers
        // with request code 2, as the system would: a grant loads the two songs, and a denial on a
        // second screen shows the permission toast and finishes that screen.
        WorkoutData tabata = PlaylistActivityTest.workoutWithTwoTracks(app);
        Host.setUpMediaLibrary();
        AddSystemMusicActivity activity = open(AddSystemMusicActivity.class, tabata, WorkoutData.REST, WorkoutData.SYSTEM);

        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, list(activity).getAdapter().getItemCount());

        activity = open(AddSystemMusicActivity.class, tabata, WorkoutData.REST, WorkoutData.SYSTEM);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.perm_message), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cloudTracksAreListedAndDoneDownloadsTheChosenOnes() throws Exception {
        // The cloud list is fetched from the local server off the main thread; waitFor idles and
        // polls until the adapter has been set.
        WorkoutData tabata = PlaylistActivityTest.workoutWithTwoTracks(app);
        Host.grantStorage();
        musicServer = Host.startMusicServer();
        AddCloudMusicActivity activity = open(AddCloudMusicActivity.class, tabata, WorkoutData.WORKOUT, WorkoutData.CLOUD);
        Ui.waitFor(() -> activity.adapter != null);

        RecyclerView list = list(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("cloud_work_2.wav", PlaylistActivityTest.rowTitle(list, 1));
        // Swiping row 1 picks cloud_work_2.wav for download when done is tapped.
        Ui.swipe(list, 1);
        // An extra cloud track whose name holds a parent-directory step goes straight into the
        // screen's playList, to check where done writes the file for such a name.
        TrackData escaping = new TrackData();
        escaping.name = "../escaping.wav";
        escaping.path = "https://music-host.example/tracks/cloud_work_1.wav";
        escaping.source = WorkoutData.CLOUD;
        escaping.workout_id = tabata.id;
        escaping.category = WorkoutData.WORKOUT;
        activity.playList.add(escaping);
        shadowOf(activity).clickMenuItem(R.id.action_done);
        // Downloads run off the main thread and the screen finishes only after them, so the test
        // polls for isFinishing.
        Ui.waitFor(activity::isFinishing);

        File appDir = new File(Environment.getExternalStorageDirectory(), Constants.APP_DIR_NAME);
        File downloaded = new File(appDir, "cloud_work_2.wav");
        // The downloaded copy, named after the track, sits in the app directory with the same
        // bytes the server holds.
        assertArrayEquals(Files.readAllBytes(new File(Host.folder("cloud"), "tracks/cloud_work_2.wav").toPath()),
                Files.readAllBytes(downloaded.toPath()));
        // No file named escaping.wav appears one level above the app directory.
        assertTrue(!new File(appDir.getParentFile(), "escaping.wav").exists());
        ArrayList<TrackData> saved = tabata.loadPlayList(WorkoutData.WORKOUT);
        // Saved order: the two bundled paths "0" and "1", then the local path of the downloaded
        // file, then the extra track, which keeps its URL as its path.
        assertEquals(Arrays.asList("0", "1", downloaded.getPath(), escaping.path),
                Arrays.asList(saved.get(0).path, saved.get(1).path, saved.get(2).path, saved.get(3).path));
    }

    @Test
    public void aTrackRemovedInThePlayListStaysRemovedWhenDeviceAndCloudMusicAreAdded() throws Exception {
        // Removes the first saved track in the play list, then adds one device track and one cloud
        // track through the screens the play list starts, passing each result back with
        // receiveResult. The removed track must not come back when those screens save.
        WorkoutData tabata = PlaylistActivityTest.workoutWithTwoTracks(app);
        Host.grantStorage();
        Host.setUpMediaLibrary();
        musicServer = Host.startMusicServer();
        PlaylistActivity playlist = PlaylistActivityTest.open(tabata, WorkoutData.WORKOUT);
        Ui.swipe(list(playlist), 0);

        playlist.findViewById(R.id.systemMusic).performClick();
        AddSystemMusicActivity device = Ui.next(playlist, AddSystemMusicActivity.class);
        Ui.swipe(list(device), 0);
        shadowOf(device).clickMenuItem(R.id.action_done);
        shadowOf(playlist).receiveResult(device.getIntent(), shadowOf(device).getResultCode(), null);
        Ui.idle();

        playlist.findViewById(R.id.cloudMusic).performClick();
        AddCloudMusicActivity cloud = Ui.next(playlist, AddCloudMusicActivity.class);
        Ui.waitFor(() -> cloud.adapter != null);
        Ui.swipe(list(cloud), 0);
        shadowOf(cloud).clickMenuItem(R.id.action_done);
        Ui.waitFor(cloud::isFinishing);
        shadowOf(playlist).receiveResult(cloud.getIntent(), shadowOf(cloud).getResultCode(), null);
        Ui.idle();

        RecyclerView list = list(playlist);
        // Three rows: the remaining bundled track, then one from each add screen. The saved list
        // agrees, starting with path "1".
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Track 1", "device_song_1.wav", "cloud_work_1.wav"), Arrays.asList(
                PlaylistActivityTest.rowTitle(list, 0), PlaylistActivityTest.rowTitle(list, 1), PlaylistActivityTest.rowTitle(list, 2)));
        ArrayList<TrackData> saved = tabata.loadPlayList(WorkoutData.WORKOUT);
        assertEquals(3, saved.size());
        assertEquals("1", saved.get(0).path);
    }

    @Test
    public void offlineCloudMusicSaysSoAndCloses() {
        WorkoutData tabata = PlaylistActivityTest.workoutWithTwoTracks(app);
        // With no active network the cloud screen shows the no-internet dialog instead of
        // fetching, and its positive button closes the screen.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AddCloudMusicActivity activity = open(AddCloudMusicActivity.class, tabata, WorkoutData.WORKOUT, WorkoutData.CLOUD);

        assertEquals(activity.getString(R.string.dialog_no_internet_title), Ui.dialog().getTitleView().getText().toString());
        Ui.click(DialogAction.POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedTracksAreMarkedByPathOrForCloudTracksByName() {
        // The bundled screen's getTrackIndex matches by path, so "1" is found at index 1 and the
        // name "Track 1" is not. The cloud screen matches by name regardless of case, so "TRACK 1"
        // finds index 1 and the path "1" does not. Both saved tracks are flagged inPlayList; the
        // no-sound row is not.
        WorkoutData tabata = PlaylistActivityTest.workoutWithTwoTracks(app);
        AddInternalMusicActivity internal = open(AddInternalMusicActivity.class, tabata, WorkoutData.WORKOUT, WorkoutData.INTERNAL);
        ArrayList<TrackData> tracks = internal.allMusicList;
        assertEquals(1, internal.getTrackIndex(tracks, "1"));
        assertEquals(-1, internal.getTrackIndex(tracks, "Track 1"));
        assertTrue(tracks.get(0).inPlayList && tracks.get(1).inPlayList && !tracks.get(2).inPlayList);

        AddCloudMusicActivity cloud = open(AddCloudMusicActivity.class, tabata, WorkoutData.WORKOUT, WorkoutData.CLOUD);
        assertEquals(1, cloud.getTrackIndex(tracks, "TRACK 1"));
        assertEquals(-1, cloud.getTrackIndex(tracks, "1"));
    }
}
