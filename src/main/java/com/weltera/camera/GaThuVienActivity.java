/*
 * Shows a two-tab gallery of saved images and videos in a ViewPager, where each tab is a
 * three-column grid backed by AnbumAdapt and filled from folder lists read through MethodUtils.
 * Tapping an image opens ShowDialogFragment at that position, and tapping a video hands its path
 * to an external viewer. Each page change puts up a blocking progress dialog and calls addshow.
 * addshow uses the static counter, increment and ad objects in Splash_screen, which MainActivity
 * also changes, to decide whether an interstitial is due. While the activity is resumed, a
 * "delete_intent_filter" broadcast reloads the image list and resets the pager.
 */
package com.weltera.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltera.camera.adapter.AnbumAdapt;
import com.weltera.camera.utils.MethodUtils;

import java.util.ArrayList;

import static com.weltera.camera.Splash_screen.admobInterstitialAd;
import static com.weltera.camera.Splash_screen.ads;
import static com.weltera.camera.Splash_screen.adtype;
import static com.weltera.camera.Splash_screen.counter;
import static com.weltera.camera.Splash_screen.increment;
import static com.weltera.camera.Splash_screen.interstitialAd;

public class GaThuVienActivity extends Activity implements View.OnClickListener {

    private ViewPager viewPager;
    private ImageView imgBack;
    private MyViewPagerAdapter pagerAdapter;
    private AnbumAdapt anbumAdapt;
    private TextView tvPolicy;
    private TabLayout tabLayout;
    /**
     * Created in findView and registered only between onResume and onPause, so deletions broadcast
     * while the activity is paused are not picked up.
     */
    private BroadCastDeleteImage broadCastDeleteImage;
    private IntentFilter filterDeleteImage;
    /**
     * Replaced on every page selection; addshow and its delayed retries always dismiss whichever
     * dialog this field holds at that moment.
     */
    ProgressDialog dialog;

    private void findView() {
        broadCastDeleteImage = new BroadCastDeleteImage();
        filterDeleteImage = new IntentFilter("delete_intent_filter");

        imgBack = findViewById(R.id.imgBack);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // The constructor reads both media lists right away, so the adapter is ready with data
        // before the pager first asks it for pages.
        pagerAdapter = new MyViewPagerAdapter(GaThuVienActivity.this);
        viewPager.setAdapter(pagerAdapter);
        // Tabs are built from the adapter's two pages here, so setupTabLayout has to come after
        // this call or getTabAt would return null.
        tabLayout.setupWithViewPager(viewPager);
        setupTabLayout();

        imgBack.setOnClickListener(this);


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Not cancelable, so the user waits until addshow dismisses it, either at once or
                // after the interstitial has loaded.
                dialog = new ProgressDialog(GaThuVienActivity.this);
                dialog.setMessage("Showing ads Please wait....");
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                dialog.show();

                addshow();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void setupTabLayout() {
        // MyViewPagerAdapter gives no page titles, so the text must be set again after any
        // setAdapter call, as BroadCastDeleteImage does.
        tabLayout.getTabAt(0).setText("Image");
        tabLayout.getTabAt(1).setText("Video");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With FULLSCREEN as the flag and FULLSCREEN|KEEP_SCREEN_ON as the mask, fullscreen is set
        // and the keep-screen-on bit is set to zero.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // When the system clears the fullscreen bit, for example after a swipe from
                    // the edge, the same immersive flags are applied again.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                }
            });
        }
        // Must come before findView, which looks up views in this layout.
        setContentView(R.layout.activity_gal_thuvien);
        findView();

        tvPolicy = findViewById(R.id.tvPolicy);
        tvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.policy))));

            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(broadCastDeleteImage, filterDeleteImage);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register in onResume so the receiver is never registered twice.
        unregisterReceiver(broadCastDeleteImage);
    }

    @Override
    public void onClick(View view) {

        if (view == imgBack) {

            finish();


        }

    }

    public class MyViewPagerAdapter extends PagerAdapter implements AnbumAdapt.onClickListener {

        private LayoutInflater layoutInflater;
        private Context context;
        private ArrayList<String> images, videos;

        public MyViewPagerAdapter(Context context) {
            this.context = context;
            images = MethodUtils.getAllShownImagesPath(context);
            images = MethodUtils.getImageInFolder(GaThuVienActivity.this);
            videos = MethodUtils.getVideoInFolder(GaThuVienActivity.this);
        }

        public void updateImage(ArrayList<String> images) {
            this.images = images;
            // anbumAdapt holds the grid adapter from the most recent instantiateItem call;
            // notifyDataSetChanged then lets the pager check its pages again.
            anbumAdapt.update(this.images, 0);
            notifyDataSetChanged();
        }

        public void updateVideo(ArrayList<String> videos) {
            // Only stores the list; no grid is refreshed until a page is built again.
            this.videos = videos;

        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.layout_viewpager, container, false);

            TextView tvMess = view.findViewById(R.id.tvMes);
            RecyclerView rcvAnbum = view.findViewById(R.id.rcvItemSave);
            // Each page gets its own grid and adapter, and the activity field is overwritten with
            // the newest one.
            rcvAnbum.setLayoutManager(new GridLayoutManager(context, 3));
            anbumAdapt = new AnbumAdapt(context, this);
            rcvAnbum.setAdapter(anbumAdapt);

            if (position == 0) {
                // The second argument is 0 for the image page and 1 for the video page.
                anbumAdapt.update(images, 0);
                // With an empty list the grid stays blank and only the message text changes.
                if (images.size() == 0) {
                    tvMess.setText("No Image");
                }

            } else if (position == 1) {
                anbumAdapt.update(videos, 1);
                if (videos.size() == 0) {
                    tvMess.setText("No Video");
                }

            }

            // The inflated view is both added and returned as the page key, which isViewFromObject
            // matches by identity.
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            // Fixed at two, matching the two tab titles set in setupTabLayout.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {

            // The view is dropped here; if the pager needs the page again, instantiateItem builds
            // a new grid and adapter.
            container.removeView((View) view);

        }

        @Override
        public void clickItemImage(int position, String path) {

            ShowDialogFragment fragment = ShowDialogFragment.newInstance();
            Bundle bundle = new Bundle();
            // Only the grid position is passed to the fragment, under the "position" key.
            bundle.putInt("position", position);
            fragment.setArguments(bundle);
            fragment.show(getFragmentManager(), "slide show");

        }

        @Override
        public void clickItemVideo(int position, String path) {

            Uri uri = Uri.parse(path);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The type is always video/mp4, and startActivity throws ActivityNotFoundException if
            // no installed app handles it.
            intent.setDataAndType(uri, "video/mp4");

            startActivity(intent);

        }
    }


    class BroadCastDeleteImage extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {


            // The broadcast's contents are ignored; the image folder is simply read again.
            pagerAdapter.updateImage(MethodUtils.getImageInFolder(GaThuVienActivity.this));

            // Setting the adapter again makes the pager rebuild both pages, and the linked
            // TabLayout rebuilds its tabs without text, so setupTabLayout follows.
            viewPager.setAdapter(pagerAdapter);
            setupTabLayout();

        }
    }


    // Shows an interstitial once the click count reaches the configured counter, retrying while it loads.
    public void addshow() {
        if (!ads) {
            dialog.dismiss();
        } else {
            // counter is the target and increment the running count, shared across screens. With
            // counter 3 and increment 1, the first call raises it to 2, the second to 3, and the
            // third matches, shows the ad if it is loaded, and resets increment to 1.
            if (counter == increment) {
                if (adtype.equals("facebook")) {
                    if (interstitialAd.isAdLoaded()) {
                        // Reset before showing, so the next cycle starts counting from 1 again.
                        increment = 1;
                        dialog.dismiss();
                        interstitialAd.show();


                    } else {
                        // ads turns false when the interstitial fails to load, which ends the retries.
                        if (ads) {
                            // Polls once a second while the interstitial is loading; the dialog
                            // stays up meanwhile.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    addshow();
                                }
                            }, 1000);
                        } else {
                            dialog.dismiss();


                        }
                    }
                } else if (adtype.equals("admob")) {
                    // The AdMob path mirrors the Facebook one, using isLoaded in place of
                    // isAdLoaded.
                    if (admobInterstitialAd.isLoaded()) {
                        increment = 1;
                        dialog.dismiss();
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


                        }
                    }
                }
            } else {
                // Calls that show no ad only advance the count; retries while waiting for a load
                // do not advance it.
                increment = increment + 1;
                dialog.dismiss();


            }
        }

    }


}
