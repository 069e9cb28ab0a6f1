/*
 * Exposes one binding variable id constant, whose value is 3.
 */
package com.ixrovel.customthemelib;

public class BR {
  public static final int variableId = 3;
}
