package com.velvodor.fenster.model;

import java.io.Serializable;

/**
 * Common type of the media items that the status screens list together: videos (VideoFileInfo)
 * and photos.
 */
public class StatusMediaType implements Serializable {

    private static final long serialVersionUID = 1L;
}
