/*
 * Builds the HTTP request for a call-analytics streaming transcription: a POST to a fixed path,
 * with each non-null request setting sent as its own header. The body and its signing setup come
 * from the body serializer, which receives the same execution context. The event-stream content
 * type is added only when a body exists.
 */
package aws.sdk.kotlin.services.transcribestreaming.serde

import aws.sdk.kotlin.services.transcribestreaming.model.StartCallAnalyticsStreamTranscriptionRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerializer
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class StartCallAnalyticsStreamTranscriptionOperationSerializer : HttpSerializer.Streaming<StartCallAnalyticsStreamTranscriptionRequest> {
    override suspend fun serialize(context: ExecutionContext, input: StartCallAnalyticsStreamTranscriptionRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url.path.encoded = "/call-analytics-stream-transcription"

        // A header is added only when its field is non-null. Enum fields send their wire string
        // through `.value`, and string fields are sent as they are.
        input.contentIdentificationType?.let {
            builder.headers.append("x-amzn-transcribe-content-identification-type", it.value)
        }
        input.contentRedactionType?.let {
            builder.headers.append("x-amzn-transcribe-content-redaction-type", it.value)
        }
        // Booleans are sent through toString, so true becomes "true".
        input.enablePartialResultsStabilization?.let {
            builder.headers.append("x-amzn-transcribe-enable-partial-results-stabilization", it.toString())
        }
        input.identifyLanguage?.let {
            builder.headers.append("x-amzn-transcribe-identify-language", it.toString())
        }
        input.languageCode?.let {
            builder.headers.append("x-amzn-transcribe-language-code", it.value)
        }
        input.languageModelName?.let {
            builder.headers.append("x-amzn-transcribe-language-model-name", it)
        }
        input.languageOptions?.let {
            builder.headers.append("x-amzn-transcribe-language-options", it)
        }
        input.mediaEncoding?.let {
            builder.headers.append("x-amzn-transcribe-media-encoding", it.value)
        }
        // The sample rate is an integer sent as decimal text, for example 16000 becomes "16000".
        input.mediaSampleRateHertz?.let {
            builder.headers.append("x-amzn-transcribe-sample-rate", it.toString())
        }
        input.partialResultsStability?.let {
            builder.headers.append("x-amzn-transcribe-partial-results-stability", it.value)
        }
        // List-like settings such as these entity types or the vocabulary names are sent as the
        // single string the caller supplied, and this code neither splits nor joins them.
        input.piiEntityTypes?.let {
            builder.headers.append("x-amzn-transcribe-pii-entity-types", it)
        }
        input.preferredLanguage?.let {
            builder.headers.append("x-amzn-transcribe-preferred-language", it.value)
        }
        input.sessionId?.let {
            builder.headers.append("x-amzn-transcribe-session-id", it)
        }
        input.vocabularyFilterMethod?.let {
            builder.headers.append("x-amzn-transcribe-vocabulary-filter-method", it.value)
        }
        input.vocabularyFilterName?.let {
            builder.headers.append("x-amzn-transcribe-vocabulary-filter-name", it)
        }
        input.vocabularyFilterNames?.let {
            builder.headers.append("x-amzn-transcribe-vocabulary-filter-names", it)
        }
        input.vocabularyName?.let {
            builder.headers.append("x-amzn-transcribe-vocabulary-name", it)
        }
        input.vocabularyNames?.let {
            builder.headers.append("x-amzn-transcribe-vocabulary-names", it)
        }
        // Besides building the body, this call writes signing attributes into the context. It must
        // run with the same context the request is signed with.
        builder.body = serializeStartCallAnalyticsStreamTranscriptionOperationBody(context, input)

        // When there is no audio stream the body is empty and no Content-Type is sent. setMissing
        // leaves any Content-Type that is already present in place.
        if (builder.body !is HttpBody.Empty) {
            builder.headers.setMissing("Content-Type", "application/vnd.amazon.eventstream")
        }

        return builder
    }
}
