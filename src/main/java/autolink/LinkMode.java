package autolink;

/**
 * The kind of a link found in text.
 */
public enum LinkMode {
    MODE_URL,
    MODE_EMAIL,
    MODE_HASHTAG,
    MODE_PHONE
}
