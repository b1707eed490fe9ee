/*
 * Reads the image at the "imageToShare-uri" extra through the content resolver and shows it. The
 * share button sends the same URI in an ACTION_SEND chooser as a PNG stream.
 */
package topphoto.echo.mirrorcamera;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.InputStream;

import topphoto.echo.mirrocamera.R;

/**
 * Shows the composition that the editor saved and shares it.
 */
public class ShareImage extends AppCompatActivity {

    Uri imageToShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);

        imageToShare = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));

        InputStream stream = null;
        try {
            // Opening can fail with FileNotFoundException; the trace is printed and stream stays
            // null for the decode below.
            stream = getContentResolver().openInputStream(imageToShare);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(BitmapFactory.decodeStream(stream));

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                // The URI itself is shared, not the decoded bitmap, so the receiving app reads the
                // stored image.
                share.putExtra(Intent.EXTRA_STREAM, imageToShare);
                startActivity(Intent.createChooser(share, "Share image"));
            }
        });
    }
}
