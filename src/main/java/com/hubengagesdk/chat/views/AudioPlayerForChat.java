package com.hubengagesdk.chat.views;

/**
 * The chat's audio playing; its listener is told about playback.
 */
public class AudioPlayerForChat {

    /**
     * Told about playback of a chat audio message.
     */
    public interface PlayerListener {
    }
}
