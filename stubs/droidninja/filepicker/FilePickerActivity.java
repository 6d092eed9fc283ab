// Stand-in for the file picker library's screen: it lists the files under external storage
// whose names end with one of the given extensions; a tap returns the pick in SELECTED_PHOTOS.
package droidninja.filepicker;

import android.os.Bundle;
import android.os.Environment;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

public class FilePickerActivity extends AppCompatActivity {
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SELECTED = "SELECTED";
    static final String EXTRA_EXTENSIONS = "EXTENSIONS";
    static final String EXTRA_TITLE = "TITLE";
    static final String EXTRA_THEME = "THEME";

    private final ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Intent intent = getIntent();
        setTheme(intent.getIntExtra(EXTRA_THEME, R.style.LibAppTheme));
        super.onCreate(savedInstanceState);
        setTitle(intent.getStringExtra(EXTRA_TITLE));
        collect(Environment.getExternalStorageDirectory(), intent.getStringArrayExtra(EXTRA_EXTENSIONS));

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        // In this stub one tap ends the pick at once: the tapped path joins the earlier picks and
        // the oldest are dropped to stay within the maximum count. The library's picker lets the
        // user choose several files before confirming.
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> picked = intent.getStringArrayListExtra(EXTRA_SELECTED);
            picked = picked == null ? new ArrayList<String>() : new ArrayList<>(picked);
            picked.add(paths.get(position));
            while (picked.size() > intent.getIntExtra(EXTRA_MAX_COUNT, 1)) {
                picked.remove(0);
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
            finish();
        });
        setContentView(list);
    }

    private void collect(File dir, String[] extensions) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, extensions);
            } else {
                for (String extension : extensions) {
                    if (file.getName().endsWith(extension)) {
                        paths.add(file.getAbsolutePath());
                        break;
                    }
                }
            }
        }
    }
}
