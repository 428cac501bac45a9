/*
 * Start screen that shows a blocking dialog while a Facebook native ad loads into its layout, and
 * then offers two ways forward. The gallery button checks for a network, then on Android M and
 * later for storage permissions, then opens a video picker. The picked video's URI goes through
 * checkads to Main2Activity. OnClickstartbtn goes through addshow to CMainActivity. Permission
 * results are routed by request code: code 100 goes to the picker and code 300 to the camera
 * capture intent. checkads and addshow read and change the same static counter state in
 * Splash_screen as GaThuVienActivity, so ad pacing counts actions across all these screens.
 */
package com.weltera.camera;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.weltera.camera.Splash_screen.admobInterstitialAd;
import static com.weltera.camera.Splash_screen.ads;
import static com.weltera.camera.Splash_screen.adtype;
import static com.weltera.camera.Splash_screen.counter;
import static com.weltera.camera.Splash_screen.increment;
import static com.weltera.camera.Splash_screen.interstitialAd;

public class MainActivity extends AppCompatActivity {
    TextView gallery;
    /**
     * Used both as a permission request code and as the activity result code for the picker and
     * the camera intent.
     */
    private static final int GET_VIDEO_FROM_USER_KEY = 100;
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    /**
     * dialog covers the wait for an interstitial; dialogp covers startup until the native ad loads
     * or fails.
     */
    ProgressDialog dialog,dialogp;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);

        dialogp = new ProgressDialog(this);
        dialogp.setMessage("Starting app Please wait....");
        dialogp.setIndeterminate(true);
        dialogp.setCancelable(false);
        // dialogp is dismissed only in the native ad listener's onError or onAdLoaded, so the
        // screen stays blocked until one of them runs.
        dialogp.show();
        loadNativeAd();

        this.gallery = this.findViewById(R.id.gallery);
        this.gallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // A null active network means there is no connection; the alert only informs, and
                // nothing else happens.
                if (activeNetwork == null) {
                    new AlertDialog.Builder(MainActivity.this).setTitle(MainActivity.this.getResources().getString(R.string.app_name)).setMessage("please check internet connection").setPositiveButton("OK", null).show();


                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    MainActivity.this.getStoragePermission();
                } else {
                    MainActivity.this.uploadVideo();
                }

            }
        });
        AudienceNetworkAds.initialize(this);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The video picker and the camera intent both ask with GET_VIDEO_FROM_USER_KEY, so either
        // result lands here.
        if (resultCode == RESULT_OK && requestCode == GET_VIDEO_FROM_USER_KEY) {

            dialog = new ProgressDialog(this);
            dialog.setMessage("Showing ads Please wait....");

            dialog.setCancelable(false);
            dialog.show();


            // The data Uri of the picked or recorded video is passed on as a string and reaches
            // Main2Activity as the URI_PASS_KEY extra.
            checkads(intent.getData().toString());


        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 1, any non-empty result, granted or denied, creates the app folders.
        if (requestCode == 1 && grantResults.length > 0) {
            this.creatFolder();
        }
        // Code 300 leads to the camera intent and code 100 to the picker, each only when the first
        // result is granted; any other code stops here.
        if (requestCode != GET_VIDEO_FROM_USER_KEY) {
            if (requestCode != 300) {
                return;
            }
            // Only the first result is checked, even when two permissions were asked for.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            this.dispatchTakeVideoIntent();
            return;
        }
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        this.uploadVideo();
    }

    private void dispatchTakeVideoIntent() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // If no app can handle video capture, resolveActivity returns null and nothing happens.
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            this.startActivityForResult(intent, GET_VIDEO_FROM_USER_KEY);
        }
    }

    public void creatFolder() {
        // mkdirs also creates missing parent folders; its result is not checked, and each log line
        // runs whenever its folder was missing.
        File file = new File(Constant.PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(Constant.PATH_TEMP);
        if (!file2.exists()) {
            file2.mkdirs();
            Log.d("DEBUG", "filetemp not creat");
        }
        if (!(file2 = new File(Constant.PATH_VIDEO)).exists()) {
            file2.mkdirs();
            Log.d("DEBUG", "filevideo notcreate");
        }
    }

    /**
     * Follows the same pacing rules as addshow but retries every 500 ms and opens Main2Activity
     * with the video URI. Every path that ends the wait also starts Main2Activity, whether or not
     * an ad was shown.
     */
    public void checkads(final String uri) {
       if(!ads){
            dialog.dismiss();
            Intent intent = new Intent(MainActivity.this, Main2Activity.class);
             intent.putExtra("URI_PASS_KEY", uri);
             startActivity(intent);
        }else{
        if (counter==increment) {
            if (adtype.equals("facebook")) {
                if (interstitialAd.isAdLoaded()) {
                    increment=1;
                    dialog.dismiss();
                    Intent intent = new Intent(MainActivity.this, Main2Activity.class);
                    intent.putExtra("URI_PASS_KEY", uri);
                    // The next screen is started before the interstitial is shown, so the ad
                    // appears on top of Main2Activity.
                    startActivity(intent);
                    interstitialAd.show();



                } else {
                    if (ads) {
                        // Retries every half second while the ad is loading; a failed load turns
                        // ads off, and the next retry goes on without it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkads(uri);
                            }
                        }, 500);
                    } else {
                        dialog.dismiss();
                        Intent intent = new Intent(MainActivity.this, Main2Activity.class);
                        intent.putExtra("URI_PASS_KEY", uri);
                        startActivity(intent);

                    }
                }
            }
            else if(adtype.equals("admob")) {

                if (admobInterstitialAd.isLoaded()) {
                    increment=1;
                    dialog.dismiss();
                    Intent intent = new Intent(MainActivity.this, Main2Activity.class);
                    intent.putExtra("URI_PASS_KEY", uri);
                    startActivity(intent);
                    admobInterstitialAd.show();


                } else {
                    if (ads) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkads(uri);
                            }
                        }, 500);
                    } else {
                        dialog.dismiss();
                        Intent intent = new Intent(MainActivity.this, Main2Activity.class);
                        intent.putExtra("URI_PASS_KEY", uri);
                        startActivity(intent);

                    }
                }

            }
        }
        else{
            // A call that shows no ad only advances the shared count before moving on, so with
            // counter 2 every second video triggers an ad.
            increment=increment+1;
            dialog.dismiss();
            Intent intent = new Intent(MainActivity.this, Main2Activity.class);
            intent.putExtra("URI_PASS_KEY", uri);
            startActivity(intent);


        }
    }

    }

    private void uploadVideo() {
        try {
            Intent intent = new Intent();
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            this.startActivityForResult(Intent.createChooser(intent, "Select Video"), GET_VIDEO_FROM_USER_KEY);
        } catch (Exception ex) {

        }
    }

    private void getStoragePermission() {
        int writePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> missing = new ArrayList<String>();
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // If write is granted and read is missing, requested is just READ_EXTERNAL_STORAGE, asked
        // with code 100; when nothing is missing, requested is null and the picker opens directly.
        String[] requested = missing.isEmpty() ? null : missing.toArray(new String[missing.size()]);
        if (requested != null && requested.length > 0) {
            ActivityCompat.requestPermissions(this, requested, GET_VIDEO_FROM_USER_KEY);
        } else {
            this.uploadVideo();
        }
    }

    /**
     * The public void (View) signature is the form a layout android:onClick attribute needs.
     */
    public void OnClickstartbtn(final View view) {


        dialog = new ProgressDialog(this);
        dialog.setMessage("Showing ads Please wait....");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        // addshow may repost itself every second while the ad loads, so the dialog stays up until
        // it resolves.
        addshow();


    }
    // Shows an interstitial once the click count reaches the configured counter, then opens the camera screen.
    public void addshow() {
        if (!ads) {
            dialog.dismiss();
            startActivity(new Intent(MainActivity.this,CMainActivity.class));
        } else {
            // Same pacing as checkads. With counter 2 and increment 1, the first tap opens the
            // camera screen and raises the count to 2, and the second tap waits for the
            // interstitial.
            if (counter == increment) {
                if (adtype.equals("facebook")) {
                    if (interstitialAd.isAdLoaded()) {
                        increment = 1;
                        dialog.dismiss();
                        // CMainActivity is started before the ad is shown, so the interstitial
                        // appears on top of it.
                        startActivity(new Intent(MainActivity.this,CMainActivity.class));
                        interstitialAd.show();


                    } else {
                        if (ads) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    addshow();
                                }
                            }, 1000);
                        } else {
                            dialog.dismiss();
                            startActivity(new Intent(MainActivity.this,CMainActivity.class));

                        }
                    }
                }
                else if(adtype.equals("admob")) {
                    if (admobInterstitialAd.isLoaded()) {
                        increment = 1;
                        dialog.dismiss();
                        startActivity(new Intent(MainActivity.this,CMainActivity.class));
                        admobInterstitialAd.show();
                    } else {
                        if (ads) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    addshow();
                                }
                            }, 1000);
                        } else {
                            dialog.dismiss();
                            startActivity(new Intent(MainActivity.this,CMainActivity.class));

                        }
                    }
                }
            } else {
                increment = increment + 1;
                dialog.dismiss();
                startActivity(new Intent(MainActivity.this,CMainActivity.class));

            }
        }

    }
    private void loadNativeAd ()
    {
        // The placement id is read from the static Start_Activity.fnative.
        nativeAd = new NativeAd(this, Start_Activity.fnative);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                // On error only the startup dialog goes away; no ad view is added to the
                // container.
                dialogp.dismiss();

            }
            @Override
            public void onAdLoaded(Ad ad)
            {
                dialogp.dismiss();
                inflateAd(nativeAd);
            }
            @Override
            public void onAdClicked(Ad ad) {

            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }
    private void inflateAd (NativeAd nativeAd){
        // Clears any earlier view registration before the ad is bound to new views.
        nativeAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        // The inflated layout is added to the container here, so the views looked up below are on
        // screen.
        nativeAdLayout.addView(adView);

        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        // Cleared first so the container holds only one AdOptionsView.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the call-to-action button respond to clicks; the media and icon are
        // passed separately for rendering.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }
}
