/*
 * Data-binding property ids: _all covers every property, vm is the view-model variable.
 */
package com.zenlara.mentor.copilotandroid;

public class BR {
  public static final int _all = 0;

  public static final int vm = 1;
}
