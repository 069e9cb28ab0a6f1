// Stand-in for the Croller knob library (not served): told when a knob's progress changes and when a drag on it starts and stops.
package com.sdsmdg.harjot.crollerTest;

public interface OnCrollerChangeListener {
    void onProgressChanged(Croller croller, int progress);

    void onStartTrackingTouch(Croller croller);

    void onStopTrackingTouch(Croller croller);
}
