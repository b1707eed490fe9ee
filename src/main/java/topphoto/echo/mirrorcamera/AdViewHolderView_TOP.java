package topphoto.echo.mirrorcamera;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import topphoto.echo.mirrocamera.R;

/**
 * One cell of the exit screen's grid of other apps: the app's icon and name.
 */
public class AdViewHolderView_TOP extends RecyclerView.ViewHolder {

    ImageView appicon;
    TextView appname;

    /**
     * The views are looked up once per cell, so binding a recycled cell needs no further lookups.
     */
    public AdViewHolderView_TOP(View itemView) {
        super(itemView);
        appicon = itemView.findViewById(R.id.appicon);
        appname = itemView.findViewById(R.id.appname);
    }
}
