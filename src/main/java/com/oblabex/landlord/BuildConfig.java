package com.oblabex.landlord;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
