/*
 * The capture key travels from onClick through getStoragePermission, or through the permission
 * result, into capture and back into onActivityResult, so one number picks the permission request,
 * the camera action and the saving branch. Saved files are named by the current time in
 * milliseconds: a photo's bitmap becomes a JPEG in Constant.PATH and a video's content is copied
 * into Constant.PATH_VIDEO.
 */
package com.weltera.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

// The camera screen: a photo or a video from the system camera into the app's folders, and the gallery.
public class CMainActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int TAKE_PHOTO_KEY = 1;
    private static final int TAKE_VIDEO_KEY = 2;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmain);
        findViewById(R.id.btnPhoto).setOnClickListener(this);
        findViewById(R.id.btnVideo).setOnClickListener(this);
        findViewById(R.id.btnGallery).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnGallery) {
            startActivity(new Intent(this, GaThuVienActivity.class));
        } else {
            // Any tapped view that is neither the gallery button nor btnPhoto is treated as the
            // video button.
            getStoragePermission(view.getId() == R.id.btnPhoto ? TAKE_PHOTO_KEY : TAKE_VIDEO_KEY);
        }
    }

    // Asks for the missing storage permissions the way MainActivity does, with the capture's key
    // as request code, and captures at once when none is missing.
    private void getStoragePermission(int key) {
        List<String> missing = new ArrayList<String>();
        for (String permission : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            capture(key);
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), key);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked, which is the first missing permission, write storage
        // when both were missing; an empty array, as after an interrupted request, starts nothing.
        // requestCode comes back as the capture key that was passed to requestPermissions.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            capture(requestCode);
        }
    }

    private void capture(int key) {
        try {
            // The key chooses the camera action and is reused as the result request code; if no
            // activity handles the intent, the exception is caught and nothing starts.
            startActivityForResult(new Intent(key == TAKE_PHOTO_KEY ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE), key);
        } catch (Exception ex) {

        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK || intent == null) {
            return;
        }
        // Making the video folder also makes its parent Constant.PATH, where photos go, so this
        // one call serves both branches.
        new File(Constant.PATH_VIDEO).mkdirs();
        // For example, a result at 1234567 ms is saved as 1234567.jpg or 1234567.mp4.
        String name = String.valueOf(System.currentTimeMillis());
        try {
            if (requestCode == TAKE_PHOTO_KEY) {
                // With no output URI in the capture intent, the camera returns only a small bitmap
                // in the "data" extra, which is written here at JPEG quality 100.
                OutputStream out = new FileOutputStream(Constant.PATH + name + ".jpg");
                ((Bitmap) intent.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            } else if (requestCode == TAKE_VIDEO_KEY) {
                // The recording is read through the content resolver from the result URI and
                // copied in 8 KB chunks until a read returns 0 or -1.
                InputStream in = getContentResolver().openInputStream(intent.getData());
                OutputStream out = new FileOutputStream(Constant.PATH_VIDEO + name + ".mp4");
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                }
                in.close();
                out.close();
            }
        } catch (Exception ex) {

        }
    }
}
