/*
 * Drives ImageLayoutFrames under Robolectric on a 200 x 150 photo whose left and right halves
 * differ, so a mirrored copy can be told from a plain one. The tests check the twelve frame
 * layouts and their copies and the saved working copy. They also cover the frames and backgrounds
 * strips, background pictures, the flip button, and pinch-zoom and pan. Each test gets a fresh
 * editor from the @Before method.
 */
package topphoto.echo.mirrorcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import topphoto.echo.mirrocamera.R;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * COPIES[f - 1] is how many ImageViews frame f holds, named imagef<f>_1 up to imagef<f>_<n>.
     * FRAMES[f - 1] is that frame's container id, in the same order.
     */
    static final int[] COPIES = {6, 6, 5, 5, 9, 3, 3, 9, 6, 6, 9, 9};
    static final int[] FRAMES = {R.id.First_Frame, R.id.Second_Frame, R.id.Third_Frame, R.id.Fourth_Frame,
            R.id.Five_Frame, R.id.Sixth_Frame, R.id.Seven_Frame, R.id.Eight_Frame, R.id.Nine_Frame,
            R.id.Ten_Frame, R.id.Leven_Frame, R.id.Twelve_Frame};

    ImageLayoutFrames activity;

    /** A W x H photo that is not mirror symmetric: red top left, blue top right, green below. */
    static Uri writePhoto(String name, int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                b.setPixel(x, y, y >= h / 2 ? Color.GREEN : x < w / 2 ? Color.RED : Color.BLUE);
        File f = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    @Before
    public void open() throws Exception {
        Intent intent = new Intent().putExtra("image_Uri", writePhoto("photo.png", 200, 150).toString());
        activity = Robolectric.buildActivity(ImageLayoutFrames.class, intent).setup().get();
    }

    ImageView copy(int frame, int k) {
        // Resolves the copy's id by name at run time, so the loops reach every copy without
        // listing each R.id.
        return (ImageView) activity.findViewById(activity.getResources().getIdentifier("imagef" + frame + "_" + k, "id",
                activity.getPackageName()));
    }

    static Bitmap shown(ImageView v) {
        // Assumes the copy shows a BitmapDrawable; any other drawable fails with a
        // ClassCastException.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    static void assertMirrored(Bitmap expected, Bitmap actual) {
        int w = expected.getWidth(), h = expected.getHeight();
        assertEquals(w, actual.getWidth());
        assertEquals(h, actual.getHeight());
        // Pixel (x, y) of actual must equal pixel (w - 1 - x, y) of expected, which is a
        // left-right mirror of the same size.
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                assertEquals("pixel " + x + "," + y, expected.getPixel(w - 1 - x, y), actual.getPixel(x, y));
    }

    void assertOnlyVisible(int frameId) {
        // A frame that is not chosen must be INVISIBLE, not GONE, for this check to pass.
        for (int id : FRAMES)
            assertEquals(id == frameId ? View.VISIBLE : View.INVISIBLE, activity.findViewById(id).getVisibility());
    }

    void assertStrips(int frames, int backgrounds) {
        assertEquals(frames, activity.findViewById(R.id.Frames_Scroll).getVisibility());
        assertEquals(backgrounds, activity.findViewById(R.id.backgrounds).getVisibility());
    }

    @Test
    public void opensThePhotoCroppedInEveryFrameAsAnEcho() {
        Bitmap image = activity.finalImage;
        assertEquals(160, image.getWidth());
        assertEquals(105, image.getHeight());
        // The photo is stretched to 90%: its red/blue edge (x = 100) lands at x = 90.
        assertEquals(Color.RED, image.getPixel(88, 0));
        assertEquals(Color.BLUE, image.getPixel(92, 0));
        // The green lower half still reaches row 104, the last row of the 105-row image.
        assertEquals(Color.GREEN, image.getPixel(0, 104));

        View root = activity.findViewById(R.id.rootRelative);
        Set<String> layouts = new HashSet<>();
        for (int f = 1; f <= 12; f++) {
            View frame = activity.findViewById(FRAMES[f - 1]);
            StringBuilder layout = new StringBuilder();
            String before = "";
            for (int k = 1; k <= COPIES[f - 1]; k++) {
                ImageView v = copy(f, k);
                // Only copies 4 and up of frames 9 and 10 are mirrored. Every other copy must show
                // the very same Bitmap object as finalImage, not an equal copy.
                boolean mirrored = (f == 9 || f == 10) && k > 3;
                if (mirrored) assertMirrored(image, shown(v));
                else assertSame("imagef" + f + "_" + k, image, shown(v));
                // Every copy shows inside the editor, and each is placed or sized unlike the one before.
                assertTrue(v.getWidth() > 0 && v.getHeight() > 0 && v.getLeft() >= 0 && v.getTop() >= 0
                        && v.getRight() <= root.getWidth() && v.getBottom() <= root.getHeight());
                // Comparing each copy's rectangle with the one before catches two consecutive
                // copies laid out identically.
                String rect = v.getLeft() + "," + v.getTop() + "," + v.getWidth() + "," + v.getHeight() + ";";
                assertNotEquals("imagef" + f + "_" + k, before, rect);
                before = rect;
                layout.append(rect);
                // In frames 9 and 10, plain copies sit in the left half and mirrored ones in the
                // right half, split at half the frame's width.
                if (f == 9 || f == 10)
                    assertTrue(mirrored ? v.getLeft() >= frame.getWidth() / 2 : v.getRight() <= frame.getWidth() / 2);
            }
            layouts.add(layout.toString());
        }
        // Twelve distinct layout strings mean no two frames arrange their copies the same way.
        assertEquals(12, layouts.size());

        File[] temp = new File(Environment.getExternalStorageDirectory(), "Temp").listFiles();
        // Opening the editor writes exactly one file into Temp, holding the working image, and
        // copyed_Image points at it.
        assertEquals(1, temp.length);
        assertEquals(Uri.fromFile(temp[0]), activity.copyed_Image);
        assertTrue(image.sameAs(BitmapFactory.decodeFile(temp[0].getPath())));

        // At rest only the first frame shows and both strips are hidden.
        assertOnlyVisible(R.id.First_Frame);
        assertStrips(View.INVISIBLE, View.INVISIBLE);
    }

    @Test
    public void mirrorButtonTogglesTheFramesStripAndAThumbnailShowsItsFrameAlone() {
        // Opening the backgrounds strip first shows that the mirror button hides that strip while
        // it shows the frames strip.
        activity.findViewById(R.id.backgrond_button).performClick();
        activity.findViewById(R.id.mirror).performClick();
        assertStrips(View.VISIBLE, View.INVISIBLE);

        // Thumbnail frame7 selects Seven_Frame and hides the other eleven frames.
        activity.findViewById(R.id.frame7).performClick();
        assertOnlyVisible(R.id.Seven_Frame);

        activity.findViewById(R.id.mirror).performClick();
        assertStrips(View.INVISIBLE, View.INVISIBLE);
    }

    @Test
    public void backgroundsComeFromTheStripOrALandscapeGalleryPicture() throws Exception {
        ImageView background = (ImageView) activity.findViewById(R.id.background);
        activity.findViewById(R.id.mirror).performClick();
        activity.findViewById(R.id.backgrond_button).performClick();
        assertStrips(View.INVISIBLE, View.VISIBLE);

        activity.findViewById(R.id.backgrond3).performClick();
        // The strip's third thumbnail sets the background from drawable background_3.
        assertEquals(R.drawable.background_3, shadowOf(background.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.gallery_background).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // A background pick uses request code 20; receiveResult below matches each result to this
        // pick by its intent.
        assertEquals(20, pick.requestCode);

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(writePhoto("landscape.png", 300, 200)));
        Bitmap picked = shown(background);
        // A landscape picture of 300 x 200 is accepted and scaled to the editor's D_width x
        // D_height.
        assertEquals(activity.D_width, picked.getWidth());
        assertEquals(activity.D_height, picked.getHeight());

        Drawable before = background.getDrawable();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(writePhoto("portrait.png", 100, 200)));
        // A portrait picture of 100 x 200 is refused with a toast, and a URI with no file behind
        // it is refused too. Neither replaces the background.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Incompatable Image"));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///gone.png")));
        assertSame(before, background.getDrawable());
    }

    @Test
    public void flipMirrorsThePhotoInEveryFrame() {
        // Copied, so the comparison uses the image as it was before the flip even if finalImage
        // changes.
        Bitmap old = activity.finalImage.copy(Bitmap.Config.ARGB_8888, false);
        activity.findViewById(R.id.flip).performClick();
        assertMirrored(old, shown(copy(1, 1)));
        assertMirrored(old, shown(copy(9, 1)));
        // Flip swaps plain and mirrored: copy 4 of frame 9, mirrored before, now shows the
        // original orientation.
        assertTrue(old.sameAs(shown(copy(9, 4))));
    }

    /**
     * Builds a MotionEvent with one pointer per x, y pair in xy, with pointer ids 0, 1 and so on
     * in order and a down time of 0.
     */
    MotionEvent event(long t, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The trailing arguments are meta state, button state, x and y precision of 1, device id,
        // edge flags, source and flags.
        return MotionEvent.obtain(0, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchZoomsAroundThePinchPointAndADragPansWhileZoomed() {
        View zoomPan = activity.findViewById(R.id.ZoomPan_Layout);
        // OR-ed into an action, this makes ACTION_POINTER_DOWN or ACTION_POINTER_UP refer to
        // pointer index 1.
        int pointer1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        long t = 0;
        activity.dispatchTouchEvent(event(t += 10, MotionEvent.ACTION_DOWN, 120, 300));
        activity.dispatchTouchEvent(event(t += 10, MotionEvent.ACTION_POINTER_DOWN | pointer1, 120, 300, 200, 300));
        for (int d = 20; d <= 100; d += 20)
            activity.dispatchTouchEvent(event(t += 10, MotionEvent.ACTION_MOVE, 120 - d, 300, 200 + d, 300));
        activity.dispatchTouchEvent(event(t += 10, MotionEvent.ACTION_POINTER_UP | pointer1, 20, 300, 300, 300));
        activity.dispatchTouchEvent(event(t += 10, MotionEvent.ACTION_UP, 20, 300));

        assertTrue(zoomPan.getScaleX() > 1f);
        assertEquals(zoomPan.getScaleX(), zoomPan.getScaleY(), 0f);
        assertEquals(160f, zoomPan.getPivotX(), 0f);
        assertEquals(300f, zoomPan.getPivotY(), 0f);

        activity.dispatchTouchEvent(event(t += 500, MotionEvent.ACTION_DOWN, 100, 250));
        activity.dispatchTouchEvent(event(t += 10, MotionEvent.ACTION_MOVE, 120, 280));
        activity.dispatchTouchEvent(event(t += 10, MotionEvent.ACTION_MOVE, 130, 290));
        // The translation equals the whole drag, 130 - 100 = 30 and 290 - 250 = 40, even though
        // the layout is zoomed.
        assertEquals(30f, zoomPan.getTranslationX(), 0f);
        assertEquals(40f, zoomPan.getTranslationY(), 0f);

        View close = activity.findViewById(R.id.close_zoom_pan);
        close.performClick();
        assertEquals(View.INVISIBLE, close.getVisibility());
    }
}
