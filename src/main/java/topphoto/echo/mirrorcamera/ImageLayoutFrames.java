/*
 * Shows a picked photo repeated across twelve layouts and lets the user switch layout and
 * background, mirror the photo, pinch-zoom and pan, send the photo to an eraser screen, and save
 * the composed screen as a PNG. onCreate decodes the URI from the intent and crops it into
 * finalImage. It writes a temporary copy whose Uri, copyed_Image, goes to the eraser, then fills
 * every slot through SetImage. Later edits replace finalImage and flipedBitmap and call SetImage
 * again. Saving captures rootRelative after a one-second delay, writes it with FinalsaveBitmap and
 * opens ShareImage. Facebook and AdMob interstitials sit in front of save and erase, and static
 * flags let their close callbacks finish the action the tap started.
 */
package topphoto.echo.mirrorcamera;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import topphoto.echo.mirrocamera.R;

/**
 * State lives in fields: the decoded bitmaps, the twelve frame containers with their image views,
 * and the zoom state that onTouchEvent and the scale listener share.
 */
public class ImageLayoutFrames extends AppCompatActivity {
    /**
     * Frames_Scroll holds the layout picker and background_scroll the background picker; the
     * mirror and background buttons keep at most one of them visible.
     */
    HorizontalScrollView Frames_Scroll, background_scroll;

    /**
     * D_height and D_width are the display size in pixels, read once in onCreate and used only to
     * size a background picked from the gallery.
     */
    int D_height;

    int D_width;

    ProgressDialog progressDialog;
    ImageButton save, eraser, flip, mirror, background_button;
    /**
     * The twelve layout containers; InitilizeViews and every matched case of OnClickFrames leave
     * exactly one of them VISIBLE.
     */
    RelativeLayout frame1, frame2, frame3, frame4, frame5, frame6, frame7, frame8, frame9, frame10, frame11, frame12;


    //FB INTERESTITIAL
    public static int fb_ads = 0;
    //ADMOB INTERESTITIAL
    public static int admob_ads = 0;

    /**
     * btn_save and btn_erase are static, so every instance of this activity shares them and they
     * outlive it; btn_save set to 1 means a Facebook ad was shown from the save button and its
     * dismiss callback must run saveImage.
     */
    public static int btn_save = 0;
    /**
     * Set to 1 while an AdMob ad shown from the eraser button is pending, so onAdClosed knows to
     * open the eraser.
     */
    public static int btn_erase = 0;
    /**
     * Request code for the eraser screen; onActivityResult accepts its result only when the result
     * code is 2.
     */
    public static int Request_Code = 200;
    /**
     * Request code for the gallery pick started by openGallery.
     */
    private static final int IMAGE_GALLERY_REQUEST = 20;
    /**
     * URI of the photo last decoded into a bitmap: first the intent's, later the one returned by
     * the eraser.
     */
    Uri image;
    /**
     * Set only by saveBitmap, to the file Uri of the temporary PNG; the eraser receives it as its
     * image_Uri extra.
     */
    Uri copyed_Image;
    /**
     * Full decoded photo, read only by cropBitmap1 together with width and height.
     */
    Bitmap OriginalImage;
    /**
     * Horizontal mirror of finalImage, shown in three slots of frames 9 and 10; onCreate, the flip
     * button and onActivityResult rebuild or flip it each time finalImage changes.
     */
    Bitmap flipedBitmap;
    int width, height;
    /**
     * File Uri of the last saved composition, set by FinalsaveBitmap and passed to ShareImage.
     */
    Uri To_Share_Image;

    /**
     * The cropped photo that SetImage puts into every slot except the mirrored ones.
     */
    Bitmap finalImage;

    /**
     * Every view here except background_1 shows the photo or its mirror after SetImage;
     * background_1 shows the chosen background.
     */
    ImageView background_1, imageF1_1, imageF1_2, imageF1_3, imageF1_4

            , imageF1_5, imageF1_6, imageF2_1, imageF2_2, imageF2_3, imageF2_4

            , imageF2_5, imageF2_6, imageF3_1, imageF3_2, imageF3_3, imageF3_4, imageF3_5,

            imageF4_1, imageF4_2, imageF4_3, imageF4_4, imageF4_5,

            imageF5_1, imageF5_2, imageF5_3, imageF5_4, imageF5_5, imageF5_6, imageF5_7, imageF5_8, imageF5_9,

            imageF6_1, imageF6_2, imageF6_3,

            imageF7_1, imageF7_2, imageF7_3,

            imageF8_1, imageF8_2, imageF8_3, imageF8_4, imageF8_5, imageF8_6, imageF8_7, imageF8_8, imageF8_9,

            imageF9_1, imageF9_2, imageF9_3, imageF9_4, imageF9_5, imageF9_6,

            imageF10_1, imageF10_2, imageF10_3, imageF10_4, imageF10_5, imageF10_6,

            imageF11_1, imageF11_2, imageF11_3, imageF11_4, imageF11_5, imageF11_6, imageF11_7, imageF11_8, imageF11_9,

            imageF12_1, imageF12_2, imageF12_3, imageF12_4, imageF12_5, imageF12_6, imageF12_7, imageF12_8, imageF12_9;

    /**
     * Facebook interstitial, shown from the save button and by loadFBAds.
     */
    private InterstitialAd interstitialAd;
    /**
     * AdMob interstitial, shown from the eraser button and by admob_display.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Turns pinch gestures into onScale callbacks that change scale; onTouchEvent feeds it every
     * event.
     */
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Raw screen position of the last ACTION_DOWN seen while zoomed; panning measures from this
     * point.
     */
    private PointF touchPoint;
    private float scale = 1f;
    /**
     * Translation applied to ZoomPan_Layout. reset creates it, so reset must run before the first
     * touch reaches onTouchEvent.
     */
    private PointF pan;
    /**
     * isScaling blocks panning during a pinch; endScalingNextUp, set by onScaleEnd, lets the next
     * ACTION_POINTER_UP clear it.
     */
    private boolean isScaling;
    private boolean endScalingNextUp;
    /**
     * The view that is pivoted, scaled and translated; zoom and pan change only this view's
     * transform, not the bitmaps.
     */
    RelativeLayout ZoomPan_Layout;

    /**
     * Order matters here: views are bound before SetImage fills them, the photo is decoded before
     * cropBitmap1 reads width and height, and saveBitmap runs before the eraser button can read
     * copyed_Image.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_layout_frames);


        Frames_Scroll = (HorizontalScrollView) findViewById(R.id.Frames_Scroll);

        // Both pickers start hidden; the mirror and background buttons reveal them.
        Frames_Scroll.setVisibility(View.INVISIBLE);

        InitilizeViews();
        background_scroll = (HorizontalScrollView) findViewById(R.id.backgrounds);
        background_scroll.setVisibility(View.INVISIBLE);
        // The caller passes the photo as a URI string in the image_Uri extra.
        image = Uri.parse(getIntent().getStringExtra("image_Uri"));
        InputStream stream = null;
        try {
            stream = getContentResolver().openInputStream(image);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }


        // If the URI could not be opened, stream stays null and decoding yields no bitmap; the
        // screen then closes.
        OriginalImage = BitmapFactory.decodeStream(stream);
        if (OriginalImage == null) {
            Toast.makeText(this, "Image could not be opened", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // width and height are read only by cropBitmap1.
        width = OriginalImage.getWidth();
        height = OriginalImage.getHeight();


        DisplayMetrics metrics = getResources().getDisplayMetrics();
        D_width = metrics.widthPixels;
        D_height = metrics.heightPixels;

        // finalImage is a new bitmap drawn from OriginalImage, which itself is not changed.
        finalImage = cropBitmap1();

        // Writes finalImage to the Temp folder and sets copyed_Image; a failure is only printed
        // and the screen stays open.
        try {
            saveBitmap(finalImage);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        save = (ImageButton) findViewById(R.id.save);
        eraser = (ImageButton) findViewById(R.id.eraser);
        flip = (ImageButton) findViewById(R.id.flip);
        mirror = (ImageButton) findViewById(R.id.mirror);
        background_button = (ImageButton) findViewById(R.id.backgrond_button);
        ZoomPan_Layout = (RelativeLayout) findViewById(R.id.ZoomPan_Layout);
        // This button hides only itself; zoom and pan are left as they are.
        final ImageButton close_zoom_pan = (ImageButton) findViewById(R.id.close_zoom_pan);
        close_zoom_pan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_zoom_pan.setVisibility(View.INVISIBLE);
            }
        });
        // flipedBitmap starts as the mirror of the cropped photo, before SetImage first fills the
        // slots.
        flipedBitmap = flip(finalImage);
        SetImage();


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the Facebook ad is ready it is shown and btn_save marks the save as pending;
                // onInterstitialDismissed then resets the icons and saves. Otherwise the icons are
                // reset and the save runs at once.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    btn_save = 1;

                } else {
                    background_button.setImageResource(R.drawable.background);
                    mirror.setImageResource(R.drawable.mirror);
                    saveImage();
                }
            }
        });
        eraser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before the loaded check and cleared when the eraser opens
                // directly, so only the ad shown here opens the eraser when it closes.
                btn_erase = 1;
                // A load is requested only when TopPhoto_Const.isActive_adMob is true; otherwise
                // the eraser opens directly.
                if (mInterstitialAd.isLoaded()) {

                    mInterstitialAd.show();
                } else {

                    btn_erase = 0;
                    background_button.setImageResource(R.drawable.background);
                    mirror.setImageResource(R.drawable.mirror);
                    // The eraser gets a file Uri of the PNG written by saveBitmap, not the bitmap;
                    // its result comes back to onActivityResult under Request_Code.
                    Intent intent = new Intent(ImageLayoutFrames.this, ActivityImageEraser.class);
                    intent.putExtra("image_Uri", copyed_Image.toString());

                    startActivityForResult(intent, Request_Code);

                }
            }
        });
        mirror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the layout picker hides the background picker and resets its icon; a
                // second tap hides the layout picker and resets the mirror icon.
                background_scroll.setVisibility(View.INVISIBLE);
                mirror.setImageResource(R.drawable.mirror_color);
                background_button.setImageResource(R.drawable.background);
                if (Frames_Scroll.getVisibility() == View.INVISIBLE) {
                    Frames_Scroll.setVisibility(View.VISIBLE);
                } else {
                    Frames_Scroll.setVisibility(View.INVISIBLE);
                    mirror.setImageResource(R.drawable.mirror);
                }


            }
        });
        background_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the mirror button's handler: opening the background picker hides the
                // layout picker, and a second tap hides it and resets the background icon.
                mirror.setImageResource(R.drawable.mirror);
                Frames_Scroll.setVisibility(View.INVISIBLE);
                background_button.setImageResource(R.drawable.background_i_2);
                if (background_scroll.getVisibility() == View.INVISIBLE) {
                    background_scroll.setVisibility(View.VISIBLE);
                } else {
                    background_scroll.setVisibility(View.INVISIBLE);
                    background_button.setImageResource(R.drawable.background);
                }


            }
        });

        flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both bitmaps are flipped, so flipedBitmap stays the mirror of finalImage. Each
                // tap allocates two new bitmaps, and SetImage rebinds every slot.
                finalImage = flip(finalImage);
                flipedBitmap = flip(flipedBitmap);
                SetImage();
            }
        });

        // Set up Zoom and Drag

        scaleGestureDetector = new ScaleGestureDetector(this,
                new ExampleScaleGestureListener());


        // Starts unzoomed and unpanned with the pivot at the top-left corner, and creates pan
        // before any touch reads it.
        reset();


        //region FB INTERESTITIAL AD
        interstitialAd = new InterstitialAd(this, TopPhoto_Const.FB_INTRESTITIAL_AD_PUB_ID);

        // The Facebook ad is loaded and its listener set only when TopPhoto_Const.isActive_adMob
        // is true, the same flag that guards the AdMob block below.
        if (TopPhoto_Const.isActive_adMob) {
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // A new ad is requested at once so a later save or loadFBAds call can show
                        // one; resetting fb_ads restarts the five-call count.
                        interstitialAd.loadAd();
                        fb_ads = 0;
                        // Only an ad shown from the save button goes on into saveImage; an ad
                        // shown by loadFBAds leaves btn_save at 0.
                        if (btn_save == 1) {
                            btn_save = 0;

                            background_button.setImageResource(R.drawable.background);
                            mirror.setImageResource(R.drawable.mirror);

                            saveImage();

                        }

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

            } catch (Exception e) {
            }
        }

        // endregion FB INTERESTITIAL AD


        //*********************INTERESTITIAL AD START**********************************


        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(ImageLayoutFrames.this);

        if (TopPhoto_Const.isActive_adMob) {
            try {
                // The ad unit id comes from a string resource.
                mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdClosed() {
                        // Closing resets the count used by admob_display and starts loading the
                        // next ad.
                        admob_ads = 0;
                        requestNewInterstitial();

                        // The eraser opens here only when this ad was shown from the eraser
                        // button; ads shown by admob_display leave btn_erase at 0.
                        if (btn_erase == 1) {
                            btn_erase = 0;

                            background_button.setImageResource(R.drawable.background);
                            mirror.setImageResource(R.drawable.mirror);

                            Intent intent = new Intent(ImageLayoutFrames.this, ActivityImageEraser.class);
                            intent.putExtra("image_Uri", copyed_Image.toString());
                            startActivityForResult(intent, Request_Code);
                        }

                    }
                });
                // First load request; each later one follows a close in onAdClosed.
                requestNewInterstitial();


            } catch (Exception e) {


            }
        }

        //********************INTERESTITIAL AD END*****************************

    }

    //Added for intresitial Ad Admob
    private void requestNewInterstitial() {
        // Builds a request and starts loading it into mInterstitialAd; it is called once at setup
        // and again after each close.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Activity.onTouchEvent receives only touches that no view in the window handled. Every event
     * goes to the scale detector first, and panning happens only while scale is not 1 and no pinch
     * is active. Coordinates are raw screen positions. Each drag sets the translation to its
     * offset from that drag's own ACTION_DOWN, so it does not add to the previous drag. For
     * example, a down at (100,200) and then a move to (130,260) give pan (30,60).
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        scaleGestureDetector.onTouchEvent(motionEvent);
        float touchX = motionEvent.getRawX();
        float touchY = motionEvent.getRawY();

        System.out.println("X_val" + touchX + "Y_val" + touchY);

        // At scale 1 a drag never pans; touchPoint keeps the last down seen while zoomed.
        if (scale != 1f && !isScaling) {

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                touchPoint = new PointF(touchX, touchY);
                System.out.println("X_val_sca" + touchX + "Y_val_sca" + touchY);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                if (touchPoint != null) {
                    pan.x = touchX - touchPoint.x;
                    pan.y = touchY - touchPoint.y;
                    System.out.println("X_val_pan" + touchX + "Y_val_pan" + touchY);
                    panView();
                }
            }

        }

        // This second move handler pans, like the first, only while zoomed and not pinching.
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && scale != 1f && !isScaling) {
            if (touchPoint != null) {
                pan.x = touchX - touchPoint.x;
                pan.y = touchY - touchPoint.y;
                panView();
            }
        }

        // isScaling ends only when the first secondary pointer lifts after onScaleEnd; until then
        // single-finger moves do not pan.
        if (isScaling && endScalingNextUp) {
            if (motionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                endScalingNextUp = false;
                isScaling = false;
            }
        }
        // Every event is reported as handled.
        return true;
    }

    /**
     * The pivot is the point scaling is centred on; onScaleBegin puts it at the pinch focus and
     * reset puts it at the top-left corner.
     */
    private void setPivot(float xPivot, float yPivot) {
        ZoomPan_Layout.setPivotX(xPivot);
        ZoomPan_Layout.setPivotY(yPivot);
    }

    /**
     * Using the same factor on both axes keeps the layout's aspect ratio.
     */
    private void scaleView() {
        ZoomPan_Layout.setScaleX(scale);
        ZoomPan_Layout.setScaleY(scale);
    }

    private void panView() {
        ZoomPan_Layout.setTranslationX(pan.x);
        ZoomPan_Layout.setTranslationY(pan.y);
    }

    private void reset() {
        setPivot(0, 0);
        scale = 1f;
        scaleView();
        pan = new PointF(0, 0);
        panView();
        isScaling = false;
    }

    /***
     * ScaleGestureDetector requires a class to parse the events
     ***/
    private class ExampleScaleGestureListener implements
            ScaleGestureDetector.OnScaleGestureListener {

        /**
         * Each onScale callback changes the scale by a fixed step, whatever the pinch speed. For
         * example, ten callbacks from 1.0 give 1.2. Scale stops at one step above zero.
         */
        private static final float SCALE_SPEED = 0.02f;

        /**
         * The flag defers the end of scaling to a pointer-up in onTouchEvent, so moves of the
         * finger still lifting do not pan.
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            endScalingNextUp = true;
        }

        /**
         * Returning true lets the detector keep sending onScale for this gesture; the pivot is
         * fixed at the focus where the pinch began.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            setPivot(detector.getFocusX(), detector.getFocusY());
            isScaling = true;
            endScalingNextUp = false;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            isScaling = true;
            endScalingNextUp = false;
            // Only the direction of getScaleFactor is used, not its size; a factor of exactly 1
            // leaves scale unchanged, and zooming in has no upper limit.
            if (scaleGestureDetector.getScaleFactor() < 1) {
                scale = Math.max(SCALE_SPEED, scale - SCALE_SPEED);
            } else if (scaleGestureDetector.getScaleFactor() > 1) {
                scale = scale + SCALE_SPEED;
            }
            // Returning true tells the detector the change was used, so the next factor is
            // measured from this event.
            scaleView();
            return true;
        }
    }

    /**
     * Shows a progress dialog, then one second later, through a Handler on the calling thread's
     * looper, captures rootRelative, writes it and opens ShareImage. The dialog is dismissed on
     * both the success and the failure path.
     */
    public void saveImage() {


        progressDialog = ProgressDialog.show(this, "Please Wait", "Image is saving");

        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cleared first, so that a failed write shows up as null below instead of reusing
                // an earlier save's Uri.
                To_Share_Image = null;
                try
                {
                    FinalsaveBitmap(getScreenShot1());

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // FinalsaveBitmap sets To_Share_Image only once the image is written; without it
                // nothing is shared and the editor stays as it is, to save again.
                if (To_Share_Image == null) {
                    progressDialog.dismiss();
                    Toast.makeText(ImageLayoutFrames.this, "Image could not be saved", Toast.LENGTH_LONG).show();
                    return;
                }

                // ShareImage gets the file Uri as a string under imageToShare-uri.
                Intent in = new Intent(ImageLayoutFrames.this, ShareImage.class);
                in.putExtra("imageToShare-uri", To_Share_Image.toString());
                startActivity(in);

                progressDialog.dismiss();

            }
        }, 1000);
    }

    public void openGallery(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        File pictureDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String pictureDirectoryPath = pictureDirectory.getPath();
        Uri data = Uri.parse(pictureDirectoryPath);
        intent.setDataAndType(data, "image/*");
        startActivityForResult(intent, IMAGE_GALLERY_REQUEST);
    }

    /**
     * Binds finalImage to every slot, with flipedBitmap in slots 4 to 6 of the F9 and F10 groups,
     * then sets fixed alpha values on 0 to 255, where 127 is about half. Only groups F1 to F5 and
     * F8 get alpha here. Call it again whenever finalImage or flipedBitmap is replaced, since the
     * views keep the old bitmap until then.
     */
    public void SetImage() {
        imageF1_1.setImageBitmap(finalImage);
        imageF1_2.setImageBitmap(finalImage);
        imageF1_3.setImageBitmap(finalImage);
        imageF1_4.setImageBitmap(finalImage);
        imageF1_5.setImageBitmap(finalImage);
        imageF1_6.setImageBitmap(finalImage);

        imageF2_1.setImageBitmap(finalImage);
        imageF2_2.setImageBitmap(finalImage);
        imageF2_3.setImageBitmap(finalImage);
        imageF2_4.setImageBitmap(finalImage);
        imageF2_5.setImageBitmap(finalImage);
        imageF2_6.setImageBitmap(finalImage);

        imageF3_1.setImageBitmap(finalImage);
        imageF3_2.setImageBitmap(finalImage);
        imageF3_3.setImageBitmap(finalImage);
        imageF3_4.setImageBitmap(finalImage);
        imageF3_5.setImageBitmap(finalImage);

        imageF4_1.setImageBitmap(finalImage);
        imageF4_2.setImageBitmap(finalImage);
        imageF4_3.setImageBitmap(finalImage);
        imageF4_4.setImageBitmap(finalImage);
        imageF4_5.setImageBitmap(finalImage);

        imageF5_1.setImageBitmap(finalImage);
        imageF5_2.setImageBitmap(finalImage);
        imageF5_3.setImageBitmap(finalImage);
        imageF5_4.setImageBitmap(finalImage);
        imageF5_5.setImageBitmap(finalImage);
        imageF5_6.setImageBitmap(finalImage);
        imageF5_7.setImageBitmap(finalImage);
        imageF5_8.setImageBitmap(finalImage);
        imageF5_9.setImageBitmap(finalImage);

        imageF6_1.setImageBitmap(finalImage);
        imageF6_2.setImageBitmap(finalImage);
        imageF6_3.setImageBitmap(finalImage);

        imageF7_1.setImageBitmap(finalImage);
        imageF7_2.setImageBitmap(finalImage);
        imageF7_3.setImageBitmap(finalImage);

        imageF8_1.setImageBitmap(finalImage);
        imageF8_2.setImageBitmap(finalImage);
        imageF8_3.setImageBitmap(finalImage);
        imageF8_4.setImageBitmap(finalImage);
        imageF8_5.setImageBitmap(finalImage);
        imageF8_6.setImageBitmap(finalImage);
        imageF8_7.setImageBitmap(finalImage);
        imageF8_8.setImageBitmap(finalImage);
        imageF8_9.setImageBitmap(finalImage);

        imageF9_1.setImageBitmap(finalImage);
        imageF9_2.setImageBitmap(finalImage);
        imageF9_3.setImageBitmap(finalImage);
        // These three slots show the mirror beside three unmirrored copies, forming the mirrored
        // layouts.
        imageF9_4.setImageBitmap(flipedBitmap);
        imageF9_5.setImageBitmap(flipedBitmap);
        imageF9_6.setImageBitmap(flipedBitmap);


        imageF10_1.setImageBitmap(finalImage);
        imageF10_2.setImageBitmap(finalImage);
        imageF10_3.setImageBitmap(finalImage);
        imageF10_4.setImageBitmap(flipedBitmap);
        imageF10_5.setImageBitmap(flipedBitmap);
        imageF10_6.setImageBitmap(flipedBitmap);

        imageF11_1.setImageBitmap(finalImage);
        imageF11_2.setImageBitmap(finalImage);
        imageF11_3.setImageBitmap(finalImage);
        imageF11_4.setImageBitmap(finalImage);
        imageF11_5.setImageBitmap(finalImage);
        imageF11_6.setImageBitmap(finalImage);
        imageF11_7.setImageBitmap(finalImage);
        imageF11_8.setImageBitmap(finalImage);
        imageF11_9.setImageBitmap(finalImage);

        imageF12_1.setImageBitmap(finalImage);
        imageF12_2.setImageBitmap(finalImage);
        imageF12_3.setImageBitmap(finalImage);
        imageF12_4.setImageBitmap(finalImage);
        imageF12_5.setImageBitmap(finalImage);
        imageF12_6.setImageBitmap(finalImage);
        imageF12_7.setImageBitmap(finalImage);
        imageF12_8.setImageBitmap(finalImage);
        imageF12_9.setImageBitmap(finalImage);

        // Slot 1 of groups F1 to F4 keeps full opacity while later slots fade; F1 steps 240, 210,
        // 167, 127, 100.
        imageF1_2.setAlpha(240);
        imageF1_3.setAlpha(210);
        imageF1_4.setAlpha(167);
        imageF1_5.setAlpha(127);
        imageF1_6.setAlpha(100);

        imageF2_2.setAlpha(240);
        imageF2_3.setAlpha(210);
        imageF2_4.setAlpha(167);
        imageF2_5.setAlpha(127);
        imageF2_6.setAlpha(127);

        imageF3_2.setAlpha(240);
        imageF3_3.setAlpha(210);
        imageF3_4.setAlpha(127);
        imageF3_5.setAlpha(100);

        imageF4_2.setAlpha(240);
        imageF4_3.setAlpha(210);
        imageF4_4.setAlpha(127);
        imageF4_5.setAlpha(100);

        // In F5 the first slot is faintest at 127 and opacity rises to 240 by slot 6; slots 7 to 9
        // are not changed here.
        imageF5_1.setAlpha(127);
        imageF5_2.setAlpha(180);
        imageF5_3.setAlpha(180);
        imageF5_4.setAlpha(210);
        imageF5_5.setAlpha(210);
        imageF5_6.setAlpha(240);
        imageF5_6.setAlpha(240);

        // F8 fades from 220 at slots 4 and 5 to 127 at slots 8 and 9; slots 1 to 3 are not changed
        // here.
        imageF8_4.setAlpha(220);
        imageF8_5.setAlpha(220);
        imageF8_6.setAlpha(180);
        imageF8_7.setAlpha(180);
        imageF8_8.setAlpha(127);
        imageF8_9.setAlpha(127);

    }

    /**
     * Binds the frame containers and every slot view, shows only frame1 and sets the starting
     * background. It must run after setContentView and before SetImage or OnClickFrames read these
     * fields.
     */
    public void InitilizeViews() {
        frame1 = (RelativeLayout) findViewById(R.id.First_Frame);
        frame2 = (RelativeLayout) findViewById(R.id.Second_Frame);
        frame3 = (RelativeLayout) findViewById(R.id.Third_Frame);
        frame4 = (RelativeLayout) findViewById(R.id.Fourth_Frame);
        frame5 = (RelativeLayout) findViewById(R.id.Five_Frame);
        frame6 = (RelativeLayout) findViewById(R.id.Sixth_Frame);
        frame7 = (RelativeLayout) findViewById(R.id.Seven_Frame);
        frame8 = (RelativeLayout) findViewById(R.id.Eight_Frame);
        frame9 = (RelativeLayout) findViewById(R.id.Nine_Frame);
        frame10 = (RelativeLayout) findViewById(R.id.Ten_Frame);
        frame11 = (RelativeLayout) findViewById(R.id.Leven_Frame);
        frame12 = (RelativeLayout) findViewById(R.id.Twelve_Frame);

        frame1.setVisibility(View.VISIBLE);
        frame2.setVisibility(View.INVISIBLE);
        frame3.setVisibility(View.INVISIBLE);
        frame4.setVisibility(View.INVISIBLE);
        frame5.setVisibility(View.INVISIBLE);
        frame6.setVisibility(View.INVISIBLE);
        frame7.setVisibility(View.INVISIBLE);
        frame8.setVisibility(View.INVISIBLE);
        frame9.setVisibility(View.INVISIBLE);
        frame10.setVisibility(View.INVISIBLE);
        frame11.setVisibility(View.INVISIBLE);
        frame12.setVisibility(View.INVISIBLE);

        background_1 = (ImageView) findViewById(R.id.background);
        // Starting background; SetBackground and a landscape gallery pick replace it.
        background_1.setImageResource(R.drawable.background_1);

        imageF1_1 = (ImageView) findViewById(R.id.imagef1_1);
        imageF1_2 = (ImageView) findViewById(R.id.imagef1_2);
        imageF1_3 = (ImageView) findViewById(R.id.imagef1_3);
        imageF1_4 = (ImageView) findViewById(R.id.imagef1_4);
        imageF1_5 = (ImageView) findViewById(R.id.imagef1_5);
        imageF1_6 = (ImageView) findViewById(R.id.imagef1_6);

        imageF2_1 = (ImageView) findViewById(R.id.imagef2_1);
        imageF2_2 = (ImageView) findViewById(R.id.imagef2_2);
        imageF2_3 = (ImageView) findViewById(R.id.imagef2_3);
        imageF2_4 = (ImageView) findViewById(R.id.imagef2_4);
        imageF2_5 = (ImageView) findViewById(R.id.imagef2_5);
        imageF2_6 = (ImageView) findViewById(R.id.imagef2_6);

        imageF3_1 = (ImageView) findViewById(R.id.imagef3_1);
        imageF3_2 = (ImageView) findViewById(R.id.imagef3_2);
        imageF3_3 = (ImageView) findViewById(R.id.imagef3_3);
        imageF3_4 = (ImageView) findViewById(R.id.imagef3_4);
        imageF3_5 = (ImageView) findViewById(R.id.imagef3_5);


        imageF4_1 = (ImageView) findViewById(R.id.imagef4_1);
        imageF4_2 = (ImageView) findViewById(R.id.imagef4_2);
        imageF4_3 = (ImageView) findViewById(R.id.imagef4_3);
        imageF4_4 = (ImageView) findViewById(R.id.imagef4_4);
        imageF4_5 = (ImageView) findViewById(R.id.imagef4_5);


        imageF5_1 = (ImageView) findViewById(R.id.imagef5_1);
        imageF5_2 = (ImageView) findViewById(R.id.imagef5_2);
        imageF5_3 = (ImageView) findViewById(R.id.imagef5_3);
        imageF5_4 = (ImageView) findViewById(R.id.imagef5_4);
        imageF5_5 = (ImageView) findViewById(R.id.imagef5_5);
        imageF5_6 = (ImageView) findViewById(R.id.imagef5_6);
        imageF5_7 = (ImageView) findViewById(R.id.imagef5_7);
        imageF5_8 = (ImageView) findViewById(R.id.imagef5_8);
        imageF5_9 = (ImageView) findViewById(R.id.imagef5_9);

        imageF6_1 = (ImageView) findViewById(R.id.imagef6_1);
        imageF6_2 = (ImageView) findViewById(R.id.imagef6_2);
        imageF6_3 = (ImageView) findViewById(R.id.imagef6_3);

        imageF7_1 = (ImageView) findViewById(R.id.imagef7_1);
        imageF7_2 = (ImageView) findViewById(R.id.imagef7_2);
        imageF7_3 = (ImageView) findViewById(R.id.imagef7_3);

        imageF8_1 = (ImageView) findViewById(R.id.imagef8_1);
        imageF8_2 = (ImageView) findViewById(R.id.imagef8_2);
        imageF8_3 = (ImageView) findViewById(R.id.imagef8_3);
        imageF8_4 = (ImageView) findViewById(R.id.imagef8_4);
        imageF8_5 = (ImageView) findViewById(R.id.imagef8_5);
        imageF8_6 = (ImageView) findViewById(R.id.imagef8_6);
        imageF8_7 = (ImageView) findViewById(R.id.imagef8_7);
        imageF8_8 = (ImageView) findViewById(R.id.imagef8_8);
        imageF8_9 = (ImageView) findViewById(R.id.imagef8_9);

        imageF9_1 = (ImageView) findViewById(R.id.imagef9_1);
        imageF9_2 = (ImageView) findViewById(R.id.imagef9_2);
        imageF9_3 = (ImageView) findViewById(R.id.imagef9_3);
        imageF9_4 = (ImageView) findViewById(R.id.imagef9_4);
        imageF9_5 = (ImageView) findViewById(R.id.imagef9_5);
        imageF9_6 = (ImageView) findViewById(R.id.imagef9_6);

        imageF10_1 = (ImageView) findViewById(R.id.imagef10_1);
        imageF10_2 = (ImageView) findViewById(R.id.imagef10_2);
        imageF10_3 = (ImageView) findViewById(R.id.imagef10_3);
        imageF10_4 = (ImageView) findViewById(R.id.imagef10_4);
        imageF10_5 = (ImageView) findViewById(R.id.imagef10_5);
        imageF10_6 = (ImageView) findViewById(R.id.imagef10_6);

        imageF11_1 = (ImageView) findViewById(R.id.imagef11_1);
        imageF11_2 = (ImageView) findViewById(R.id.imagef11_2);
        imageF11_3 = (ImageView) findViewById(R.id.imagef11_3);
        imageF11_4 = (ImageView) findViewById(R.id.imagef11_4);
        imageF11_5 = (ImageView) findViewById(R.id.imagef11_5);
        imageF11_6 = (ImageView) findViewById(R.id.imagef11_6);
        imageF11_7 = (ImageView) findViewById(R.id.imagef11_7);
        imageF11_8 = (ImageView) findViewById(R.id.imagef11_8);
        imageF11_9 = (ImageView) findViewById(R.id.imagef11_9);

        imageF12_1 = (ImageView) findViewById(R.id.imagef12_1);
        imageF12_2 = (ImageView) findViewById(R.id.imagef12_2);
        imageF12_3 = (ImageView) findViewById(R.id.imagef12_3);
        imageF12_4 = (ImageView) findViewById(R.id.imagef12_4);
        imageF12_5 = (ImageView) findViewById(R.id.imagef12_5);
        imageF12_6 = (ImageView) findViewById(R.id.imagef12_6);
        imageF12_7 = (ImageView) findViewById(R.id.imagef12_7);
        imageF12_8 = (ImageView) findViewById(R.id.imagef12_8);
        imageF12_9 = (ImageView) findViewById(R.id.imagef12_9);

    }

    /**
     * The drawing-cache copy supplies only the width and height. The returned bitmap is a new
     * ARGB_8888 one onto which rootRelative draws itself, so the cache can be turned off before
     * drawing.
     */
    public Bitmap getScreenShot1() {
        View view = this.findViewById(R.id.rootRelative);
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        Bitmap screenshot = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenshot);
        view.draw(c);

        return screenshot;
    }

    /**
     * Empties the external Temp folder, writes the bitmap there as Temp_n.png with n from 0 to
     * 999, registers it with MediaStore and points copyed_Image at it. With a null or recycled
     * bitmap the folder is still emptied, but nothing is written and copyed_Image keeps its old
     * value.
     */
    public void saveBitmap(Bitmap bitmap) throws Throwable {
        File directory = new File(Environment.getExternalStorageDirectory() + "/"
                + "Temp");

//Delete all files inside folder
        if (directory.isDirectory()) {
            String[] children = directory.list();
            for (String child : children) {
                // Because the folder is emptied first, a successful call leaves only the file
                // written below in it.
                new File(directory, child).delete();
            }
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            File imageFileFolder = new File(Environment.getExternalStorageDirectory() + "/"
                    + "Temp");
            if (!imageFileFolder.exists())
                imageFileFolder.mkdirs();

            FileOutputStream out = null;
            Random generator = new Random();
            int n = generator.nextInt(1000);
            String imageFileName = String.format("%s_%d.png", "Temp", n);

            File imageFile = new File(imageFileFolder, imageFileName);

            // After the clearing above a clash is unlikely; an existing file is deleted and
            // recreated empty before being overwritten.
            if (imageFile.exists())
                if (imageFile.delete())
                    try {
                        imageFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            try {
                out = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block runs whether or not compress succeeded, so the stream is
                // closed and the MediaStore insert and the copyed_Image assignment happen once.
                if (out != null)
                    out.close();
                // The DATA column holds the absolute path, so MediaStore indexes the file where it
                // was written.
                ContentValues values = new ContentValues(3);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.ImageColumns.DATA,
                        imageFile.getAbsolutePath());
                copyed_Image = Uri.fromFile(imageFile.getAbsoluteFile());
                getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                System.out.println("imageFile" + imageFile);

            }
        }

    }

    /**
     * Like saveBitmap, but writes to the "Echo Mirror" folder without clearing it, and sets
     * To_Share_Image for ShareImage.
     */
    public void FinalsaveBitmap(Bitmap bitmap) throws Throwable {
        // A null or recycled bitmap writes nothing and leaves To_Share_Image null, which saveImage
        // reports as a failure.
        if (bitmap != null && !bitmap.isRecycled()) {
            File imageFileFolder = new File(Environment.getExternalStorageDirectory() + "/"
                    + "Echo Mirror");
            if (!imageFileFolder.exists())
                imageFileFolder.mkdirs();

            FileOutputStream out = null;

            Random generator = new Random();
            int n = generator.nextInt(1000);
            // Names start at a random Echo_mirror_0.png to Echo_mirror_999.png; a taken number
            // moves on to the next, so no earlier saved image is replaced.
            String imageFileName = String.format("%s_%d.png", "Echo_mirror", n);

            File imageFile = new File(imageFileFolder, imageFileName);

            // Example: with Echo_mirror_42.png and Echo_mirror_43.png present and n = 42, the file
            // becomes Echo_mirror_44.png; numbers can go past 999 this way.
            while (imageFile.exists())
                imageFile = new File(imageFileFolder, String.format("%s_%d.png", "Echo_mirror", ++n));
            try {
                out = new FileOutputStream(imageFile);
                // A false return from compress becomes an IOException, so saveImage gets no Uri.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
                    throw new IOException("Could not write " + imageFile);
            } finally {
                // Unlike saveBitmap, only a written image is registered and handed on; a failure
                // is thrown to the caller.
                if (out != null)
                    out.close();
            }
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.ImageColumns.DATA,
                    imageFile.getAbsolutePath());
            // Reached only after the stream was written and closed.
            To_Share_Image = Uri.fromFile(imageFile.getAbsoluteFile());
            getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            System.out.println("imageFile" + imageFile);
        }
    }


    /**
     * Counts calls in the static fb_ads. The first five raise it from 0 to 5 and show nothing;
     * from the sixth on, each call shows the Facebook ad if one is loaded, until
     * onInterstitialDismissed resets the count to 0. If no ad is loaded the count stays at 5, so
     * the next call tries again.
     */
    public void loadFBAds() {

        Log.e("fb_ads", "" + fb_ads);

        if (fb_ads >= 5) {


            Log.e("fb_ads enter", "" + fb_ads);

            if (interstitialAd != null && interstitialAd.isAdLoaded()) {

                Log.e("fb_ads Final", "" + fb_ads);
                interstitialAd.show();
            }

        } else {

            fb_ads++;


        }
    }

    /**
     * Each tap first counts toward loadFBAds, then sets background_1 to the drawable matching the
     * tapped view's id; an unmatched id changes nothing but is still counted.
     */
    public void SetBackground(View view) {

        loadFBAds();

        switch (view.getId()) {

            case R.id.backgrond1:
                Log.e("Background", "Background_1");
                background_1.setImageResource(R.drawable.background_1);
                break;

            case R.id.backgrond2:
                Log.e("Background", "Background_2");
                background_1.setImageResource(R.drawable.background_2);
                break;

            case R.id.backgrond3:
                Log.e("Background", "Background_3");
                background_1.setImageResource(R.drawable.background_3);
                break;

            case R.id.backgrond4:
                Log.e("Background", "Background_4");
                background_1.setImageResource(R.drawable.background_4);
                break;

            case R.id.backgrond5:
                Log.e("Background", "Background_5");
                background_1.setImageResource(R.drawable.background_5);
                break;

            case R.id.backgrond6:
                Log.e("Background", "Background_6");
                background_1.setImageResource(R.drawable.background_6);
                break;

            case R.id.backgrond7:
                Log.e("Background", "Background_7");
                background_1.setImageResource(R.drawable.background_7);
                break;

            case R.id.backgrond8:
                Log.e("Background", "Background_8");
                background_1.setImageResource(R.drawable.background_8);
                break;

            case R.id.backgrond9:
                Log.e("Background", "Background_9");
                background_1.setImageResource(R.drawable.background_9);
                break;

            case R.id.backgrond10:
                Log.e("Background", "Background_10");
                background_1.setImageResource(R.drawable.background_10);
                break;

            case R.id.backgrond11:
                Log.e("Background", "Background_11");
                background_1.setImageResource(R.drawable.background_11);

                break;

        }

    }

    /**
     * Returns a new bitmap mirrored left to right by an x scale of -1, leaving src unchanged, and
     * sets the copy's density to DisplayMetrics.DENSITY_DEFAULT, 160 dpi.
     */
    public Bitmap flip(Bitmap src) {
        Matrix m = new Matrix();
        m.preScale(-1, 1);
        Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                src.getHeight(), m, false);
        dst.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return dst;
    }

    /**
     * Same as flip, but mirrors top to bottom with a y scale of -1.
     */
    public Bitmap flip2(Bitmap src) {
        Matrix m = new Matrix();
        m.preScale(1, -1);
        Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                src.getHeight(), m, false);
        dst.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return dst;
    }

    /**
     * Handles two results. Result code 2 from the eraser carries the erased image's URI string in
     * erase_image and replaces finalImage. An OK gallery pick becomes the background only if it is
     * wider than tall.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        if (requestCode == Request_Code) {
            // Any other result code from the eraser leaves both bitmaps as they were.
            if (resultCode == 2) {

                image = Uri.parse(imageReturnedIntent.getStringExtra("erase_image"));

                InputStream stream = null;
                try {
                    stream = getContentResolver().openInputStream(image);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                // flipedBitmap is made again from the erased image, so the mirrored halves of
                // frames 9 and 10 show the erasing too.
                finalImage = BitmapFactory.decodeStream(stream);
                flipedBitmap = flip(finalImage);

                SetImage();

                // The external Temp1 folder is emptied only after the erased image has been
                // decoded into memory.
                File directory = new File(Environment.getExternalStorageDirectory() + "/"
                        + "Temp1");

                //Delete all files inside folder
                if (directory.isDirectory()) {
                    String[] children = directory.list();
                    for (String child : children) {
                        new File(directory, child).delete();
                    }
                }

            }

        } else if (requestCode == IMAGE_GALLERY_REQUEST && resultCode == RESULT_OK) {

            InputStream stream = null;
            try {
                stream = getContentResolver().openInputStream(imageReturnedIntent.getData());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }


            // If the stream could not be opened it stays null, decoding yields null and the pick
            // is dropped with a message.
            Bitmap background_image = BitmapFactory.decodeStream(stream);
            if (background_image == null) {
                Toast.makeText(this, "Image could not be opened", Toast.LENGTH_LONG).show();
                return;
            }

            int b_width = background_image.getWidth();
            int b_height = background_image.getHeight();


            if (b_width > b_height) {
                // Both sides shrink by 10% per step, truncated to whole pixels, until the image
                // fits within the display in both directions.
                while (b_width > D_width || b_height > D_height) {
                    b_width = (int) (b_width * 0.9);
                    b_height = (int) (b_height * 0.9);
                }

                // With positive sizes each b_width / b_width and b_height / b_height is 1 in
                // integer division, so the bitmap is scaled to exactly D_width by D_height; a
                // 4000x3000 pick on a 1080x1920 display comes out at 1080x1920.
                background_1.setImageBitmap(Bitmap.createScaledBitmap(background_image, b_width / b_width * D_width, b_height / b_height * D_height, true));

            } else {
                Toast.makeText(this, "Incompatable Image !!! Width should be greater that height.", Toast.LENGTH_LONG).show();
            }

        }
    }


    //FINAL CUTED IMAGE

    private Bitmap cropBitmap1() {
        System.out.println();
        // The output is 80% of the width and 70% of the height, but the photo is drawn scaled into
        // a 90% by 90% rectangle at the top-left, so the right and bottom of that scaled copy fall
        // outside. Example: 1000x1000 gives an 800x700 bitmap holding the top-left 800x700 of a
        // 900x900 copy.
        Bitmap bmOverlay = Bitmap.createBitmap((int) (width * (0.8)), (int) (height * 0.7), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bmOverlay);

        canvas.drawBitmap(OriginalImage, null, new Rect(0, 0, (int) (width * (0.9)), (int) (height * (0.9)))
                , paint);


        return bmOverlay;
    }


    /**
     * Same counting as loadFBAds, using admob_ads: five calls count up, and later calls show the
     * AdMob ad if loaded until onAdClosed resets the count. Since btn_erase is 0 here, closing
     * this ad does not open the eraser.
     */
    public void admob_display() {
        if (admob_ads >= 5) {
            if (mInterstitialAd.isLoaded()) {

                mInterstitialAd.show();
            }

        } else {
            admob_ads++;
        }
    }

    /**
     * Each tap counts toward admob_display, then shows only the frame container matching the
     * tapped id and hides the other eleven; an unknown id leaves visibility unchanged.
     */
    public void OnClickFrames(View view) {
        admob_display();
        switch (view.getId()) {
            case R.id.frame1:

                frame1.setVisibility(View.VISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);
                break;

            case R.id.frame2:

                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.VISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);


                break;

            case R.id.frame3:

                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.VISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);

                break;

            case R.id.frame4:

                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.VISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);

                break;


            case R.id.frame5:

                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.VISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);

                break;

            case R.id.frame6:

                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.VISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);

                break;
            case R.id.frame7:

                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.VISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);

                break;

            case R.id.frame8:

                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.VISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);

                break;

            case R.id.frame9:

                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.VISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);

                break;

            case R.id.frame10:

                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.VISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);

                break;

            case R.id.frame11:

                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.VISIBLE);
                frame12.setVisibility(View.INVISIBLE);

                break;

            case R.id.frame12:

                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.VISIBLE);

                break;

            default:
                break;

        }
    }

}
