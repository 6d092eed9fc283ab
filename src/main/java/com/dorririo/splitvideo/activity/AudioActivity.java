/*
 * Keeps at most one MediaPlayer alive in a field. play releases the current player before it
 * builds the next one, and both a failed start and onStop release it too, so two taps never play
 * over each other.
 */
package com.dorririo.splitvideo.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.Toast;

import com.dorririo.splitvideo.R;
import com.dorririo.splitvideo.adapter.MediaAdapter;
import com.dorririo.splitvideo.model.MediaItem;

import java.io.IOException;
import java.util.ArrayList;

/** Lists the saved audio files; a tap plays one, and leaving the screen stops it. */
public class AudioActivity extends AppCompatActivity {
    /**
     * Null before the first tap, after a failed start and after onStop.
     */
    private MediaPlayer player;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        ArrayList<MediaItem> audioFiles = (ArrayList<MediaItem>) getIntent().getSerializableExtra("audiolist");
        ListView audioList = findViewById(R.id.List_media);
        audioList.setAdapter(new MediaAdapter(this, audioFiles));
        // The adapter copies audioFiles in the same order, so a row's position indexes the same
        // item here.
        audioList.setOnItemClickListener((parent, view, position, id) -> play(audioFiles.get(position).getPath()));
    }

    private void play(String path) {
        releasePlayer();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // prepare blocks until the file is ready, which is what lets start follow right after
            // it.
            player.prepare();
            player.start();
        } catch (IOException e) {
            Toast.makeText(this, "Could not play: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            // Drops the half-set-up player so that the field is null again.
            releasePlayer();
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onStop() {
        releasePlayer();
        super.onStop();
    }
}
