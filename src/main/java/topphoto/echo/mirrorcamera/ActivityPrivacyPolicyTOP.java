package topphoto.echo.mirrorcamera;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import topphoto.echo.mirrocamera.R;

/**
 * Shows the app's privacy policy, opened from the exit screen's link.
 */
public class ActivityPrivacyPolicyTOP extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything shown comes from the layout. Nothing is loaded or kept at runtime.
        setContentView(R.layout.activity_privacy_policy);
    }
}
