/*
 * Builds the player screen: the VideoView gets a MediaController for its playback controls, the
 * URI string from the starting intent is parsed, and playback begins as soon as the view is
 * created, with no tap needed.
 */
package com.weltera.camera;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

// Plays the video whose URI MainActivity hands on under URI_PASS_KEY.
public class Main2Activity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("URI_PASS_KEY")));
        videoView.start();
    }
}
