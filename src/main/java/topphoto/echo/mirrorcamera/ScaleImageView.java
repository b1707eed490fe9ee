package topphoto.echo.mirrorcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;

/**
 * The eraser's canvas. It edits a mutable copy of the photo, no larger than
 * ActivityImageEraser.MAX_IMAGE_DIMENSION on either side, drawn fitted to the view under the
 * current zoom and pan. In zoom mode (ActivityImageEraser.flag) a pinch zooms and a drag pans; in
 * erase mode a stroke clears the pixels under the finger. Strokes are kept in bitmap coordinates
 * with their widths, so undo replays the remaining ones on a fresh copy of the photo.
 */
public class ScaleImageView extends View {

    private final Bitmap original;
    /**
     * The photo at working size. restart() copies from it and never draws on it, so it stays the
     * unedited start point for undo.
     */
    private final Bitmap source;
    private final boolean resized;
    private Bitmap bitmap;
    private Canvas canvas;
    // No anti-aliasing: a pixel is either cleared or kept, however often the growing path of a
    // stroke is drawn over it.
    private final Paint paint = new Paint();
    private final Matrix zoomPan = new Matrix();
    private final ScaleGestureDetector detector;
    private int brushSize = 30;
    private float lastX, lastY;
    private Path path;
    private float pathWidth;
    private final ArrayList<Path> paths = new ArrayList<Path>();
    private final ArrayList<Float> widths = new ArrayList<Float>();
    private final ArrayList<Path> undonePaths = new ArrayList<Path>();
    private final ArrayList<Float> undoneWidths = new ArrayList<Float>();

    public ScaleImageView(Context context, Bitmap bitmap) {
        super(context);
        original = bitmap;
        int max = ActivityImageEraser.MAX_IMAGE_DIMENSION;
        // The factor keeps the aspect ratio. With M = max, a 2M x M photo becomes M x M/2.
        resized = bitmap.getWidth() > max || bitmap.getHeight() > max;
        if (resized) {
            float factor = Math.min(max / (float) bitmap.getWidth(), max / (float) bitmap.getHeight());
            source = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * factor),
                    Math.round(bitmap.getHeight() * factor), true);
        } else {
            source = bitmap;
        }
        restart();

        // CLEAR sets covered pixels to alpha 0. This needs the ARGB_8888 copy made in restart().
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setStyle(Paint.Style.STROKE);
        // The round cap lets a tap, a zero-length path, still clear a dot of the brush width.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);

        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Scaling about the focus point, after the fit, keeps the spot under the fingers
                // fixed on screen.
                zoomPan.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    private void restart() {
        // The copy must be mutable for the Canvas to draw on it.
        bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(bitmap);
    }

    private void erase(Path p, float width) {
        paint.setStrokeWidth(width);
        canvas.drawPath(p, paint);
    }

    /** Bitmap to view: the fit (centred, aspect kept), then the zoom and pan. */
    private Matrix toView() {
        // Recomputed on every call from the current sizes. Example: a 160x200 bitmap in a 320x480
        // view gets fit = min(2, 2.4) = 2, so it is drawn 320x400 and shifted down 40.
        float fit = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        Matrix m = new Matrix();
        m.setScale(fit, fit);
        m.postTranslate((getWidth() - bitmap.getWidth() * fit) / 2, (getHeight() - bitmap.getHeight() * fit) / 2);
        m.postConcat(zoomPan);
        return m;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        c.drawBitmap(bitmap, toView(), null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (ActivityImageEraser.flag) {
            detector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Only one-finger moves pan. While two fingers are down the detector does the
                    // zooming.
                    if (event.getPointerCount() == 1) {
                        zoomPan.postTranslate(x - lastX, y - lastY);
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // The finger that stays down carries on the pan from where it is.
                    int stays = event.getActionIndex() == 0 ? 1 : 0;
                    x = event.getX(stays);
                    y = event.getY(stays);
                    break;
            }
            // Every event, DOWN included, updates the last point, so each pan step is measured
            // from the event before it.
            lastX = x;
            lastY = y;
            return true;
        }

        // The touch is mapped back through the inverse of toView(), so strokes are stored in
        // bitmap pixels whatever the zoom.
        Matrix inverse = new Matrix();
        toView().invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                // The brush is sized on screen, so it is converted to bitmap units. With fit 2 and
                // no zoom, 30 becomes 15. It is fixed for the whole stroke.
                pathWidth = inverse.mapRadius(brushSize);
                path.moveTo(p[0], p[1]);
                // Gives the path a point even when no MOVE follows the DOWN.
                path.lineTo(p[0], p[1]);
                erase(path, pathWidth);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(p[0], p[1]);
                erase(path, pathWidth);
                break;
            case MotionEvent.ACTION_UP:
                // paths and widths always grow and shrink together, so entry i of each describes
                // the same stroke.
                paths.add(path);
                widths.add(pathWidth);
                // A new stroke empties the redo stack, because undone strokes would no longer
                // follow the current history.
                undonePaths.clear();
                undoneWidths.clear();
                break;
        }
        invalidate();
        return true;
    }

    public void reDrawUndo() {
        if (paths.size() > 0) {
            undonePaths.add(paths.remove(paths.size() - 1));
            undoneWidths.add(widths.remove(widths.size() - 1));
            // Cleared pixels cannot be restored in place, so undo starts again from source and
            // replays the strokes that are left. The cost grows with the number of strokes.
            restart();
            for (int i = 0; i < paths.size(); i++) {
                erase(paths.get(i), widths.get(i));
            }
            invalidate();
        }
    }

    public void reDrawRedo() {
        if (undonePaths.size() > 0) {
            paths.add(undonePaths.remove(undonePaths.size() - 1));
            widths.add(undoneWidths.remove(undoneWidths.size() - 1));
            // Erasing only ever clears pixels, so redo can draw the single restored stroke on top
            // of the current bitmap.
            erase(paths.get(paths.size() - 1), widths.get(widths.size() - 1));
            invalidate();
        }
    }

    /** The width on screen, in view pixels, of the next strokes. */
    public void setBrushSize(int size) {
        // Read only at the next stroke's DOWN. A stroke already under way keeps its width.
        brushSize = size;
    }

    /** True when the photo was scaled down to fit MAX_IMAGE_DIMENSION. */
    public boolean sendvalue() {
        return resized;
    }

    /** Scales the edited copy back to the photo's own size. */
    public void ResizeBitmap() {
        // restart() still copies from source, so a later undo would return to the reduced size.
        bitmap = Bitmap.createScaledBitmap(bitmap, original.getWidth(), original.getHeight(), true);
        canvas = new Canvas(bitmap);
    }

    public Bitmap getBitmap2() {
        return bitmap;
    }
}
