/*
 * Lets the user erase parts of an image passed as a URI string in the intent extra "image_Uri",
 * and returns the edited image as a new PNG. onCreate decodes the image, places it in a
 * ScaleImageView as the first child of the paint layout, and wires the undo, redo, back, mode and
 * ad controls. The mode buttons switch the shared static flag, and the slider passes the brush
 * size to the view. Saving starts in saveImage, which either shows a loaded interstitial and lets
 * its dismissal call saveDone, or calls saveDone at once. saveDone reads the view's bitmap and
 * saveBitmap writes and registers it, then saveDone returns the file URI and finishes.
 */
package topphoto.echo.mirrorcamera;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import topphoto.echo.mirrocamera.R;

/**
 * Acts as the click listener for the draw and zoom buttons only; undo, redo and back get their own
 * anonymous listeners in onCreate.
 */
public class ActivityImageEraser extends AppCompatActivity implements OnClickListener {

	/**
	 * Set to the screen width in pixels on each onCreate; because it is static, readers see the
	 * value from the most recently created screen.
	 */
	static int MAX_IMAGE_DIMENSION;
	private InterstitialAd interstitialAd;
	Bitmap bim = null;
	ProgressDialog progressDialog;
	SeekBar seekBar;
	Uri selectedImage = null;
	private int mImageHeight;
	Bitmap OriginalImages;
	private ScaleImageView imageview;

	private ImageButton btndraw;
	private ImageButton btnzoom;
	/**
	 * Public and static, so its value is shared beyond this screen and outlives it; the draw
	 * button sets it true and the zoom button sets it false.
	 */
	public static boolean flag = true;
	int slidervalue;
	private ImageButton back;
	private ImageButton redo;

	private ImageButton undo;
	ImageButton close, admobNative;
	RelativeLayout admobNativeShow;
	ImageView show;

	private int mImageWidth;
	private AdView adView;
	Uri savedImageUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_eraser);

		// Registered before the early exit for an unreadable image, so the unregister in onDestroy
		// still has a matching registration in that case.
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver_share, new IntentFilter("AdLoadedNotification_share"));

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		int mTotalHeight = displayMetrics.heightPixels;
		MAX_IMAGE_DIMENSION = width;
		seekBar = (SeekBar) findViewById(R.id.seek);
		seekBar.setVisibility(View.INVISIBLE);

		btndraw = (ImageButton) findViewById(R.id.draw);
		btnzoom = (ImageButton) findViewById(R.id.zoom);

		undo = (ImageButton) findViewById(R.id.undo);
		back = (ImageButton) findViewById(R.id.back);

		redo = (ImageButton) findViewById(R.id.redo);

		undo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imageview.reDrawUndo();
			}
		});
		redo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imageview.reDrawRedo();
			}
		});
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		btndraw.setOnClickListener(this);
		btnzoom.setOnClickListener(this);

		// The starting icons match the state the draw button selects, in which flag is true.
		btndraw.setImageResource(R.drawable.zoom_2);

		selectedImage = Uri.parse(getIntent().getStringExtra("image_Uri"));

		InputStream image_stream = null;
		try {
			image_stream = getContentResolver().openInputStream(selectedImage);
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
		}
		// If the stream could not be opened it stays null and nothing is decoded; the screen then
		// closes, and the editor keeps its image.
		OriginalImages = BitmapFactory.decodeStream(image_stream);
		if (image_stream != null) {
			try {
				image_stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (OriginalImages == null) {
			Toast.makeText(this, "Image could not be opened", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		mImageWidth = OriginalImages.getWidth();
		mImageHeight = OriginalImages.getHeight();

		final RelativeLayout paintlayout = (RelativeLayout) findViewById(R.id.paintlayout);

		System.out.println("WIDTH -------" + width);

		final int D_width = displayMetrics.widthPixels;
		float density = getResources().getDisplayMetrics().density;
		// The paint area height leaves 120 dp for the controls; with density 2.0 on a 1920 px
		// screen that is 1920 - 240 = 1680 px.
		final int D_height = displayMetrics.heightPixels - ((int) (120 * density));

		int I_width = OriginalImages.getWidth();
		int I_height = OriginalImages.getHeight();
		System.out.print("I_width" + I_width + "I_height" + I_height);
		Bitmap bmp1 = scaleToFitWidth(OriginalImages, D_width, D_height);
		System.out.println("^^^^^^^^^^^^^^^^^" + bmp1);

		paintlayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			int finalHeight, finalWidth;

			@Override
			public boolean onPreDraw() {
				// The listener removes itself first, so the layout is resized once and not on
				// every later draw pass.
				paintlayout.getViewTreeObserver().removeOnPreDrawListener(this);
				finalHeight = paintlayout.getMeasuredHeight();
				finalWidth = paintlayout.getMeasuredWidth();

				paintlayout.getLayoutParams().width = D_width;
				paintlayout.getLayoutParams().height = D_height;

				paintlayout.requestLayout();
				return true;
			}
		});

		// The view must stay at index 0, because saveDone's fallback reads the drawing cache of
		// child 0.
		imageview = new ScaleImageView(this, OriginalImages);
		paintlayout.addView(imageview, 0);
		imageview.setBackgroundColor(Color.TRANSPARENT);

		
		if(TopPhoto_Const.isActive_adMob) {
		RelativeLayout adViewContainer = (RelativeLayout)findViewById(R.id.adViewContainer);
		  adView = new AdView(this, TopPhoto_Const.FB_BANNER_PUB_ID, AdSize.BANNER_320_50);

		  adViewContainer.addView(adView);
		  adView.loadAd();
		}

		// The interstitial is always created but only loaded and given a listener when the ad
		// switch is on; otherwise it never loads, and saveImage goes straight to saveDone.
		interstitialAd = new  InterstitialAd(this, TopPhoto_Const.FB_INTRESTITIAL_AD_PUB_ID);

		   if(TopPhoto_Const.isActive_adMob){
			   interstitialAd.loadAd();
			   try {
				   interstitialAd.setAdListener(new InterstitialAdListener() {
					   @Override
					   public void onAdLoaded(Ad ad) {
						   // Ad loaded callback
					   }

					   @Override
					   public void onLoggingImpression(Ad ad) {

					   }

					   @Override
					   public void onError(Ad ad, AdError adError) {
						   // Ad error callback
					   }

					   @Override
					   public void onInterstitialDismissed(Ad ad) {
						   // The save waits until the ad closes; saveDone runs here, and then a
						   // new ad is requested for any later save.
						   saveDone();
						   // Interstitial dismissed callback

    						interstitialAd.loadAd();
					   }

					   @Override
					   public void onInterstitialDisplayed(Ad ad) {

						   // Interstitial displayed callback
					   }

					   @Override
					   public void onAdClicked(Ad ad) {
						   // Ad clicked callback
					   }
				   });
			   } catch (Exception e) {}
		   }




	}

	/**
	 * Returns true when any network reported as "WIFI" or "MOBILE" (case ignored) is connected;
	 * other network types are not counted.
	 */
	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		System.out.print(" haveConnectedWifi :- " + haveConnectedWifi);
		System.out.print(" haveConnectedMobile :- " + haveConnectedMobile);
		return haveConnectedWifi || haveConnectedMobile;
	}

	boolean isAdShown = false;

	@Override
	public void onClick(View v) {

		// Only the icons and the static flag change here; the view reads the mode through that
		// flag rather than through a call.
		if (btndraw.equals(v)) {
			flag = true;
			btndraw.setImageResource(R.drawable.zoom_2);
			btnzoom.setImageResource(R.drawable.eraser);
		}

		else if (btnzoom.equals(v)) {
			flag = false;
			btnzoom.setImageResource(R.drawable.eraser_2);
			btndraw.setImageResource(R.drawable.zoom);
		}

	}

	boolean isAdLoaded;

	private BroadcastReceiver mMessageReceiver_share;

	// Tints the ad icon with a random colour every two seconds.
	public void Change_Ad_Icon_Color() {
		final Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			public void run() {
				// The value is 0 to 19; a 0 matches no case, so the previous tint stays for that
				// cycle.
				final int random = (int) (Math.random() * 20);
				switch (random) {
				case 1:
					admobNative.setColorFilter(Color.parseColor("#EF5350"), PorterDuff.Mode.MULTIPLY);
					break;
				case 2:
					admobNative.setColorFilter(Color.parseColor("#EC407A"), PorterDuff.Mode.MULTIPLY);
					break;
				case 3:
					admobNative.setColorFilter(Color.parseColor("#AB47BC"), PorterDuff.Mode.MULTIPLY);
					break;
				case 4:
					admobNative.setColorFilter(Color.parseColor("#7E57C2"), PorterDuff.Mode.MULTIPLY);
					break;
				case 5:
					admobNative.setColorFilter(Color.parseColor("#5C6BC0"), PorterDuff.Mode.MULTIPLY);
					break;
				case 6:
					admobNative.setColorFilter(Color.parseColor("#42A5F5"), PorterDuff.Mode.MULTIPLY);
					break;
				case 7:
					admobNative.setColorFilter(Color.parseColor("#29B6F6"), PorterDuff.Mode.MULTIPLY);
					break;
				case 8:
					admobNative.setColorFilter(Color.parseColor("#26C6DA"), PorterDuff.Mode.MULTIPLY);
					break;
				case 9:
					admobNative.setColorFilter(Color.parseColor("#26A69A"), PorterDuff.Mode.MULTIPLY);
					break;

				case 10:
					admobNative.setColorFilter(Color.parseColor("#66BB6A"), PorterDuff.Mode.MULTIPLY);
					break;

				case 11:
					admobNative.setColorFilter(Color.parseColor("#9CCC65"), PorterDuff.Mode.MULTIPLY);
					break;
				case 12:
					admobNative.setColorFilter(Color.parseColor("#D4E157"), PorterDuff.Mode.MULTIPLY);
					break;
				case 13:
					admobNative.setColorFilter(Color.parseColor("#FFEE58"), PorterDuff.Mode.MULTIPLY);
					break;
				case 14:
					admobNative.setColorFilter(Color.parseColor("#FFCA28"), PorterDuff.Mode.MULTIPLY);
					break;
				case 15:
					admobNative.setColorFilter(Color.parseColor("#FFA726"), PorterDuff.Mode.MULTIPLY);
					break;
				case 16:
					admobNative.setColorFilter(Color.parseColor("#FF7043"), PorterDuff.Mode.MULTIPLY);
					break;
				case 17:
					admobNative.setColorFilter(Color.parseColor("#8D6E63"), PorterDuff.Mode.MULTIPLY);
					break;
				case 18:
					admobNative.setColorFilter(Color.parseColor("#BDBDBD"), PorterDuff.Mode.MULTIPLY);
					break;
				case 19:

					admobNative.setColorFilter(Color.parseColor("#78909C"), PorterDuff.Mode.MULTIPLY);
					break;
				case 20:
					admobNative.setColorFilter(Color.parseColor("#7D9EC0"), PorterDuff.Mode.MULTIPLY);
					break;
				}

				admobNative.invalidate();

				// The runnable reposts itself on the same handler, so after the first call the
				// tint keeps changing every 2000 ms.
				handler.postDelayed(this, 2000);
			}
		};
		handler.postDelayed(runnable, 2000);

	}

	/**
	 * Scales a portrait image (height greater than width) to the given height, and any other
	 * image, squares included, to the given width, keeping the aspect ratio; e.g. 1000x2000 into
	 * 1080x1680 gives factor 0.84 and 840x1680, while 2000x1000 gives 1080x540.
	 */
	public static Bitmap scaleToFitWidth(Bitmap b, int width, int height) {
		Bitmap bit;

		float factor;
		if (b.getHeight() > b.getWidth()) {
			factor = height / (float) b.getHeight();
			bit = Bitmap.createScaledBitmap(b, (int) (b.getWidth() * factor), height, true);
		} else {
			factor = width / (float) b.getWidth();
			bit = Bitmap.createScaledBitmap(b, width, (int) (b.getHeight() * factor), true);
		}

		return bit;
	}

	/**
	 * Writes a PNG to Temp1 on external storage under a random name from 0 to 999. An existing
	 * file with the same name is overwritten. The image is then registered with MediaStore; a
	 * file that could not be opened or written is not, and the failure is thrown.
	 */
	public void saveBitmap(final Bitmap bitmap) throws Throwable {

		// A null or recycled bitmap writes nothing and leaves savedImageUri as it was.
		if (bitmap != null && !bitmap.isRecycled()) {
			File path = new File(Environment.getExternalStorageDirectory() + "/Temp1");

			path.mkdirs();

			FileOutputStream fos = null;
			int rand = new Random().nextInt(1000);

			// For example rand 42 gives Temp1_42.png, so two saves can land on the same name.
			File file = new File(path, String.format("%s_%d.png", "Temp1", rand));

			try {
				fos = new FileOutputStream(file);
				// A false result from compress becomes an exception; the finally block still
				// closes the stream, and the MediaStore insert below is skipped.
				if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos))
					throw new IOException("Could not write " + file);
			} finally {

				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			ContentValues values = new ContentValues(3);
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
			// The URI is recorded before the MediaStore insert, so it is set even if the insert
			// returns nothing.
			savedImageUri = Uri.fromFile(file.getAbsoluteFile());
			getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
	}

	public void saveImage(View v) {
		// When an ad is ready the save is deferred to the interstitial's dismissal callback;
		// otherwise it runs now.
		if (interstitialAd != null && interstitialAd.isAdLoaded()) {
			interstitialAd.show();
		} else {
			saveDone();
		}
	}

	public void saveDone() {
		// When sendvalue() reports true, ResizeBitmap() runs before the bitmap is read, so the
		// resize is included in the save.
		if (imageview.sendvalue()) {
 			imageview.ResizeBitmap();
		}

		progressDialog = ProgressDialog.show(ActivityImageEraser.this, "Please Wait", "Image is saving");
		// The read and write run on the main thread 1000 ms later, with the progress dialog
		// showing in the meantime.
		new Handler().postDelayed(new Runnable() {
			public void run() {
		 		bim = imageview.getBitmap2();

				if (bim == null) {
 					// If the view returns no bitmap, its rendered drawing cache is saved instead;
 					// this depends on the view being child 0.
 					RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.paintlayout);
					View v1 = relativeLayout.getChildAt(0);
					v1.setDrawingCacheEnabled(true);
					bim = v1.getDrawingCache();
 				}

				try {
 					saveBitmap(bim);
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
				// savedImageUri is set only inside saveBitmap, and only once the image is written;
				// without it nothing is returned and the screen stays open with its erasing, to
				// save again. The result is returned with code 2 under the key "erase_image".
				if (savedImageUri == null) {
					progressDialog.dismiss();
					Toast.makeText(ActivityImageEraser.this, "Image could not be saved", Toast.LENGTH_LONG).show();
					return;
				}
 				Intent returnIntent = new Intent();
				returnIntent.putExtra("erase_image", savedImageUri.toString());
				setResult(2, returnIntent);
 				progressDialog.dismiss();
 				finish();

			}
		}, 1000);
	}

	public void showSlider(View v) {
		ImageButton brush = (ImageButton) findViewById(R.id.brush);
		// Each tap toggles the slider and swaps the brush icon; each opening resets the range to
		// 0–100, the position to 30 and attaches a new listener.
		if (seekBar.getVisibility() == View.VISIBLE) {
			seekBar.setVisibility(View.INVISIBLE);
			brush.setImageResource(R.drawable.brush);
		} else {
			seekBar.setVisibility(View.VISIBLE);
			brush.setImageResource(R.drawable.brush_1);

			seekBar.setMax(100);
			// This runs before the new listener is attached, so on the first opening the view's
			// brush size is not set to 30; on later openings the earlier listener gets the reset
			// if the position had changed.
			seekBar.setProgress(30);
			seekBar.setVisibility(View.VISIBLE);

			seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// The raw 0–100 progress is passed straight to the view as the brush size, for
					// both user and programmatic changes.
					slidervalue = progress;

					imageview.setBrushSize(slidervalue);
					System.out.println(".....333......." + progress);

				}
			});
		}

	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(ActivityImageEraser.this).unregisterReceiver(mMessageReceiver_share);
		// The ads and their listeners are released with the screen.
		if (adView != null)
			adView.destroy();
		// Both ads may still be null when onCreate returned early for an unreadable image, so each
		// is checked before it is destroyed.
		if (interstitialAd != null)
			interstitialAd.destroy();
		super.onDestroy();
	}

}
