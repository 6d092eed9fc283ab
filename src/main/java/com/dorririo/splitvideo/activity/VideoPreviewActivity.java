/*
 * Treats the fileUri extra as a file path, hands it to the layout's VideoView and starts playback
 * straight away, with no media controller attached.
 */
package com.dorririo.splitvideo.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

import com.dorririo.splitvideo.R;

/** Plays the video whose path comes in "fileUri", filling the screen. */
public class VideoPreviewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoPath(getIntent().getStringExtra("fileUri"));
        videoView.start();
    }
}
