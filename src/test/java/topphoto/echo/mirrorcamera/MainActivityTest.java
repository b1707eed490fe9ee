package topphoto.echo.mirrorcamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import topphoto.echo.mirrocamera.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final int WRITE_REQUEST = 51;

    @Test
    public void startScreenAsksForMissingPermissionsAndStartOpensThePicker() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        PermissionsRequest read = shadowOf(activity).getLastRequestedPermission();
        assertEquals(MainActivity.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE, read.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, read.requestedPermissions);

        activity.findViewById(R.id.button_id).performClick();
        assertEquals(ActivityFirstTOP.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyMissingPermissionsAreAskedFor() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PermissionsRequest write = shadowOf(Robolectric.setupActivity(MainActivity.class)).getLastRequestedPermission();
        assertEquals(WRITE_REQUEST, write.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, write.requestedPermissions);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNull(shadowOf(Robolectric.setupActivity(MainActivity.class)).getLastRequestedPermission());
    }

    @Test
    public void onlyAGrantedWriteAnswerSetsPermissionGranted() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        activity.onRequestPermissionsResult(WRITE_REQUEST, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[0]);
        assertFalse(activity.Permission_Granted);
        activity.onRequestPermissionsResult(WRITE_REQUEST, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(activity.Permission_Granted);
        activity.onRequestPermissionsResult(MainActivity.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(activity.Permission_Granted);
        activity.onRequestPermissionsResult(WRITE_REQUEST, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.Permission_Granted);
    }
}
