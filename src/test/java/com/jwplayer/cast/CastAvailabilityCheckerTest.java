/*
 * Checks that the Cast availability answer is worked out once and then cached. The cache is
 * cleared before each test so the tests do not depend on their order.
 */
package com.jwplayer.cast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CastAvailabilityCheckerTest {

  /**
   * Without this reset, an answer cached by an earlier test would decide the result here.
   */
  @Before
  public void forgetTheCachedAnswer() throws Exception {
    CastTestCase.forgetCachedAvailability();
  }

  @Test
  public void isAvailableWithPlayServices() {
    // With Play Services installed before the first check, the answer is true.
    CastTestCase.installPlayServices(RuntimeEnvironment.getApplication());
    assertTrue(CastAvailabilityChecker.isCastAvailable(RuntimeEnvironment.getApplication()));
  }

  @Test
  public void keepsTheFirstAnswerWhenCastCannotStart() {
    // With no Play Services yet, creating the Cast support returns null and logs "Cast API not
    // available" under the tag "JW Player".
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    assertNull(CastFactory.create(activity, new WebView(activity), new Handler(Looper.getMainLooper()),
        null, null, null, null, null, null));
    assertTrue(ShadowLog.getLogsForTag("JW Player").get(0).msg.contains("Cast API not available"));

    // Installing Play Services afterwards does not change the answer: the false from the first
    // check is kept.
    CastTestCase.installPlayServices(activity);
    assertFalse(CastAvailabilityChecker.isCastAvailable(activity));
  }
}
