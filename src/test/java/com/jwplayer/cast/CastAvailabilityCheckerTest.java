package com.jwplayer.cast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CastAvailabilityCheckerTest {

  @Before
  public void forgetTheCachedAnswer() throws Exception {
    Field cachedAvailability = CastAvailabilityChecker.class.getDeclaredField("cachedAvailability");
    cachedAvailability.setAccessible(true);
    cachedAvailability.set(null, null);
  }

  @Test
  public void isAvailableWithPlayServices() {
    PackageInfo playServices = new PackageInfo();
    playServices.packageName = "com.google.android.gms";
    PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
    shadowOf(packageManager).installPackage(playServices);
    assertTrue(CastAvailabilityChecker.isCastAvailable(RuntimeEnvironment.getApplication()));
  }

  @Test
  public void keepsTheFirstAnswerWhenCastCannotStart() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    assertNull(CastFactory.create(activity, new WebView(activity), new Handler(Looper.getMainLooper()),
        null, null, null, null, null, null));
    assertTrue(ShadowLog.getLogsForTag("JW Player").get(0).msg.contains("Cast API not available"));

    PackageInfo playServices = new PackageInfo();
    playServices.packageName = "com.google.android.gms";
    shadowOf(activity.getPackageManager()).installPackage(playServices);
    assertFalse(CastAvailabilityChecker.isCastAvailable(activity));
  }
}
