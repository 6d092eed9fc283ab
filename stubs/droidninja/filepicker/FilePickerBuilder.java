// Stand-in for the file picker library's builder: it gathers the settings and starts
// FilePickerActivity, the stand-in's picker, for a result.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class FilePickerBuilder {
    private final Intent intent = new Intent();

    public static FilePickerBuilder a() {
        return new FilePickerBuilder();
    }

    /** The most files to pick. */
    public FilePickerBuilder a(int maxCount) {
        intent.putExtra(FilePickerActivity.EXTRA_MAX_COUNT, maxCount);
        return this;
    }

    /** The files already picked. */
    public FilePickerBuilder a(ArrayList<String> selected) {
        intent.putStringArrayListExtra(FilePickerActivity.EXTRA_SELECTED, selected);
        return this;
    }

    /** A file type's name and its extensions. */
    public FilePickerBuilder a(String typeName, String[] extensions) {
        intent.putExtra(FilePickerActivity.EXTRA_EXTENSIONS, extensions);
        return this;
    }

    /** The picker's title. */
    public FilePickerBuilder a(String title) {
        intent.putExtra(FilePickerActivity.EXTRA_TITLE, title);
        return this;
    }

    /** The picker's theme. */
    public FilePickerBuilder b(int theme) {
        intent.putExtra(FilePickerActivity.EXTRA_THEME, theme);
        return this;
    }

    // Switches whose meaning the callers don't show: taken, and they change nothing.
    public FilePickerBuilder a(boolean value) {
        return this;
    }

    public FilePickerBuilder b(boolean value) {
        return this;
    }

    public FilePickerBuilder c(boolean value) {
        return this;
    }

    public FilePickerBuilder d(boolean value) {
        return this;
    }

    public FilePickerBuilder e(boolean value) {
        return this;
    }

    public void a(Activity activity, int requestCode) {
        intent.setClass(activity, FilePickerActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
