/*
 * Checks the photo picker under Robolectric. A picked image must reach the echo editor, a
 * cancelled pick must start nothing, and the close broadcast must end the screen while Back alone
 * does not.
 */
package topphoto.echo.mirrorcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import topphoto.echo.mirrocamera.R;

@RunWith(RobolectricTestRunner.class)
public class ActivityFirstTOPTest {

    /**
     * Reaches the picker the way the app does, through the start screen's button, and builds it
     * from the exact intent that button started.
     */
    private ActivityFirstTOP openFromStartScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.button_id).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // The start screen's permission requests are started activities too.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // With the queue cleared, each test's getNextStartedActivity sees only intents that the
        // picker itself starts.
        return Robolectric.buildActivity(ActivityFirstTOP.class, started).setup().get();
    }

    @Test
    public void aPickedPhotoOpensTheEchoEditorOnIt() throws Exception {
        // A single-colour 40 x 30 PNG on external storage serves as the picked photo; only its
        // size is checked below.
        File png = new File(Environment.getExternalStorageDirectory(), "picked.png");
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityFirstTOP picker = openFromStartScreen();

        picker.findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri uri = Uri.fromFile(png);
        // Feeds the pick's result back as the gallery would, with the file URI as the result's
        // data.
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(ImageLayoutFrames.class.getName(), editor.getComponent().getClassName());
        assertEquals(uri.toString(), editor.getStringExtra("image_Uri"));

        ImageLayoutFrames frames = Robolectric.buildActivity(ImageLayoutFrames.class, editor).setup().get();
        // 40 x 30 becomes 32 x 21: width times 0.8 and height times 0.7, the same factors as
        // EditorTest's 200 x 150 giving 160 x 105.
        assertEquals(32, frames.finalImage.getWidth());
        assertEquals(21, frames.finalImage.getHeight());
    }

    @Test
    public void aCancelledPickOpensNothing() {
        ActivityFirstTOP picker = openFromStartScreen();
        picker.findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(picker).getNextStartedActivity();

        // A cancelled pick carries no data intent, so the picker must read the data only on
        // RESULT_OK.
        shadowOf(picker).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void backOpensTheExitScreenAndItsCloseBroadcastClosesThisScreen() {
        // This test needs no launching intent, so the picker is built directly.
        ActivityController<ActivityFirstTOP> controller =
                Robolectric.buildActivity(ActivityFirstTOP.class).setup();
        ActivityFirstTOP picker = controller.get();

        picker.onBackPressed();
        Intent exit = shadowOf(picker).getNextStartedActivity();
        assertNotNull(exit);
        assertEquals(AdViewExitActivityTOP.class.getName(), exit.getComponent().getClassName());
        // Back leaves the picker alive; only the broadcast closes it.
        assertFalse(picker.isFinishing());

        picker.sendBroadcast(new Intent("ACTION_CLOSE"));
        // The broadcast is delivered through the main looper, so the looper must be idled before
        // the receiver's finishAffinity has run.
        ShadowLooper.idleMainLooper();
        assertTrue(picker.isFinishing());
        // Destroying runs onDestroy, which unregisters the receiver that onCreate registered.
        controller.destroy();
    }
}
