/*
 * Decides once per process whether Cast can be used, requiring Play services to report SUCCESS and
 * the shared CastContext to be obtainable, and caches the answer in a static field.
 */
package com.jwplayer.cast;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

public final class CastAvailabilityChecker {

  /**
   * Null until the first check; after that, every call returns this value without repeating the
   * checks.
   */
  private static Boolean cachedAvailability;

  public static boolean isCastAvailable(Context context) {
    if (cachedAvailability != null) {
      return cachedAvailability;
    }

    try {
      boolean isPlayServicesAvailable =
          GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context) ==
              ConnectionResult.SUCCESS;
      // Called only for its side effect; if it throws a RuntimeException, false is cached instead.
      CastContext.getSharedInstance(context);
      cachedAvailability = isPlayServicesAvailable;
      return cachedAvailability;
    } catch (RuntimeException e) {
      Log.w("JW Player", "Cast API not available");
      cachedAvailability = false;
      return false;
    }
  }
}
