/*
 * Runs ActivityImageEraser and its ScaleImageView under Robolectric on generated gradient PNGs,
 * reading results straight from the view's bitmap. The tests cover the round trip from the
 * editor's eraser button back into its frames, panning in zoom mode, and undo and redo order. They
 * also cover brush width, saving a photo larger than MAX_IMAGE_DIMENSION, and failures to open or
 * save. Strokes are horizontal drags built from raw MotionEvents.
 */
package topphoto.echo.mirrorcamera;

import static android.graphics.Color.alpha;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import topphoto.echo.mirrocamera.R;

@RunWith(RobolectricTestRunner.class)
public class EraserTest {

    private ActivityImageEraser eraser;
    private ScaleImageView view;

    @Before
    public void zoomModeIsTheDefault() {
        // flag is static and outlives each activity, so it is reset to zoom mode before every
        // test; click(R.id.zoom) then switches the tests to erasing.
        ActivityImageEraser.flag = true;
    }

    @Test
    public void erasedPhotoIsSavedAndShownInTheEditorsFrames() throws Exception {
        ImageLayoutFrames editor = Robolectric.buildActivity(ImageLayoutFrames.class,
                new Intent().putExtra("image_Uri", png(200, 300))).setup().get();
        editor.findViewById(R.id.eraser).performClick();
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(ActivityImageEraser.class.getName(), started.getComponent().getClassName());
        // The eraser is started for a result on the editor's saved working copy, so w and h below
        // are that copy's size, not the 200 x 300 photo's.
        assertEquals(editor.copyed_Image.toString(), started.getStringExtra("image_Uri"));
        Bitmap photo = BitmapFactory.decodeFile(editor.copyed_Image.getPath());
        int w = photo.getWidth(), h = photo.getHeight();

        open(started);
        click(R.id.zoom);
        // One stroke across the middle clears the centre row but leaves the top and bottom rows as
        // they were.
        across(view.getHeight() / 2f);
        assertEquals(0, alpha(px(w / 5, h / 2)));
        assertEquals(photo.getPixel(w / 2, 0), px(w / 2, 0));
        assertEquals(photo.getPixel(w / 5, h - 1), px(w / 5, h - 1));

        Intent result = save();
        assertTrue(eraser.isFinishing());
        // The eraser finishes with result code 2 and the saved PNG's URI under "erase_image".
        assertEquals(2, shadowOf(eraser).getResultCode());
        File saved = new File(Uri.parse(result.getStringExtra("erase_image")).getPath());
        File temp1 = new File(Environment.getExternalStorageDirectory(), "Temp1");
        assertEquals(temp1, saved.getParentFile());
        assertTrue(saved.getName().matches("Temp1_\\d+\\.png"));
        assertTrue(saved.exists());

        // Once the editor takes the result, the erased copy appears unmirrored in frame 1 and
        // mirrored in copy 4 of frame 9. The cleared pixel therefore moves from x = w / 5 to w - 1
        // - w / 5.
        shadowOf(editor).receiveResult(started, 2, result);
        Bitmap shown = shown(editor, R.id.imagef1_1);
        assertEquals(w, shown.getWidth());
        assertEquals(h, shown.getHeight());
        assertEquals(0, alpha(shown.getPixel(w / 5, h / 2)));
        assertEquals(photo.getPixel(w / 5, h - 1), shown.getPixel(w / 5, h - 1));
        Bitmap mirrored = shown(editor, R.id.imagef9_4);
        assertEquals(0, alpha(mirrored.getPixel(w - 1 - w / 5, h / 2)));
        assertEquals(photo.getPixel(w / 5, h - 1), mirrored.getPixel(w - 1 - w / 5, h - 1));
        // After loading the result, the editor leaves Temp1 empty.
        assertEquals(0, temp1.list().length);
    }

    @Test
    public void inZoomModeADragPansAndTheNextStrokeLandsUnderTheFinger() throws Exception {
        open(png(160, 200));
        Bitmap photo = copy();
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        // In zoom mode this drag pans the photo 60 view pixels down and changes no pixel.
        drag(cx, cy, cx, cy + 60);
        assertTrue(photo.sameAs(view.getBitmap2()));

        click(R.id.zoom);
        drag(cx - 10, cy, cx + 10, cy);
        // After the pan, bitmap row 100 - 60 / fit lies under the view's centre row, so the stroke
        // at the centre clears that row, not row 100.
        assertEquals(0, alpha(px(80, Math.round(100 - 60 / fit()))));
        assertEquals(photo.getPixel(80, 100), px(80, 100));
    }

    @Test
    public void undoTakesBackStrokesInOrderAndRedoPutsThemBack() throws Exception {
        open(png(160, 200));
        Bitmap photo = copy();
        click(R.id.undo);
        click(R.id.redo);
        assertTrue(photo.sameAs(view.getBitmap2()));

        click(R.id.zoom);
        float cy = view.getHeight() / 2f;
        // a and b are the bitmap rows under strokes 60 view pixels above and below the centre;
        // with no pan, the centre shows row 100 of the 200-row photo.
        int a = Math.round(100 - 60 / fit()), b = Math.round(100 + 60 / fit());
        across(cy - 60);
        across(cy + 60);
        click(R.id.undo);
        assertEquals(0, alpha(px(80, a)));
        assertEquals(photo.getPixel(80, b), px(80, b));
        click(R.id.redo);
        // Redo puts back the row-b stroke that the undo removed.
        assertEquals(0, alpha(px(80, b)));

        click(R.id.undo);
        click(R.id.undo);
        click(R.id.undo);
        // Three undos with only two strokes recorded end on the untouched photo; the extra undo
        // does nothing.
        assertTrue(photo.sameAs(view.getBitmap2()));
        click(R.id.redo);
        assertEquals(0, alpha(px(80, a)));
        assertEquals(photo.getPixel(80, b), px(80, b));

        // A new stroke empties the redo stack, so the following redo brings nothing back and row b
        // stays intact.
        across(cy);
        click(R.id.redo);
        assertEquals(photo.getPixel(80, b), px(80, b));
    }

    @Test
    public void sliderOpensAtThirtyAndSetsTheBrushWidth() throws Exception {
        open(png(160, 200));
        click(R.id.brush);
        SeekBar seek = (SeekBar) eraser.findViewById(R.id.seek);
        assertEquals(View.VISIBLE, seek.getVisibility());
        assertEquals(30, seek.getProgress());

        click(R.id.zoom);
        float cy = view.getHeight() / 2f;
        across(cy - 80);
        // Only strokes started after the change use the new width; the upper stroke keeps 30.
        seek.setProgress(80);
        across(cy + 80);
        int upper = 0, lower = 0;
        for (int y = 0; y < 200; y++) {
            if (alpha(px(80, y)) == 0) {
                if (y < 100) upper++; else lower++;
            }
        }
        // A brush of s view pixels clears about s / fit bitmap rows in column 80. The 1.5 margin
        // allows for rounding at the stroke's edges.
        assertEquals(30 / fit(), upper, 1.5);
        assertEquals(80 / fit(), lower, 1.5);
    }

    @Test
    public void aPhotoWiderThanTheScreenIsSavedAtItsOwnSize() throws Exception {
        open(png(500, 300));
        // 500 is above MAX_IMAGE_DIMENSION, so the view edits a scaled-down copy and the save
        // scales it back to 500 x 300.
        assertTrue(500 > ActivityImageEraser.MAX_IMAGE_DIMENSION);
        click(R.id.zoom);
        across(view.getHeight() / 2f);

        Bitmap b = BitmapFactory.decodeFile(Uri.parse(save().getStringExtra("erase_image")).getPath());
        assertEquals(500, b.getWidth());
        assertEquals(300, b.getHeight());
        assertEquals(0, alpha(b.getPixel(250, 150)));
        int c = b.getPixel(100, 30);
        assertEquals(255, alpha(c));
        // Pixel (100, 30) was written with red 255 * 100 / 500 = 51 and green 255 * 30 / 300 = 25.
        // The margin of 4 covers the blur from scaling down and back up.
        assertEquals(255 * 100 / 500, Color.red(c), 4);
        assertEquals(255 * 30 / 300, Color.green(c), 4);
    }

    @Test
    public void aPhotoThatCannotBeOpenedClosesTheScreensAndAFailedSaveReturnsNothing() throws Exception {
        Intent gone = new Intent().putExtra("image_Uri", Uri.fromFile(new File("/gone.png")).toString());
        // A URI with no file behind it makes both screens finish during setup, and the latest
        // toast reads "Image could not be opened".
        assertTrue(Robolectric.buildActivity(ImageLayoutFrames.class, gone).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(ActivityImageEraser.class, gone).setup().get().isFinishing());
        assertEquals("Image could not be opened", ShadowToast.getTextOfLatestToast());

        open(png(160, 200));
        // A plain file takes the name Temp1, the folder the saved PNG goes into, so the save
        // fails.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Temp1").createNewFile());
        save();
        assertFalse(eraser.isFinishing());
        // A failed save keeps the eraser open and sets no result, so the result code stays
        // RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(eraser).getResultCode());
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
    }

    /** A W x H PNG on external storage, red growing to the right and green downwards. */
    private static String png(int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // Red grows with x and green with y, so each pixel's colour shows where it came
                // from after scaling; blue stays 90.
                b.setPixel(x, y, Color.rgb(255 * x / w, 255 * y / h, 90));
            }
        }
        File f = new File(Environment.getExternalStorageDirectory(), "photo_" + w + "x" + h + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f).toString();
    }

    private void open(String uri) {
        open(new Intent(RuntimeEnvironment.getApplication(), ActivityImageEraser.class).putExtra("image_Uri", uri));
    }

    private void open(Intent intent) {
        eraser = Robolectric.buildActivity(ActivityImageEraser.class, intent).setup().get();
        // Runs the main-looper work due within 100 ms before the view is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        view = (ScaleImageView) ((ViewGroup) eraser.findViewById(R.id.paintlayout)).getChildAt(0);
    }

    private void click(int id) {
        eraser.findViewById(id).performClick();
    }

    /** Saves as the screen's button does, then waits out its 1 s delay. */
    private Intent save() {
        eraser.saveImage(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return shadowOf(eraser).getResultIntent();
    }

    private int px(int x, int y) {
        return view.getBitmap2().getPixel(x, y);
    }

    private Bitmap copy() {
        // A snapshot: erasing draws into the view's bitmap in place and undo replaces it, so
        // comparisons need their own copy.
        return view.getBitmap2().copy(Bitmap.Config.ARGB_8888, false);
    }

    private static Bitmap shown(ImageLayoutFrames editor, int id) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(id)).getDrawable()).getBitmap();
    }

    /** The scale of the photo fitted (centred) in the view, before any zoom. */
    private float fit() {
        Bitmap b = view.getBitmap2();
        return Math.min(view.getWidth() / (float) b.getWidth(), view.getHeight() / (float) b.getHeight());
    }

    /** A stroke across the whole view at height y. */
    private void across(float y) {
        drag(0, y, view.getWidth(), y);
    }

    private void drag(float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten evenly spaced moves 10 ms apart, then the up at 110 ms. With one pointer this is
            // a pan in zoom mode and a single stroke in erase mode.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x2, y2, 0));
    }
}
