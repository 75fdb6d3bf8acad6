/*
 * Lets the web player's JavaScript drive a Cast receiver through the current session's
 * RemoteMediaClient, by exposing this object to the page under the name NativeCastProvider.
 * Commands such as play, pause, seek and volume are posted to the UI handler and return at once,
 * while getters block on that handler through BlockingHandlerTask and return a value.
 * setCastMediaItem parses an item's JSON and either loads it on the receiver or adopts media
 * already playing there. Once a media status exists, setupSession attaches a fresh
 * CastMediaClientListener and CastSessionState, builds the caption menu and tells the page loading
 * is complete. onPlayerInitialized must have supplied the player before setupSession runs, and IMA
 * ad breaks pause and resume cast playback.
 */
package com.jwplayer.cast;

import android.net.Uri;
import android.os.Handler;
import android.util.SparseLongArray;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueData;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.jwplayer.api.config.json.PlaylistItemJsonHelper;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.events.AdBreakEndEvent;
import com.jwplayer.pub.api.events.AdBreakStartEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.media.ads.AdClient;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.captions.CaptionType;
import com.jwplayer.pub.api.media.playlists.MediaSource;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.core.CastPlayWhenReadyHelper;
import com.longtailvideo.jwplayer.core.triggers.CaptionsWebTrigger;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.AdvertisingEventType;
import com.longtailvideo.jwplayer.core.events.types.TimeEventType;
import com.longtailvideo.jwplayer.threading.BlockingHandlerTask;
import com.longtailvideo.jwplayer.utils.media.MimeTypeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public final class CastJavascriptBridge implements JWPlayer.PlayerInitializationListener,
      AdvertisingEvents.OnAdBreakEndListener, AdvertisingEvents.OnAdBreakStartListener {
   /**
    * Neither time dispatcher is used directly here; both are handed to each
    * CastMediaClientListener that setupSession creates.
    */
   private final EventDispatcher<TimeEventType> internalTimeDispatcher;
   private final EventDispatcher<TimeEventType> externalTimeDispatcher;
   private final EventDispatcher<AdvertisingEventType> advertisingDispatcher;
   private final CaptionsWebTrigger captionsWebTrigger;
   private final CastContext castContext;
   /**
    * Its executor runs JavaScript on the page (loadComplete, triggerSeeked,
    * triggerPlaybackRateChanged), and setupSession also uses it to report the PAUSED state.
    */
   private final CastPlayerStateSender playerStateSender;
   private final Handler uiHandler;
   private final PlaylistItemJsonHelper itemJsonHelper;
   private final CaptionTrackConverter captionConverter;
   /**
    * Its playWhenReady flag sets autoplay for each load and decides whether setupSession reports
    * the player as paused.
    */
   private final CastPlayWhenReadyHelper playWhenReadyHelper;
   /**
    * Set by onPlayerInitialized; setupSession reads the caption list and current caption index
    * from it and passes it to the media client listener.
    */
   private JWPlayer player;
   /**
    * Replaced on every setupSession; holds the map from caption menu position to receiver track id
    * and the selected menu position used by updateActiveTracks.
    */
   private CastSessionState sessionState;
   /**
    * The listener attached to the current client; setupSession detaches the previous one first, so
    * at most one listener is attached at a time, and seek and SeekTask toggle its isSeeking flag.
    */
   private CastMediaClientListener mediaClientListener;
   /**
    * The pending delayed seek, kept so that the next seek call can cancel it before it runs.
    */
   private Runnable seekTask;

   public CastJavascriptBridge(
      CastContext castContext,
      CastPlayerStateSender playerStateSender,
      Handler handler,
      PlaylistItemJsonHelper itemJsonHelper,
      CaptionTrackConverter captionConverter,
      EventDispatcher<TimeEventType> internalTimeDispatcher,
      EventDispatcher<TimeEventType> externalTimeDispatcher,
      EventDispatcher<AdvertisingEventType> advertisingDispatcher,
      CaptionsWebTrigger captionsWebTrigger,
      WebView castWebView,
      CastPlayWhenReadyHelper playWhenReadyHelper
   ) {
      this.castContext = castContext;
      this.playerStateSender = playerStateSender;
      this.uiHandler = handler;
      this.itemJsonHelper = itemJsonHelper;
      this.captionConverter = captionConverter;
      this.internalTimeDispatcher = internalTimeDispatcher;
      this.externalTimeDispatcher = externalTimeDispatcher;
      this.advertisingDispatcher = advertisingDispatcher;
      // Registering in the constructor means ad break events reach this bridge from construction
      // onward, although only IMA breaks are acted on.
      advertisingDispatcher.addListener(AdvertisingEventType.AD_BREAK_START, this);
      advertisingDispatcher.addListener(AdvertisingEventType.AD_BREAK_END, this);
      this.captionsWebTrigger = captionsWebTrigger;
      this.playWhenReadyHelper = playWhenReadyHelper;
      // Posted so the WebView is touched on the handler's thread; after this the page can call the
      // @JavascriptInterface methods of this object as NativeCastProvider.
      handler.post(() -> castWebView.addJavascriptInterface(this, "NativeCastProvider"));
   }

   @Override
   public final void onPlayerInitialized(JWPlayer jwPlayer) {
      // Must happen before any media status triggers setupSession, which reads captions from this
      // player.
      this.player = jwPlayer;
   }

   @JavascriptInterface
   public final void setCastMediaItem(String itemJsonString, final int index, final long position, final boolean resumeSession) {
      // Everything runs in a posted task, so the JavaScript caller gets no result; a JSON parse
      // failure is only printed and the request is dropped.
      this.uiHandler.post(() -> {
         PlaylistItem castItem = null;

         try {
            castItem = this.itemJsonHelper.parseJson(itemJsonString);
         } catch (JSONException exception) {
            exception.printStackTrace();
         }

         if (castItem == null) {
            return;
         }

         // Without a current session or client the parsed item is silently ignored.
         CastSession castSession = this.castContext.getSessionManager().getCurrentCastSession();
         final RemoteMediaClient client = castSession != null ? castSession.getRemoteMediaClient() : null;
         if (client != null) {
            // With resumeSession set and media already loaded on the receiver, the existing session
            // is adopted instead of loading the item again.
            if (resumeSession && client.getMediaStatus() != null) {
               this.setupSession(client);
            } else {
               // Chooses the URL to cast: the item's file by default, replaced by the first source
               // flagged default, or by the first source if none is flagged; e.g. sources [a,
               // b(default), c] give b, while [a, b] with no default ends the loop with i at 2 and
               // gives a.
               String sourceUrl = null;
               if (castItem != null) {
                  sourceUrl = castItem.getFile();
                  List<MediaSource> sources = castItem.getSources();
                  if (!sources.isEmpty()) {
                     int i = 0;

                     while(true) {
                        if (i >= sources.size()) {
                           break;
                        }

                        MediaSource source = sources.get(i);
                        if (source.getDefault()) {
                           sourceUrl = source.getFile();
                           break;
                        }

                        ++i;
                     }

                     if (i >= sources.size()) {
                        sourceUrl = sources.get(0).getFile();
                     }
                  }
               }

               // The MIME type is derived from the chosen URL and becomes the content type of the
               // receiver media.
               String mimeType = MimeTypeUtil.getMimeType(Uri.parse(sourceUrl));
               MediaInfo.Builder mediaInfoBuilder = new MediaInfo.Builder(sourceUrl)
                  .setContentType(mimeType)
                  .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED);
               MediaMetadata mediaMetadata = new MediaMetadata();
               if (castItem != null) {
                  String title = castItem.getTitle();
                  String imageUrl = castItem.getImage();
                  String description = castItem.getDescription();
                  // Empty strings and the literal text "undefined" count as absent, so no title,
                  // subtitle or image is set for them.
                  boolean hasTitle = title != null && !title.isEmpty() && !"undefined".equals(title);
                  boolean hasDescription = description != null && !description.isEmpty() && !"undefined".equals(description);
                  boolean hasImage = imageUrl != null && !imageUrl.isEmpty() && !"undefined".equals(imageUrl);
                  if (hasTitle) {
                     mediaMetadata.putString("com.google.android.gms.cast.metadata.TITLE", title);
                  }

                  if (hasDescription) {
                     mediaMetadata.putString("com.google.android.gms.cast.metadata.SUBTITLE", description);
                  }

                  if (hasImage) {
                     mediaMetadata.addImage(new WebImage(Uri.parse(imageUrl)));
                  }

                  // The playlist index travels with the receiver media so that getCurrentIndex can
                  // read it back from the current queue item.
                  mediaMetadata.putInt("index", index);
               }

               // The whole item goes along as JSON custom data, and its captions become the media
               // tracks of the loaded media.
               MediaInfo mediaInfo = mediaInfoBuilder.setMetadata(mediaMetadata)
                  .setCustomData(this.itemJsonHelper.toJson(castItem))
                  .setMediaTracks(this.captionConverter.convertTracks(castItem))
                  .build();
               // The start position arrives in seconds and the receiver expects milliseconds, so a
               // position of 12 becomes 12000.
               MediaLoadRequestData loadRequestData = new MediaLoadRequestData.Builder()
                  .setMediaInfo(mediaInfo)
                  .setAutoplay(this.playWhenReadyHelper.playWhenReady)
                  .setQueueData(new MediaQueueData.Builder().build())
                  .setCurrentTime(position * 1000L)
                  .build();
               // Finish the setup once the receiver reports a media status for the loaded item
               client.registerCallback(new RemoteMediaClient.Callback() {
                  @Override
                  public final void onStatusUpdated() {
                     // Status updates without a media status are ignored; the callback removes
                     // itself on the first real status, so setupSession runs once per load.
                     if (client.getMediaStatus() != null) {
                        client.unregisterCallback(this);
                        CastJavascriptBridge.this.setupSession(client);
                     }
                  }
               });
               // The callback is registered before this call, so the status produced by this load
               // cannot arrive before it is listening.
               client.load(loadRequestData);
            }
         }
      });
   }

   private void setupSession(RemoteMediaClient remoteMediaClient) {
      // Both the status callback and the progress listener of the old listener are removed, so an
      // earlier client no longer feeds player state or time events.
      CastMediaClientListener previousListener = this.mediaClientListener;
      if (previousListener != null) {
         previousListener.remoteMediaClient.unregisterCallback(previousListener);
         previousListener.remoteMediaClient.removeProgressListener(previousListener);
      }

      this.mediaClientListener = new CastMediaClientListener(
         this.castContext, remoteMediaClient, this.playerStateSender, this.internalTimeDispatcher,
         this.externalTimeDispatcher, new CastMediaStatusHandler(), this.player
      );
      // A new state object discards the caption map and selection built for the previous media.
      this.sessionState = new CastSessionState(this, this.captionConverter, this.captionsWebTrigger);
      // getMediaStatus is non-null here because both callers check it before calling setupSession.
      List<MediaTrack> captionTracks = remoteMediaClient.getMediaStatus().getMediaInfo().getMediaTracks();
      long[] activeTrackIds = remoteMediaClient.getMediaStatus().getActiveTrackIds();
      List<Caption> originalCaptionItems = new ArrayList<>();
      if (player.getCaptionsList() != null) {
         originalCaptionItems = player.getCaptionsList();
      }

      // When the loaded media carries no tracks, tracks are built from the player's own caption
      // list so that a menu can still be offered.
      if (captionTracks.isEmpty()) {
         captionTracks = sessionState.captionConverter.convertCaptions(originalCaptionItems);
      }

      // Keys are caption menu positions and values are receiver track ids; updateActiveTracks uses
      // this map to translate a selection.
      sessionState.captionTrackIds = new SparseLongArray(originalCaptionItems.size());
      List<Caption> descriptorItems = new ArrayList<>();
      // The first entry turns captions off
      descriptorItems.add(new Caption.Builder().file("off").kind(CaptionType.CAPTIONS).label("Off").isDefault(false).build());
      // The menu position to select; it stays 0, meaning Off, unless an active or current caption
      // is found.
      int track = 0;

      // Each receiver track that matches an original caption takes the next menu slot; e.g. tracks
      // 7 and 9 both matched with 9 active give the menu [Off, c7, c9], the map {1→7, 2→9} and
      // track 2, while unmatched tracks get no slot.
      for (int index = 0; index < captionTracks.size(); ++index) {
         MediaTrack mediaTrack = captionTracks.get(index);
         Caption caption = sessionState.captionConverter.findOriginalCaption(originalCaptionItems, mediaTrack);
         if (caption != null) {
            boolean activeTrack = false;
            if (activeTrackIds != null) {
               for(int j = 0; j < activeTrackIds.length; ++j) {
                  if (activeTrackIds[j] == mediaTrack.getId()) {
                     activeTrack = true;
                  }
               }
            }

            // If more than one matched track is active, the later one in the track list wins
            // because track is overwritten.
            if (activeTrack) {
               track = descriptorItems.size();
            }

            // Keys are appended in ascending order, since the menu only grows, which is the order
            // SparseLongArray.append handles without re-sorting.
            sessionState.captionTrackIds.append(descriptorItems.size(), mediaTrack.getId());
            descriptorItems.add(caption);
         }
      }

      // A player caption index from 1 up to size−1 overrides the receiver's active track; index 0
      // or an out-of-range index keeps the value found above.
      int captionTrackIndex = player.getCurrentCaptions();
      Caption currentCaption;
      if (captionTrackIndex > 0 && captionTrackIndex < originalCaptionItems.size()) {
         currentCaption = originalCaptionItems.get(captionTrackIndex);
      } else {
         currentCaption = null;
      }

      if (currentCaption != null) {
         // indexOf relies on Caption equality; a current caption absent from the menu yields −1,
         // which is clamped to 0 so captions are turned off.
         track = Math.max(0, descriptorItems.indexOf(currentCaption));
      }

      // The page gets the menu and selection first, and then the same position is applied on the
      // receiver through setCaptionTrack.
      sessionState.captionsWebTrigger.sendCaptionsList(descriptorItems, track);
      sessionState.bridge.setCaptionTrack(track);
      // Tells the page that the cast item is ready; without autoplay the receiver loaded paused,
      // so that state is reported explicitly.
      this.playerStateSender.executor.execute("playerInstance.plugins.casting." + "loadComplete();", true, true);
      if (!this.playWhenReadyHelper.playWhenReady) {
         this.playerStateSender.setPlayerState(PlayerState.PAUSED);
      }
   }

   /**
    * Like pause, stop, mute, volume and next, this posts to the UI handler and does nothing unless
    * the receiver has a media session.
    */
   @JavascriptInterface
   public final void play() {
      this.uiHandler.post(
         () -> {
            CastSession castSession = this.castContext.getSessionManager().getCurrentCastSession();
            RemoteMediaClient remoteMediaClient = castSession != null ? castSession.getRemoteMediaClient() : null;
            if (remoteMediaClient != null && remoteMediaClient.hasMediaSession()) {
               remoteMediaClient.play();
            }
         }
      );
   }

   @JavascriptInterface
   public final void pause() {
      this.uiHandler.post(
         () -> {
            CastSession castSession = this.castContext.getSessionManager().getCurrentCastSession();
            RemoteMediaClient remoteMediaClient = castSession != null ? castSession.getRemoteMediaClient() : null;
            if (remoteMediaClient != null && remoteMediaClient.hasMediaSession()) {
               remoteMediaClient.pause();
            }
         }
      );
   }

   @JavascriptInterface
   public final void seek(double position) {
      // Debounce seeks: only the last request within 100 ms is sent
      this.uiHandler.removeCallbacks(this.seekTask);
      // Each call replaces the pending task, so seek(10) followed by seek(20) within 100 ms sends
      // only the seek to 20, 100 ms after the second call.
      this.seekTask = new SeekTask(position);
      this.uiHandler.postDelayed(this.seekTask, 100L);
      // isSeeking stays true until the seek result arrives in SeekTask, whatever the outcome, or
      // until SeekTask finds no media session to seek; this
      // dereferences mediaClientListener, which is only set once setupSession has run.
      this.mediaClientListener.isSeeking = true;
   }

   @JavascriptInterface
   public final void stop() {
      this.uiHandler.post(
         () -> {
            CastSession castSession = this.castContext.getSessionManager().getCurrentCastSession();
            RemoteMediaClient remoteMediaClient = castSession != null ? castSession.getRemoteMediaClient() : null;
            if (remoteMediaClient != null && remoteMediaClient.hasMediaSession()) {
               remoteMediaClient.stop();
            }
         }
      );
   }

   @JavascriptInterface
   public final void mute(boolean muteValue) {
      this.uiHandler.post(
         () -> {
            CastSession castSession = this.castContext.getSessionManager().getCurrentCastSession();
            RemoteMediaClient remoteMediaClient = castSession != null ? castSession.getRemoteMediaClient() : null;
            if (remoteMediaClient != null && remoteMediaClient.hasMediaSession()) {
               remoteMediaClient.setStreamMute(muteValue);
            }
         }
      );
   }

   /**
    * Blocks the calling JavaScript thread until the UI handler has run the task, and reports false
    * when there is no client or no status.
    */
   @JavascriptInterface
   public final boolean isMuted() {
      return new BlockingHandlerTask<Boolean>(this.uiHandler, () -> {
         CastSession castSession = this.castContext.getSessionManager().getCurrentCastSession();
         RemoteMediaClient remoteMediaClient = castSession != null ? castSession.getRemoteMediaClient() : null;
         if (remoteMediaClient != null) {
            MediaStatus status = remoteMediaClient.getMediaStatus();
            if (status != null) {
               return status.isMute();
            }
         }

         return false;
      }).getResult();
   }

   @JavascriptInterface
   public final void volume(double volumeValue) {
      this.uiHandler.post(
         () -> {
            CastSession castSession = this.castContext.getSessionManager().getCurrentCastSession();
            RemoteMediaClient remoteMediaClient = castSession != null ? castSession.getRemoteMediaClient() : null;
            if (remoteMediaClient != null && remoteMediaClient.hasMediaSession()) {
               // The page uses a 0–100 scale while Cast uses 0.0–1.0, so 50 becomes 0.5.
               remoteMediaClient.setStreamVolume(volumeValue / 100.0);
            }
         }
      );
   }

   @JavascriptInterface
   public final double getVolume() {
      return new BlockingHandlerTask<Double>(this.uiHandler, () -> {
         CastSession castSession = this.castContext.getSessionManager().getCurrentCastSession();
         RemoteMediaClient remoteMediaClient = castSession != null ? castSession.getRemoteMediaClient() : null;
         if (remoteMediaClient != null) {
            MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
            if (mediaStatus != null) {
               // Converts back to the page scale, so 0.5 is reported as 50; 100 is returned when
               // the volume is unknown.
               return mediaStatus.getStreamVolume() * 100.0;
            }
         }

         return 100.0;
      }).getResult();
   }

   @JavascriptInterface
   public final void next() {
      this.uiHandler.post(
         () -> {
            CastSession castSession = this.castContext.getSessionManager().getCurrentCastSession();
            RemoteMediaClient remoteMediaClient = castSession != null ? castSession.getRemoteMediaClient() : null;
            if (remoteMediaClient != null && remoteMediaClient.hasMediaSession()) {
               // Advances the receiver's media queue, with no custom data attached.
               remoteMediaClient.queueNext(null);
            }
         }
      );
   }

   /**
    * For on-demand media this returns the receiver position; for live streams with a seekable
    * window wider than 120 it returns the offset from the live edge, so with start 300000, end
    * 600000 and position 550000 it returns −50000.
    */
   @JavascriptInterface
   public final long getPosition() {
      return new BlockingHandlerTask<Long>(this.uiHandler, () -> {
         CastSession castSession = this.castContext.getSessionManager().getCurrentCastSession();
         RemoteMediaClient remoteMediaClient = castSession != null ? castSession.getRemoteMediaClient() : null;
         if (remoteMediaClient != null) {
            long position = remoteMediaClient.getApproximateStreamPosition();
            long duration = remoteMediaClient.getStreamDuration();
            // A non-zero seekable range start or a negative duration marks the stream as live.
            if (remoteMediaClient.getApproximateLiveSeekableRangeStart() != 0L || duration < 0L) {
               Map<String, Long> seekableRange = getSeekableRange(remoteMediaClient);
               long liveEdge = seekableRange.get("end");
               boolean isDVR = Math.abs(liveEdge - seekableRange.get("start")) > 120L;
               if (isDVR) {
                  return position - liveEdge;
               }
            }

            return position;
         } else {
            return 0L;
         }
      }).getResult();
   }

   @JavascriptInterface
   public final long getCurrentTime() {
      // Drops the sign of a live-edge offset, so −50000 from getPosition is reported as 50000.
      return Math.abs(this.getPosition());
   }

   @JavascriptInterface
   public final long getItems() {
      return new BlockingHandlerTask<Integer>(this.uiHandler, () -> {
         CastSession castSession = this.castContext.getSessionManager().getCurrentCastSession();
         RemoteMediaClient remoteMediaClient = castSession != null ? castSession.getRemoteMediaClient() : null;
         // Counts the items in the receiver's media queue, or 0 without a client; the Integer
         // result is widened to the long return type.
         return remoteMediaClient != null ? remoteMediaClient.getMediaQueue().getItemCount() : 0;
      }).getResult();
   }

   @JavascriptInterface
   public final long getDuration() {
      // Returns the stream duration for on-demand media, the negated window length for a live
      // stream with a wide window (300000 gives −300000), −1 for other live streams and 0 without
      // a client.
      return new BlockingHandlerTask<Long>(this.uiHandler, () -> {
         CastSession castSession = this.castContext.getSessionManager().getCurrentCastSession();
         RemoteMediaClient remoteMediaClient = castSession != null ? castSession.getRemoteMediaClient() : null;
         long duration;
         if (remoteMediaClient != null) {
            duration = remoteMediaClient.getStreamDuration();
            if (remoteMediaClient.getApproximateLiveSeekableRangeStart() == 0L && duration >= 0L) {
               return duration;
            }

            Map<String, Long> seekableRange = getSeekableRange(remoteMediaClient);
            long dvrDuration = seekableRange.get("end") - seekableRange.get("start");
            boolean isDVR = Math.abs(dvrDuration) > 120L;
            if (isDVR) {
               return -dvrDuration;
            }

            duration = -1L;
         } else {
            duration = 0L;
         }

         return duration;
      }).getResult();
   }

   /**
    * The index is a caption menu position, with 0 meaning Off; it is stored first and then applied
    * on the UI thread.
    */
   public final void setCaptionTrack(int captionTrackIndex) {
      this.sessionState.selectedCaptionIndex = captionTrackIndex;
      this.uiHandler.post(this::updateActiveTracks);
   }

   private void updateActiveTracks() {
      CastSession castSession = this.castContext.getSessionManager().getCurrentCastSession();
      RemoteMediaClient remoteMediaClient = castSession != null ? castSession.getRemoteMediaClient() : null;
      if (remoteMediaClient != null && remoteMediaClient.hasMediaSession()) {
         List<Long> activeTrackIds = new ArrayList<>();
         Long activeCaptionTrackId;
         // A position of 0 or below, or one that has no receiver track, leaves no caption track
         // active; e.g. position 2 with the map {1→7, 2→9} gives track 9.
         if (sessionState.selectedCaptionIndex <= 0 || sessionState.captionTrackIds.indexOfKey(sessionState.selectedCaptionIndex) < 0) {
            activeCaptionTrackId = null;
         } else {
            activeCaptionTrackId = sessionState.captionTrackIds.get(sessionState.selectedCaptionIndex);
         }

         if (activeCaptionTrackId != null) {
            activeTrackIds.add(activeCaptionTrackId);
         }

         long[] longs = new long[activeTrackIds.size()];

         for(int i = 0; i < activeTrackIds.size(); ++i) {
            longs[i] = activeTrackIds.get(i);
         }

         // The array replaces the receiver's whole set of active tracks, so it holds only the
         // chosen caption id or is empty.
         remoteMediaClient.setActiveMediaTracks(longs);
      }
   }

   /**
    * Runs on the calling thread rather than through the UI handler, and reads back the index that
    * setCastMediaItem stored in the metadata.
    */
   public final Integer getCurrentIndex() {
      CastSession castSession = this.castContext.getSessionManager().getCurrentCastSession();
      RemoteMediaClient remoteMediaClient = castSession != null ? castSession.getRemoteMediaClient() : null;
      if (remoteMediaClient != null) {
         MediaQueueItem mediaQueueItem = remoteMediaClient.getCurrentItem();
         if (mediaQueueItem != null) {
            MediaInfo media = mediaQueueItem.getMedia();
            if (media != null) {
               MediaMetadata metadata = media.getMetadata();
               if (metadata != null) {
                  try {
                     // Any failure to read the value falls through to 0, as do a missing item,
                     // media or metadata.
                     return metadata.getInt("index");
                  } catch (Exception ignored) {}
               }
            }
         }
      }

      return 0;
   }

   /**
    * Runs on the calling thread; the page is told about the new rate only when the receiver
    * reports success.
    */
   public final void setPlaybackRate(float playbackRate) {
      CastSession castSession = this.castContext.getSessionManager().getCurrentCastSession();
      RemoteMediaClient remoteMediaClient = castSession != null ? castSession.getRemoteMediaClient() : null;
      if (remoteMediaClient != null) {
         remoteMediaClient.setPlaybackRate(playbackRate).addStatusListener(status -> {
            if (status.isSuccess()) {
               // The float is concatenated into the script, so a rate of 1.5 gives
               // triggerPlaybackRateChanged(1.5);.
               String script = "triggerPlaybackRateChanged(" + playbackRate + ");";
               this.playerStateSender.executor.execute("playerInstance.plugins.casting." + script, true, true);
            }
         });
      }
   }

   @Override
   public final void onAdBreakStart(AdBreakStartEvent event) {
      // Only IMA ad breaks pause the receiver; breaks from other ad clients leave cast playback
      // unchanged.
      if (event.getClient() == AdClient.IMA) {
         this.pause();
      }
   }

   @Override
   public final void onAdBreakEnd(AdBreakEndEvent event) {
      // Resumes receiver playback after an IMA break, through the same posted play call the page
      // uses.
      if (event.getClient() == AdClient.IMA) {
         this.play();
      }
   }

   private static Map<String, Long> getSeekableRange(RemoteMediaClient remoteMediaClient) {
      long start = remoteMediaClient.getApproximateLiveSeekableRangeStart();
      long end = remoteMediaClient.getApproximateLiveSeekableRangeEnd();
      // When the seekable range end is 0, the stream duration takes its place; getPosition and
      // getDuration read the resulting "start" and "end" keys.
      if (end == 0L) {
         end = remoteMediaClient.getStreamDuration();
      }

      Map<String, Long> kv = new HashMap<>();
      kv.put("start", start);
      kv.put("end", end);
      return kv;
   }

   /**
    * Runs on the UI handler after the debounce delay, seeking the receiver to a position given in
    * seconds.
    */
   final class SeekTask implements Runnable {
      private final double position;

      public SeekTask(double position) {
         this.position = position;
      }

      @Override
      public final void run() {
         CastSession session = CastJavascriptBridge.this.castContext.getSessionManager().getCurrentCastSession();
         RemoteMediaClient remoteMediaClient = session != null ? session.getRemoteMediaClient() : null;
         if (remoteMediaClient != null && remoteMediaClient.hasMediaSession()) {
            // Seconds become whole milliseconds by truncation, so 12.3456 gives 12345, and the
            // play resume state makes the receiver play after seeking even if it was paused.
            remoteMediaClient
               .seek(new MediaSeekOptions.Builder().setPosition((long)(this.position * 1000L))
                  .setResumeState(MediaSeekOptions.RESUME_STATE_PLAY).build())
               .addStatusListener(result -> {
                  // The flag is cleared on any result, while the page is only notified of seeks
                  // that succeeded.
                  CastJavascriptBridge.this.mediaClientListener.isSeeking = false;
                  if (result.isSuccess()) {
                     CastJavascriptBridge.this.playerStateSender.executor.execute("playerInstance.plugins.casting." + "triggerSeeked();", true, true);
                  }
               });
         } else {
            // With no media session nothing is sent, but the flag set by seek is still cleared.
            CastJavascriptBridge.this.mediaClientListener.isSeeking = false;
         }
      }
   }
}
