package com.dorririo.splitvideo.model;

import java.io.Serializable;
import java.util.Date;

/** A file found by a scan; it travels to the next screen as an intent extra. */
public class MediaItem implements Serializable {
    private final int position;
    private final String path;
    private final String size;
    private final Date modified;
    private final String name;

    public MediaItem(int position, String path, String size, Date modified, String name) {
        this.position = position;
        this.path = path;
        this.size = size;
        this.modified = modified;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getSize() {
        return size;
    }

    public String getName() {
        return name;
    }
}
