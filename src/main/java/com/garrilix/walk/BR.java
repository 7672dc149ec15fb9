package com.garrilix.walk;

/** The ids of the variables in the module's binding layouts. */
public class BR {
  public static final int _all = 0;

  public static final int money = 1;

  public static final int click = 2;

  public static final int controller = 3;
}
