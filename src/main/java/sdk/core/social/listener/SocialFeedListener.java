package sdk.core.social.listener;

/**
 * Receives the actions taken on a social post row.
 */
public interface SocialFeedListener {
}
