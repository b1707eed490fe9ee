/*
 * Lets the user pick one image from a gallery app and opens ImageLayoutFrames with that image's
 * URI in the "image_Uri" extra. A receiver stays registered for the screen's whole life and
 * listens for the "ACTION_CLOSE" broadcast. When it arrives, the receiver finishes this screen
 * together with the ones beneath it. Back only opens the exit screen and leaves this one running.
 */
package topphoto.echo.mirrorcamera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import topphoto.echo.mirrocamera.R;

/**
 * Picks the photo to edit and opens the echo editor on it. Back opens the exit screen, whose Yes
 * broadcasts ACTION_CLOSE to close the app.
 */
public class ActivityFirstTOP extends AppCompatActivity {

    /**
     * Ties the gallery's result back to the pick that the gallery button started; onActivityResult
     * ignores any other code.
     */
    private static final int IMAGE_GALLERY_REQUEST = 20;

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // finishAffinity closes this activity and every activity below it in the task that
            // shares its affinity, so one broadcast ends the whole stack.
            finishAffinity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_top);

        registerReceiver(closeReceiver, new IntentFilter("ACTION_CLOSE"));

        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, IMAGE_GALLERY_REQUEST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == IMAGE_GALLERY_REQUEST && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, ImageLayoutFrames.class);
            intent.putExtra("image_Uri", data.getData().toString());
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, AdViewExitActivityTOP.class));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the screen.
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }
}
