/*
 * Hilt entry-point interface, installed in the fragment component, that declares the
 * member-injection method for SelectPhotoFragment.
 */
package com.ixrovel.music.selected;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = SelectPhotoFragment.class
)
public interface SelectPhotoFragment_GeneratedInjector {
  void injectSelectPhotoFragment(SelectPhotoFragment selectPhotoFragment);
}
