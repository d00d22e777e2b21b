/*
 * Carries an audio file's path and caption as public fields with matching getters.
 */
package com.hubengagesdk.hemediapicker.album;

/**
 * A picked audio file.
 */
public class AudioFile {
    public String filePath;
    public String caption;

    public String getFilePath() {
        return filePath;
    }

    public String getCaption() {
        return caption;
    }
}
