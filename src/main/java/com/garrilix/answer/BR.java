package com.garrilix.answer;

/** The ids of the variables in the answer module's binding layouts. */
public class BR {
  public static final int _all = 0;

  public static final int fragment = 1;

  public static final int viewModel = 2;

  public static final int click = 3;

  public static final int vm = 4;
}
