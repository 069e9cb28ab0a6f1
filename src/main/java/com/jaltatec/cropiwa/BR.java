package com.jaltatec.cropiwa;

/**
 * Variable ids of this module's bindings, paired with names in DataBinderMapperImpl.
 */
public class BR {
  public static final int _all = 0;

  public static final int themeList = 1;

  public static final int viewModel = 2;
}
