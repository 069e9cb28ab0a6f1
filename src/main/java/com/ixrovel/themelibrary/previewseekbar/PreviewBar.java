/*
 * Minimal seek-bar contract, its maximum and thumb offset, that the preview delegate needs to
 * place itself.
 */
package com.ixrovel.themelibrary.previewseekbar;

public interface PreviewBar {

    int getMax();

    int getThumbOffset();
}
