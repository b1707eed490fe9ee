/*
 * Shows an exit-confirmation screen with a grid of promoted apps fetched from a remote service,
 * and can show an interstitial ad on top of it. onCreate starts the interstitial when
 * isActive_adMob is set, then setContentView wires the privacy link and the Yes/No buttons. If
 * AdData's shared exit list already has entries they are shown at once; otherwise AdDataExitFetch
 * runs getAdDataExit in the background and calls showAd when it finishes. Tapping a grid item goes
 * through gotoAppStore, which reports the click with UpdateCounter and opens the store page. Yes
 * broadcasts "ACTION_CLOSE" before finishing, while No only finishes.
 */
package topphoto.echo.mirrorcamera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import topphoto.echo.mirrocamera.R;
import topphoto.echo.mirrorcamera.ActivityStartTOP.AdData;

import static topphoto.echo.mirrorcamera.TopPhoto_Const.FB_INTRESTITIAL_AD_PUB_ID;
import static topphoto.echo.mirrorcamera.TopPhoto_Const.PRIVACY_POLICY;
import static topphoto.echo.mirrorcamera.TopPhoto_Const.isActive_adMob;

public class AdViewExitActivityTOP extends Activity implements OnClickListener {
	TextView txt_privacyPolicy, txt_nav;
	Button btnYes, btnNo;
	ListView listView;
	ArrayList<AdData> arrAdData=new ArrayList<AdData>();
	private  Context mContext;
	private InterstitialAd interstitialAd;
	/**
	 * The system property "exitads.host_url" can override the base URL. Endpoint file names are
	 * appended directly, so the value must end with a slash.
	 */
	public static final String HOST_URL = System.getProperty("exitads.host_url", "http://ads.example/prank_adservice/");
	/**
	 * Holds the last "success" value from the server. It is written on the background fetch
	 * thread.
	 */
	int success = 0;
	RecyclerView ad_exit_recycle_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.adview_layout_exit);

		if(isActive_adMob) {

			interstitialAd = new InterstitialAd(this, FB_INTRESTITIAL_AD_PUB_ID);

			interstitialAd.loadAd();

			try {
				interstitialAd.setAdListener(new InterstitialAdListener() {

					public void onInterstitialDisplayed(Ad arg0) {

					}


					public void onInterstitialDismissed(Ad arg0) {
						// Clearing the reference makes onDestroy skip destroy() for an ad that was
						// already dismissed.
						interstitialAd = null;
					}

					public void onError(Ad arg0, AdError arg1) {

					}

					public void onAdLoaded(Ad arg0) {
						// The ad is shown as soon as it loads, with no user action, so it appears
						// over the exit screen.
						interstitialAd.show();
					}

					public void onAdClicked(Ad arg0) {

					}


					public void onLoggingImpression(Ad ad) {

					}
				});
			} catch (Exception e) {

			}

		}

		mContext = this;
		// This is the no-argument helper below, not the framework layout call. It must run after
		// mContext is assigned, because the click listeners and the fetch use mContext.
		setContentView();

	}

	private void setContentView() {

		txt_privacyPolicy = findViewById(R.id.txt_exit_privacy);
		Spanned Text =  Html.fromHtml(PRIVACY_POLICY);
		txt_privacyPolicy.setTextColor(Color.WHITE);
		txt_privacyPolicy.setText(Text);
		txt_privacyPolicy.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) {

				Intent i = new Intent(mContext, ActivityPrivacyPolicyTOP.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		btnYes = findViewById(R.id.btnyes);
		btnNo = findViewById(R.id.btnno);
		btnYes.setOnClickListener(this);
		btnNo.setOnClickListener(this);

		// The field now points at the shared static list, so the fetch appends into that same
		// list.
		arrAdData = AdData.getArrAdDataExit();

		// Use the cached ads if present, otherwise fetch them first
		if(arrAdData.size()>0) {
			showAd();
		} else {

			// The network call runs off the main thread. onPostExecute then calls showAd back on
			// the main thread.
			new AdDataExitFetch().execute();
		}
	}



	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btnyes:
				// Broadcast a close request before leaving
				Intent myIntent = new Intent("ACTION_CLOSE");
				// Any receiver registered for "ACTION_CLOSE" is notified before this screen
				// closes.
				sendBroadcast(myIntent);
				finish();

				break;

			case R.id.btnno:

				finish();
				break;

			default:
				break;
		}
	}

	// Back is ignored; the user has to pick Yes or No
	@Override
	public void onBackPressed() { }

	@Override
	protected void onDestroy() {
		// The interstitial and its listener are released with the screen.
		if (interstitialAd != null)
			interstitialAd.destroy();
		super.onDestroy();
	}

	private void callWhenAdNotVisible() {

	}

	private void showAd() {

		boolean isAdVisible;
		// The static list is read again so entries added by the fetch are seen. If the fetch
		// failed the list is still empty, and nothing is shown in the grid.
		arrAdData = AdData.getArrAdDataExit();
		if(arrAdData.size()>0) {
			isAdVisible = true;
		} else {
			isAdVisible = false;
		}

		if(isAdVisible) {


			ad_exit_recycle_view = findViewById(R.id.ad_exit_recycle_view);
			ad_exit_recycle_view.setHasFixedSize(true);
			// Freezing the layout stops further layout passes and scrolling, so the grid stays as
			// first laid out.
			ad_exit_recycle_view.setLayoutFrozen(true);

			// Three columns, so for example seven apps fill three rows (3, 3, 1).
			GridLayoutManager llm = new GridLayoutManager(this, 3);
			llm.setOrientation(LinearLayoutManager.VERTICAL);

			ad_exit_recycle_view.setLayoutManager(llm);

			AdViewAdapter adViewAdapter = new AdViewAdapter(mContext , arrAdData);
			ad_exit_recycle_view.setAdapter(adViewAdapter);

			ItemClickSupport.addTo(ad_exit_recycle_view).setOnItemClickListener(
					new ItemClickSupport.OnItemClickListener() {
						@Override
						public void onItemClicked(RecyclerView recyclerView, int position, View v) {

							// The position indexes arrAdData, which is the list the adapter was
							// given, so each tap maps to the item drawn at that position.
							gotoAppStore(arrAdData.get(position).getApp_name() ,
									arrAdData.get(position).getPackage_name() );
						}
					}
			);

		} else {
			callWhenAdNotVisible();
		}

	}

	public class AdViewAdapter extends RecyclerView.Adapter<AdViewHolderView_TOP>
	{

		Context context;
		ArrayList<ActivityStartTOP.AdData> data=new ArrayList<>();
		int  layoutResourceId;

		public AdViewAdapter() {

		}

		public AdViewAdapter(Context context, ArrayList<AdData> arrAdData) {
			// The adapter keeps the caller's list reference, and getItemCount reads its current
			// size.
			this.data = arrAdData;
			this.context = context;
		}

		@Override
		public AdViewHolderView_TOP onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_listitem_exit, parent, false);
			AdViewHolderView_TOP viewHolder = new AdViewHolderView_TOP(v);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(AdViewHolderView_TOP holder, int position) {

			AdData item = data.get(position);
			// Picasso fetches the icon from its URL asynchronously and places it in the holder's
			// image view.
			Picasso.with(mContext).load(item.getApp_icon()).into(holder.appicon);
			holder.appname.setText(item.getApp_name());
			// This overload takes scaled pixels, so the name is drawn at 12sp.
			holder.appname.setTextSize(12);

		}

		@Override
		public int getItemCount() {
			return data.size();
		}

	}

	private class AdDataExitFetch  extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {

			getAdDataExit();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			showAd();

		}

	}

	private class UpdateCounter  extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(String... params) {

			// Only the first argument is used: the package name of the tapped app.
			String clickedpackagename = params[0];

			updateCounter(clickedpackagename);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}
	}

	/**
	 * Sends this app's package name and the tapped package name as form fields. The response is
	 * only logged, and network errors are dropped. The finally block shuts the connection manager
	 * down on both success and failure.
	 */
	private void updateCounter(String clickedpackagename) {

		String adurl = HOST_URL+"updatecount.php";
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(adurl);

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("frompackagename", mContext.getPackageName()));
			nameValuePairs.add(new BasicNameValuePair("clickedpackagename", clickedpackagename));
			nameValuePairs.add(new BasicNameValuePair("adtype", "2"));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);

			HttpEntity resEntity = response.getEntity();

			String result = EntityUtils.toString(resEntity);

			Log.i("Response : ",""+result);

		} catch (ClientProtocolException e) {
		} catch (IOException e1) {
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

	}

	private void gotoAppStore(String appname,String packagename) {

		// The click is reported before the store opens, and the report does not depend on whether
		// the store launch succeeds.
		new UpdateCounter().execute(packagename);

		try {

			// A market: URI needs an installed store app. Without one, ActivityNotFoundException
			// triggers the web URL fallback below.
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));

		} catch (ActivityNotFoundException anfe) {
			// No market app installed, open the store in the browser
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packagename)));
		}
	}

	private void getAdDataExit() {
		// Posts this app's package name and expects JSON with an integer "success" and, when it is
		// 1, a "data" array of app objects.
		String adurl = HOST_URL+"getadexitnew.php";
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(adurl);

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			nameValuePairs.add(new BasicNameValuePair("packagename", mContext.getPackageName()));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);

			HttpEntity resEntity = response.getEntity();
			String result = EntityUtils.toString(resEntity);

			Log.i("Response : ",""+result);

			JSONObject jsonObject = new JSONObject(result);
			// If "success" is missing or the body is not JSON, a JSONException is thrown and
			// caught below, leaving the list unchanged.
			success = jsonObject.getInt("success");

			if (success == 1) {

				JSONArray jsonArray = jsonObject.getJSONArray("data");

				// getString throws on a missing field, and entries added before that point stay in
				// the list. For example, if the third object lacks "app_icon", the first two
				// remain.
				for (int i = 0; i<jsonArray.length(); i++) {

					JSONObject obj = jsonArray.getJSONObject(i);

					String app_name = obj.getString("app_name");
					String app_desc = obj.getString("app_desc");
					String package_name = obj.getString("package_name");
					String app_icon = obj.getString("app_icon");

					AdData ad = new AdData();

					ad.setApp_name(app_name);
					ad.setPackage_name(package_name);
					ad.setApp_icon(app_icon);

					arrAdData.add(ad);
					// The shared list is stored again after each entry, so it holds every entry
					// parsed so far even if parsing stops partway.
					AdData.setArrAdDataExit(arrAdData);
				}
			}

		} catch (ClientProtocolException e) {
		} catch (IOException e1) {
		} catch (JSONException e) {

		} finally {
			httpclient.getConnectionManager().shutdown();
		}

	}
}
