/*
 * A MediaItem that also carries a video flag, fixed at construction and serialized with the rest.
 */
package com.dorririo.splitvideo.model;

import java.util.Date;

public class VideoItem extends MediaItem {
    private final boolean isVideo;

    public VideoItem(int position, String path, String size, Date modified, String name, boolean isVideo) {
        super(position, path, size, modified, name);
        this.isVideo = isVideo;
    }
}
