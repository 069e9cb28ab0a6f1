package com.velvodor.fenster.subtitle;

/**
 * Notified when the user selects a color for the subtitle view.
 */
public interface SubtitleChangeColorListener {

    /**
     *
     * @param color int color code
     */
    void onColorChanged(int color);
}
