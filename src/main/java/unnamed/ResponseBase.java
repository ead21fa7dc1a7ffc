package unnamed;

/**
 * Base of the report beans (AdPosResult, AdErrorResponse, ErrorInfo) that AdEventReporter.reportSerialized sends:
 * each subclass names its JSON fields with @JSONField, and JsonFieldPreFilter keeps only those.
 */
public abstract class ResponseBase {
}
