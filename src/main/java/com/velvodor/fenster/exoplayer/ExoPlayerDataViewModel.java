/*
 * ViewModel that holds an untyped item list so the list survives configuration changes such as
 * rotation.
 */
package com.velvodor.fenster.exoplayer;

import androidx.lifecycle.ViewModel;

import java.util.List;

public class ExoPlayerDataViewModel extends ViewModel {


    public List items;

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }
}
