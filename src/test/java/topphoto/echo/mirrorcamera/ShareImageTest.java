package topphoto.echo.mirrorcamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import topphoto.echo.mirrocamera.R;

@RunWith(RobolectricTestRunner.class)
public class ShareImageTest {

    static boolean holds(Bitmap b, int color) {
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        for (int p : pixels) if (p == color) return true;
        return false;
    }

    @Test
    public void saveRendersTheEditorToAFileThatShareImageShowsAndShares() throws Exception {
        Intent open = new Intent().putExtra("image_Uri", EditorTest.writePhoto("photo.png", 200, 150).toString());
        ImageLayoutFrames editor = Robolectric.buildActivity(ImageLayoutFrames.class, open).setup().get();
        View root = editor.findViewById(R.id.rootRelative);
        assertTrue(root.getWidth() > 0 && root.getHeight() > 0);

        editor.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        File[] saved = new File(Environment.getExternalStorageDirectory(), "Echo Mirror").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Echo_mirror_\\d+\\.png"));
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(root.getWidth(), image.getWidth());
        assertEquals(root.getHeight(), image.getHeight());
        assertTrue(holds(image, Color.RED) && holds(image, Color.BLUE) && holds(image, Color.GREEN));

        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareImage.class.getName(), next.getComponent().getClassName());
        Uri uri = Uri.fromFile(saved[0]);
        assertEquals(uri.toString(), next.getStringExtra("imageToShare-uri"));

        ShareImage share = Robolectric.buildActivity(ShareImage.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_image)).getDrawable()).getBitmap();
        assertEquals(image.getWidth(), shown.getWidth());
        assertEquals(image.getHeight(), shown.getHeight());

        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aSaveReplacesNoEarlierImageAndOneThatCannotBeWrittenSharesNothing() throws Exception {
        Intent open = new Intent().putExtra("image_Uri", EditorTest.writePhoto("photo.png", 200, 150).toString());
        ImageLayoutFrames editor = Robolectric.buildActivity(ImageLayoutFrames.class, open).setup().get();
        File folder = new File(Environment.getExternalStorageDirectory(), "Echo Mirror");
        assertTrue(folder.mkdirs());
        for (int n = 0; n < 1000; n++)
            Files.write(new File(folder, "Echo_mirror_" + n + ".png").toPath(), new byte[] {(byte) n});

        editor.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        String shared = shadowOf(editor).getNextStartedActivity().getStringExtra("imageToShare-uri");
        assertTrue(BitmapFactory.decodeFile(Uri.parse(shared).getPath()) != null);
        for (int n = 0; n < 1000; n++)
            assertArrayEquals(new byte[] {(byte) n}, Files.readAllBytes(new File(folder, "Echo_mirror_" + n + ".png").toPath()));

        assertTrue(folder.renameTo(new File(folder.getPath() + " old")) && folder.createNewFile());
        editor.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
    }
}
