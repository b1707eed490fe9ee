package topphoto.echo.mirrorcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

// SKELETON: to be written for real (issue 6).
public class ScaleImageView extends View {

    Bitmap bitmap;

    public ScaleImageView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    public void reDrawUndo() {
    }

    public void reDrawRedo() {
    }

    public void setBrushSize(int size) {
    }

    public boolean sendvalue() {
        return false;
    }

    public void ResizeBitmap() {
    }

    public Bitmap getBitmap2() {
        return bitmap;
    }
}
