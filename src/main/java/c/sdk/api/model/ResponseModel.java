package c.sdk.api.model;

/**
 * An answer that completes itself once parsed.
 */
public interface ResponseModel {
    void prepare();
}
