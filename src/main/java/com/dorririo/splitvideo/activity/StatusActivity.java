/*
 * Receives both lists as serialized extras and shows one at a time in a single ListView; the two
 * buttons swap in a new MediaAdapter, and the isVideo extra picks the list shown first. The isDown
 * extra switches row taps off, so only a status list copies files.
 */
package com.dorririo.splitvideo.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.Toast;

import com.dorririo.splitvideo.R;
import com.dorririo.splitvideo.adapter.MediaAdapter;
import com.dorririo.splitvideo.model.MediaItem;
import com.dorririo.splitvideo.model.VideoItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/** Lists status (or downloaded) images or videos; a tap on a status saves it into WFVS. */
public class StatusActivity extends AppCompatActivity {
    private ListView mediaList;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(getIntent().getStringExtra("title"));

        final ArrayList<MediaItem> images = (ArrayList<MediaItem>) getIntent().getSerializableExtra("imagelist");
        final ArrayList<VideoItem> videos = (ArrayList<VideoItem>) getIntent().getSerializableExtra("videolist");
        // True when the lists are the downloads themselves; an absent extra counts as false.
        final boolean isDown = getIntent().getBooleanExtra("isDown", false);

        mediaList = findViewById(R.id.List_media);
        findViewById(R.id.Btn_images).setOnClickListener(v -> mediaList.setAdapter(new MediaAdapter(this, images)));
        findViewById(R.id.Btn_videos).setOnClickListener(v -> mediaList.setAdapter(new MediaAdapter(this, videos)));
        mediaList.setAdapter(new MediaAdapter(this, getIntent().getBooleanExtra("isVideo", false) ? videos : images));
        mediaList.setOnItemClickListener((parent, view, position, id) -> {
            if (!isDown) {
                // getItemAtPosition reads from whichever adapter is current, so the saved item
                // comes from the list on screen.
                save((MediaItem) parent.getItemAtPosition(position));
            }
        });
    }

    private void save(MediaItem item) {
        File wfvsDir = new File(Environment.getExternalStorageDirectory(), "WFVS");
        // mkdirs gives false when the folder already exists; any real failure surfaces as an
        // IOException from the output stream below.
        wfvsDir.mkdirs();
        // The copy keeps the source's name, so an existing WFVS file with that name is
        // overwritten, and try-with-resources closes both streams on success or failure.
        try (InputStream in = new FileInputStream(item.getPath());
             OutputStream out = new FileOutputStream(new File(wfvsDir, item.getName()))) {
            byte[] buffer = new byte[8192];
            // read gives -1 at end of file. For example, a 3000-byte file takes one read of 3000
            // bytes, and the next read ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            Toast.makeText(this, "Saved to WFVS", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
