package com.jwplayer.pub.api.background;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that keeps media playing in the background; it offers no binding.
 */
public class MediaService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // With null, clients that bind are never given a binder.
        return null;
    }
}
