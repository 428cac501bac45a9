/*
 * Drives the whole app under Robolectric from its launcher: each test starts Splash_screen,
 * follows the started intents on to MainActivity and beyond, and checks what the screens show and
 * start. Splash_screen's static ad fields outlive each test and are reset by every launch, while
 * the app folders are emptied before each test so folder listings start from nothing. Helpers
 * follow started activities, grant the last storage request, run a second of main-looper time so
 * posted ad and dialog work settles, and write small files. The ad tests pin one rule: each ad
 * step raises increment by one, restarts it at 1 when it has reached counter with a loaded ad, and
 * leaves it alone with ads off.
 */
package com.weltera.camera;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.weltera.camera.utils.MethodUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraAppTest {
    /**
     * These are in the order the tests expect both the main screen and the camera screen to
     * request them.
     */
    private static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void emptyFolders() {
        // PATH is cleared before PATH_VIDEO, so a video folder that still holds files survives,
        // because File.delete fails on a non-empty folder.
        for (String folder : new String[]{Constant.PATH, Constant.PATH_VIDEO}) {
            File[] files = new File(folder).listFiles();
            // A folder that does not exist lists as null and is skipped.
            for (File file : files == null ? new File[0] : files) {
                file.delete();
            }
        }
    }

    // Starts the launcher activity and follows it to the main screen, as the app does.
    private MainActivity launch() {
        // Asserting the launcher component ties the tests to the manifest's real entry point, not
        // to a class picked by hand.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage("com.weltera.camera");
        assertEquals(Splash_screen.class.getName(), launcher.getComponent().getClassName());
        Splash_screen splash = Robolectric.buildActivity(Splash_screen.class, launcher).setup().get();
        // Splash_screen finishes itself in onCreate, so setup already leaves it finishing.
        assertTrue(splash.isFinishing());
        return follow(splash, MainActivity.class);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> next) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        // The next activity is built from the very intent the app started, so its extras reach it
        // as they would on a device.
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    private static void idle() {
        // One second of simulated time on the paused main looper runs the callbacks that ads and
        // dialogs post; tests call this after actions whose effects are posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // Grants the storage permissions that the activity asked for, and returns what it then started.
    private static Intent grantRequestedStorage(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Both results are granted (0 is PERMISSION_GRANTED) and sent with the request's own code,
        // so the activity resumes the action it asked for.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        // The started-for-result intent is taken, since captures and pickers return their result
        // to the activity.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static File file(String path, String content) throws Exception {
        File file = new File(path);
        // Creates Constant.PATH or PATH_VIDEO when missing, since tests write files before any
        // screen has made them.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes());
        }
        return file;
    }

    @Test
    public void launcherSetsAdsLoadsInterstitialAndOpensMain() {
        launch();
        idle();
        assertTrue(Splash_screen.ads);
        assertEquals("facebook", Splash_screen.adtype);
        assertEquals(3, Splash_screen.counter);
        assertEquals(1, Splash_screen.increment);
        assertTrue(Splash_screen.interstitialAd.isAdLoaded());
    }

    @Test
    public void startingDialogStaysUntilNativeAdBinds() {
        MainActivity main = launch();
        idle();
        // The starting dialog was shown at some point but is closed once the native ad has filled
        // its container.
        assertTrue(ShadowDialog.getShownDialogs().contains(main.dialogp));
        assertFalse(main.dialogp.isShowing());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.native_ad_container)).getChildCount());
        assertEquals("Test advertiser", ((TextView) main.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Install", ((TextView) main.findViewById(R.id.native_ad_call_to_action)).getText().toString());
    }

    @Test
    public void nativeAdErrorOnlyClosesDialog() {
        Start_Activity.fnative = "";
        try {
            MainActivity main = launch();
            idle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(0, ((ViewGroup) main.findViewById(R.id.native_ad_container)).getChildCount());
        } finally {
            // Puts the shared static back so later tests see the usual placement id.
            Start_Activity.fnative = "YOUR_PLACEMENT_ID";
        }
    }

    @Test
    public void pickingWithoutNetworkAlerts() {
        MainActivity main = launch();
        // With no active network, the gallery tap only shows the alert and starts no activity.
        shadowOf((ConnectivityManager) main.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.findViewById(R.id.gallery).performClick();
        assertEquals("please check internet connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void grantingStorageOpensPickerWhoseResultPlaysVideo() {
        MainActivity main = launch();
        main.findViewById(R.id.gallery).performClick();
        // Permissions start ungranted, so the tap first requests them; granting leads to a chooser
        // that wraps the video picker.
        Intent chooser = grantRequestedStorage(main);
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("video/*", picker.getType());

        // The picked content URI is what the player receives, and this result counts as an ad
        // step, taking increment from 1 to 2.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/video/7")));
        Main2Activity player = follow(main, Main2Activity.class);
        assertEquals(2, Splash_screen.increment);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals("content://media/video/7", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void pickingWithStorageOpensPickerAtOnce() {
        // Granting on the application before launch lets checkSelfPermission pass, so no request
        // is made and the chooser starts at once.
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity main = launch();
        main.findViewById(R.id.gallery).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void belowCounterStartCountsUpAndOpensCamera() {
        MainActivity main = launch();
        main.findViewById(R.id.start).performClick();
        follow(main, CMainActivity.class);
        assertEquals(2, Splash_screen.increment);
        // Below counter the step only counts: 1 is less than 3, so increment becomes 2, the camera
        // opens and no dialog stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void atCounterLoadedFacebookAdShowsAndCountRestarts() {
        MainActivity main = launch();
        idle();
        // Setting increment to counter makes the next step the ad step; after the idle the
        // launcher's ad is loaded, so it shows and increment restarts at 1.
        Splash_screen.increment = 3;
        main.findViewById(R.id.start).performClick();
        follow(main, CMainActivity.class);
        assertEquals(1, Splash_screen.increment);
    }

    @Test
    public void atCounterLoadedAdmobAdShowsAndCountRestarts() {
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity main = launch();
        main.findViewById(R.id.gallery).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        // Switches the shared state to the admob network by hand, since launch always sets
        // "facebook"; nulling the other ad leaves only the admob one to serve the step.
        Splash_screen.adtype = "admob";
        Splash_screen.interstitialAd = null;
        Splash_screen.admobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(main);
        Splash_screen.admobInterstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        idle();
        Splash_screen.increment = 3;
        // The picker result is the ad step here, reached without a new launch so the hand-set
        // admob state is kept.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/video/7")));
        follow(main, Main2Activity.class);
        assertEquals(1, Splash_screen.increment);
    }

    @Test
    public void atCounterUnloadedAdKeepsDialogAndRetriesUntilLoaded() {
        MainActivity main = launch();
        // A fresh, unloaded ad replaces the launcher's one, so at the ad step the dialog stays up
        // and nothing starts.
        Splash_screen.interstitialAd = new com.facebook.ads.InterstitialAd(main, "YOUR_PLACEMENT_ID");
        Splash_screen.increment = 3;
        main.findViewById(R.id.start).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Once this ad loads, the waiting step shows it, closes the dialog and goes on to the
        // camera.
        Splash_screen.interstitialAd.loadAd();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        follow(main, CMainActivity.class);
        assertEquals(1, Splash_screen.increment);
    }

    @Test
    public void interstitialFailingOfflineLetsEachAdStepGoOn() {
        shadowOf(app).grantPermissions(STORAGE);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Being offline at launch makes the interstitial load fail, which clears
        // Splash_screen.ads; the network is back before the ad steps, so the gallery's online
        // check passes.
        shadowOf(network).setActiveNetworkInfo(null);
        MainActivity main = launch();
        idle();
        shadowOf(network).setActiveNetworkInfo(online);
        // With ads off, the picker result, the start tap and the gallery tab change all go on
        // although increment has reached counter.
        Splash_screen.increment = 3;
        main.findViewById(R.id.gallery).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/video/7")));
        idle();
        follow(main, Main2Activity.class);
        main.findViewById(R.id.start).performClick();
        idle();
        CMainActivity camera = follow(main, CMainActivity.class);
        camera.findViewById(R.id.btnGallery).performClick();
        GaThuVienActivity gallery = follow(camera, GaThuVienActivity.class);
        ((ViewPager) gallery.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void adsOffGoesStraightOn() {
        MainActivity main = launch();
        Splash_screen.ads = false;
        Splash_screen.increment = 3;
        main.findViewById(R.id.start).performClick();
        follow(main, CMainActivity.class);
        // With ads off, a step neither counts up nor restarts, so increment stays at 3.
        assertEquals(3, Splash_screen.increment);
    }

    private CMainActivity camera() {
        MainActivity main = launch();
        main.findViewById(R.id.start).performClick();
        return follow(main, CMainActivity.class);
    }

    @Test
    public void cameraSavesPhotoAsJpegInAppFolder() {
        shadowOf(app).grantPermissions(STORAGE);
        CMainActivity camera = camera();
        camera.findViewById(R.id.btnPhoto).performClick();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The 8 by 8 bitmap in the "data" extra is what onActivityResult compresses, so the folder
        // then holds exactly one .jpg.
        Intent result = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, result);
        assertEquals(1, MethodUtils.getImageInFolder(camera).size());
        assertTrue(MethodUtils.getImageInFolder(camera).get(0).endsWith(".jpg"));
    }

    @Test
    public void cameraAsksStorageThenCopiesRecordedVideo() throws Exception {
        CMainActivity camera = camera();
        camera.findViewById(R.id.btnVideo).performClick();
        Intent capture = grantRequestedStorage(camera);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        // A real file in the cache with its file URI lets openInputStream read it; the copy in
        // PATH_VIDEO must hold the same bytes.
        File recorded = file(app.getCacheDir() + "/recorded.mp4", "video bytes");
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(recorded)));
        String copy = MethodUtils.getVideoInFolder(camera).get(0);
        assertEquals(Arrays.asList("video bytes"), java.nio.file.Files.readAllLines(new File(copy).toPath()));
    }

    private GaThuVienActivity gallery() {
        CMainActivity camera = camera();
        camera.findViewById(R.id.btnGallery).performClick();
        GaThuVienActivity gallery = follow(camera, GaThuVienActivity.class);
        idle();
        return gallery;
    }

    private static RecyclerView grid(GaThuVienActivity gallery, int page) {
        // Page 0 of the gallery pager holds the image grid and page 1 the video grid, each with
        // its own rcvItemSave.
        return (RecyclerView) ((ViewGroup) gallery.findViewById(R.id.viewPager)).getChildAt(page).findViewById(R.id.rcvItemSave);
    }

    @Test
    public void galleryListsFolderFilesAndTabChangeRunsAdRule() throws Exception {
        file(Constant.PATH + "a.jpg", "a");
        file(Constant.PATH + "b.png", "b");
        GaThuVienActivity gallery = gallery();
        assertEquals(2, grid(gallery, 0).getAdapter().getItemCount());
        assertEquals(0, grid(gallery, 1).getAdapter().getItemCount());
        // An empty video page shows the "No Video" message.
        assertEquals("No Video", ((TextView) ((ViewGroup) gallery.findViewById(R.id.viewPager)).getChildAt(1).findViewById(R.id.tvMes)).getText().toString());

        int before = Splash_screen.increment;
        ((ViewPager) gallery.findViewById(R.id.viewPager)).setCurrentItem(1);
        // From 2 after the start tap, the tab change is an ad step still below counter 3, so
        // increment only rises by one.
        assertEquals(before + 1, Splash_screen.increment);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        gallery.findViewById(R.id.tvPolicy).performClick();
        Intent policy = shadowOf(gallery).getNextStartedActivity();
        // The policy link opens the URI held in the policy string resource.
        assertEquals(Uri.parse(gallery.getString(R.string.policy)), policy.getData());
        gallery.findViewById(R.id.imgBack).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void slideShowDeletesShownImageAndGalleryReloads() throws Exception {
        file(Constant.PATH + "a.jpg", "a");
        File second = file(Constant.PATH + "b.jpg", "b");
        GaThuVienActivity gallery = gallery();
        // Tapping the second cell opens the slide show at position 1; its delete removes b.jpg,
        // and the broadcast makes the gallery reload to one item.
        grid(gallery, 0).getChildAt(1).performClick();
        idle();
        ShowDialogFragment slides = (ShowDialogFragment) gallery.getFragmentManager().findFragmentByTag("slide show");
        assertEquals(1, ((ViewPager) slides.getView().findViewById(R.id.vpShow)).getCurrentItem());
        slides.getView().findViewById(R.id.btnDelete).performClick();
        idle();
        assertFalse(second.exists());
        assertEquals(1, grid(gallery, 0).getAdapter().getItemCount());
    }

    @Test
    public void tappingVideoViewsItAsMp4() throws Exception {
        File video = file(Constant.PATH_VIDEO + "v.mp4", "v");
        GaThuVienActivity gallery = gallery();
        grid(gallery, 1).getChildAt(0).performClick();
        Intent view = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // A tapped video goes to an outside viewer by its file path, with type video/mp4.
        assertEquals(video.getAbsolutePath(), view.getData().getPath());
        assertEquals("video/mp4", view.getType());
    }
}
