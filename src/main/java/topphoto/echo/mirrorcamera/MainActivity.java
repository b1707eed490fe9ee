/*
 * Launch screen that asks for external-storage write and read permission at startup and opens
 * ActivityFirstTOP when the start button is tapped. On Android M and later, each missing
 * permission is requested with its own request code. The answers arrive later in
 * onRequestPermissionsResult, which acts only on the write code. The start button does not wait
 * for either answer.
 */
package topphoto.echo.mirrorcamera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import topphoto.echo.mirrocamera.R;

public class MainActivity extends AppCompatActivity {

    ImageButton start;
    private static final int CHECK_PERMISSION_REQUEST_WRITE_STORAGE = 51;
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;


    /**
     * Boolean.parseBoolean(null) returns false, so the flag starts false until write permission is
     * granted.
     */
    boolean Permission_Granted = Boolean.parseBoolean(null);

    String startadUrl = "http://www.apps.example/ftp/StartAdFile.xml";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_top);

        start = (ImageButton) findViewById(R.id.button_id);

        checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE);

        checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

        start.setOnClickListener(new StartButtonClickListener());
    }



    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean checkPermissionWriteExtStorage(int requestCode) {

        boolean bReqPermission = false;

        // Before M, storage permissions are granted at install time, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            boolean bRet = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!bRet) {
                String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(permission, requestCode);
            } else {
                bReqPermission = true;
            }

        } else {

            bReqPermission = true;
        }

        return bReqPermission;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean checkPermissionReadExtStorage(int requestCode) {

        boolean bReqPermission = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            boolean bRet = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!bRet) {
                String[] permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPermissions(permission, requestCode);
            } else {
                bReqPermission = true;
            }
        } else {

            bReqPermission = true;
        }

        return bReqPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {

            case CHECK_PERMISSION_REQUEST_WRITE_STORAGE:

                // grantResults can be empty when the request is interrupted, so the length is
                // checked before reading the first entry.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Environment.getExternalStorageDirectory().canWrite();
                    Permission_Granted = true;

                }
                break;

            // The read request code lands here, so its answer changes no state.
            default:
                break;
        }
    }


    class StartButtonClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            Intent myIntent = new Intent(getApplicationContext(), ActivityFirstTOP.class );
            startActivity(myIntent);

        }
    }
}
