package com.jwplayer.ads.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.jwplayer.vmap.ImaSdkSettingsJson;

import org.json.JSONException;

/**
 * This class allows developers to configure IMA SDK behavior. This includes the session, ppid,
 * redirects, language, player identification, ad break auto play and debug mode.
 *
 * @see ImaAdTagConfig
 * @see ImaAdConfig
 */
public class ImaSdkSettings implements Parcelable {

    /* Gets the session ID. */
    public final String sessionId;

    /**
     * The ppid is used to enable ads personalization.
     */
     public final String ppid;

    /**
     * Upper limit on the number of ad redirects, passed to the IMA SDK as it is with no range
     * check.
     */
    public final int maxRedirects;

    /**
     * This is the language in which to play the ad.
     */
    public final String language;

    /**
     * Determine if the IMA plugin is restricted to custom player only.
     */
    public final boolean restrictsToCustomPlayer;

    /**
     * This is the identifier to the IMA SDK.
     */
    public final String playerType;

    /**
     * This is the identifier to the IMA SDK.
     */
    public final String playerVersion;

    /**
     * This is determine if it can automatically play an ad.
     */
    public final boolean autoPlayAdBreaks;

    /**
     * Determines if IMA debugging is turned on.
     */
    public final boolean debugMode;

    /**
     * Constructor that takes in different parameters.

     * @param mSessionId This is the session ID.
     * @param mPpid This is the ppid ID.
     * @param mMaxRedirects This is the max number of redirects.
     * @param mLanguage This is the language.
     * @param mDoesRestrictToCustomPlayer This is to define if it restricts to custom player.
     * @param mPlayerType This is the type of player.
     * @param mPlayerVersion This is the player version.
     * @param mAutoPlayAdBreaks This is for auto play.
     * @param mDebugMode This is for debug mode.
     */
    public ImaSdkSettings(final String mSessionId, final String mPpid, final int mMaxRedirects,
                          final String mLanguage, final boolean mDoesRestrictToCustomPlayer,
                          final String mPlayerType, final String mPlayerVersion,
                          final boolean mAutoPlayAdBreaks, final boolean mDebugMode){
        // The constructor checks no values; null strings and any redirect count are stored as
        // given.
        this.sessionId = mSessionId;
        this.ppid = mPpid;
        this.maxRedirects = mMaxRedirects;
        this.language = mLanguage;
        this.restrictsToCustomPlayer = mDoesRestrictToCustomPlayer;
        this.playerType = mPlayerType;
        this.playerVersion = mPlayerVersion;
        this.autoPlayAdBreaks = mAutoPlayAdBreaks;
        this.debugMode = mDebugMode;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serialized through its own JSON converter rather than field by field, so the reader must
        // use the same converter.
        ImaSdkSettingsJson converter = new ImaSdkSettingsJson();
        dest.writeString(converter.toJson(this).toString());
    }

    public static final Parcelable.Creator<ImaSdkSettings> CREATOR =
            new Parcelable.Creator<ImaSdkSettings>() {
                @Override
                public ImaSdkSettings createFromParcel(Parcel in) {
                    // Reads the JSON string written by writeToParcel.
                    ImaSdkSettingsJson converter = new ImaSdkSettingsJson();
                    ImaSdkSettings config = null;
                    String json = in.readString();

                    try {
                        config = converter.parseJson(json);
                    } catch (JSONException e) {
                        // When the JSON cannot be parsed, the error is logged and the creator
                        // returns null.
                        e.printStackTrace();
                    }
                    return config;
                }

                @Override
                public ImaSdkSettings[] newArray(int size) {
                    return new ImaSdkSettings[size];
                }
            };
}
