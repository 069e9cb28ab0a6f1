/*
 * Hilt entry point, installed in the fragment component, through which injectFragment supplies a
 * SelectVideoFragment's dependencies.
 */
package com.ixrovel.music.selected;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SelectVideoFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SelectVideoFragment_GeneratedInjector {
  void injectFragment(SelectVideoFragment fragment);
}
