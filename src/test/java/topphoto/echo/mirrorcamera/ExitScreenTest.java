package topphoto.echo.mirrorcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import exitads.ExitAdsServer;
import topphoto.echo.mirrocamera.R;
import topphoto.echo.mirrorcamera.ActivityStartTOP.AdData;

@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    private static final String[] NAMES = {"Alpha Cam", "Beta Notes", "Gamma Maps"};
    private static final String[] PACKAGES = {"com.example.alpha", "com.example.beta", "com.example.gamma"};
    private static final int[] COLORS = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF};

    @ClassRule
    public static final TemporaryFolder TMP = new TemporaryFolder();
    private static Path dir;
    private static ExitAdsServer server;
    private ActivityFirstTOP first;
    private AdViewExitActivityTOP exit;

    @BeforeClass
    public static void startStandIn() throws IOException {
        dir = TMP.getRoot().toPath();
        Files.createDirectory(dir.resolve("icons"));
        for (int i = 0; i < 3; i++) {
            BufferedImage icon = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            icon.setRGB(0, 0, COLORS[i] & 0xFFFFFF);
            ImageIO.write(icon, "png", dir.resolve("icons/icon" + i + ".png").toFile());
        }
        server = ExitAdsServer.start(0, dir.resolve("ads.json"), dir.resolve("icons"));
        System.setProperty("exitads.host_url", "http://127.0.0.1:" + server.port() + "/");
        // Fails before any call if the class was set up earlier with another URL.
        assertEquals(System.getProperty("exitads.host_url"), AdViewExitActivityTOP.HOST_URL);
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop();
    }

    // Only the grid test serves ads: no other test leaves Picasso loads in flight.
    @Before
    public void noAdsServedOrCached() throws IOException {
        Files.writeString(dir.resolve("ads.json"), "[]");
        AdData.getArrAdDataExit().clear();
    }

    @Test
    public void gridShowsTheFetchedAppsAndATapReportsItAndOpensTheStore() throws Exception {
        StringBuilder ads = new StringBuilder("[");
        for (int i = 0; i < 3; i++) {
            ads.append(i == 0 ? "" : ",").append("{\"app_name\":\"").append(NAMES[i])
                    .append("\",\"app_desc\":\"An app\",\"package_name\":\"").append(PACKAGES[i])
                    .append("\",\"app_icon\":\"icon").append(i).append(".png\"}");
        }
        Files.writeString(dir.resolve("ads.json"), ads.append("]"));
        openExitScreen();
        RecyclerView grid = (RecyclerView) exit.findViewById(R.id.ad_exit_recycle_view);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            View item = grid.getChildAt(i);
            assertEquals(NAMES[i], ((TextView) item.findViewById(R.id.appname)).getText().toString());
            assertEquals(grid.getChildAt(0).getTop(), item.getTop());
            assertTrue(i == 0 || item.getLeft() > grid.getChildAt(i - 1).getLeft());
        }
        for (int i = 0; i < 3; i++) {
            assertEquals(COLORS[i], iconOf(grid.getChildAt(i)).getBitmap().getPixel(0, 0));
        }

        grid.getChildAt(1).performClick();
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + PACKAGES[1]), store.getData());
        finishBackgroundWork();
        assertEquals(List.of(Map.of("frompackagename", "topphoto.echo.mirrocamera",
                "clickedpackagename", PACKAGES[1], "adtype", "2")), server.clicks());
    }

    @Test
    public void noAdsOrNoServiceLeaveTheGridEmptyAndTheScreenOpen() throws Exception {
        openExitScreen(); // the stand-in answers success 0 for an ads file without ads
        assertEmptyAndOpen();

        int port = server.port();
        server.stop();
        try {
            openExitScreen();
            assertEmptyAndOpen();
        } finally {
            server = ExitAdsServer.start(port, dir.resolve("ads.json"), dir.resolve("icons"));
        }
    }

    @Test
    public void yesClosesTheAppAndTheScreenBelow() throws Exception {
        openExitScreen();
        exit.findViewById(R.id.btnyes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exit.isFinishing());
        assertTrue(first.isFinishing());
    }

    @Test
    public void backIsIgnoredAndNoLeavesOnlyTheExitScreen() throws Exception {
        openExitScreen();
        exit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        exit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isFinishing());

        exit.findViewById(R.id.btnno).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exit.isFinishing());
        assertFalse(first.isFinishing());
    }

    @Test
    public void privacyLinkOpensThePolicy() throws Exception {
        openExitScreen();
        TextView link = (TextView) exit.findViewById(R.id.txt_exit_privacy);
        assertEquals("Privacy Policy", link.getText().toString());
        link.performClick();
        Intent started = shadowOf(exit).getNextStartedActivity();
        assertEquals(ActivityPrivacyPolicyTOP.class.getName(), started.getComponent().getClassName());

        ActivityPrivacyPolicyTOP policy = Robolectric.buildActivity(ActivityPrivacyPolicyTOP.class, started).setup().get();
        assertEquals(policy.getString(R.string.privacy_policy_text),
                ((TextView) policy.findViewById(R.id.privacy_text)).getText().toString());
    }

    // As the app does it: the picker's back press starts the exit screen, which fetches its ads.
    private void openExitScreen() throws InterruptedException {
        first = Robolectric.setupActivity(ActivityFirstTOP.class);
        first.onBackPressed();
        Intent started = shadowOf(first).getNextStartedActivity();
        assertEquals(AdViewExitActivityTOP.class.getName(), started.getComponent().getClassName());
        // As in a real run, the ads arrive after the screen's first layout: hold the fetch until then.
        CompletableFuture<Void> laidOut = new CompletableFuture<>();
        AsyncTask.SERIAL_EXECUTOR.execute(laidOut::join);
        exit = Robolectric.buildActivity(AdViewExitActivityTOP.class, started).setup().get();
        assertTrue(exit.findViewById(R.id.ad_exit_recycle_view).isLaidOut());
        laidOut.complete(null);
        finishBackgroundWork();
    }

    // AsyncTask.execute() runs tasks one after another on SERIAL_EXECUTOR: once a marker queued
    // behind them has run, their doInBackground is done; idling the main looper runs onPostExecute.
    private static void finishBackgroundWork() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertEmptyAndOpen() {
        RecyclerView grid = (RecyclerView) exit.findViewById(R.id.ad_exit_recycle_view);
        assertTrue(AdData.getArrAdDataExit().isEmpty());
        assertNull(grid.getAdapter());
        assertEquals(0, grid.getChildCount());
        assertFalse(exit.isFinishing());
    }

    // Picasso loads on its own threads and hands results to the main thread in 200 ms batches.
    private static BitmapDrawable iconOf(View item) throws InterruptedException {
        ImageView icon = (ImageView) item.findViewById(R.id.appicon);
        for (int tries = 0; icon.getDrawable() == null && tries < 200; tries++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return (BitmapDrawable) icon.getDrawable();
    }
}
