/*
 * Shows, full screen and untitled, a ViewPager whose pages are the image files listed from the app
 * folder when the view is created, one ImageView built per page on demand and removed when the
 * pager releases it. The caller must set a "position" int argument, because onCreateView reads it
 * to pick the first page. Delete removes the current page's file and sends the
 * "delete_intent_filter" broadcast before dismissing, so a listener can reload its own list.
 */
package com.weltera.camera;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weltera.camera.utils.MethodUtils;

import java.io.File;
import java.util.ArrayList;

// The folder's images as a slide show from the tapped position; delete removes the shown one.
public class ShowDialogFragment extends DialogFragment {

    private ArrayList<String> images;
    private ViewPager vpShow;

    public static ShowDialogFragment newInstance() {
        return new ShowDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_show, container, false);
        // The list is read once here; files added or removed later while the dialog is open do not
        // change the pages.
        images = MethodUtils.getImageInFolder(getActivity());
        vpShow = view.findViewById(R.id.vpShow);
        vpShow.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setImageBitmap(BitmapFactory.decodeFile(images.get(position)));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object obj) {
                // Each page object is its ImageView itself, so identity is the match.
                return view == obj;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object view) {
                container.removeView((View) view);
            }
        });
        // Index into the name-sorted list from getImageInFolder; for example, 1 opens the second
        // file by name.
        vpShow.setCurrentItem(getArguments().getInt("position"));
        view.findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new File(images.get(vpShow.getCurrentItem())).delete();
                getActivity().sendBroadcast(new Intent("delete_intent_filter"));
                dismiss();
            }
        });
        return view;
    }
}
