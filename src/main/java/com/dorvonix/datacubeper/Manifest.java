/*
 * Exposes a single permission-name string constant as a static field.
 */
package com.dorvonix.datacubeper;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.fengniao.datacubeper.permission.JPUSH_MESSAGE";
  }
}
