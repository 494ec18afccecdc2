/*
 * Builds the POST request that starts a medical scribe stream. It sets a fixed path, adds optional
 * transcribe headers taken from the request fields, and takes its body from the event-stream body
 * serializer, which also updates the context's signing settings.
 */
package aws.sdk.kotlin.services.transcribestreaming.serde

import aws.sdk.kotlin.services.transcribestreaming.model.StartMedicalScribeStreamRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerializer
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.headers
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class StartMedicalScribeStreamOperationSerializer : HttpSerializer.Streaming<StartMedicalScribeStreamRequest> {
    override suspend fun serialize(context: ExecutionContext, input: StartMedicalScribeStreamRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url {
            path.encoded = "/medical-scribe-stream"
        }
        builder.headers {
            // Each header is added only when its field is non-null; enum-like fields send their
            // value string, and the sample rate is sent as decimal text, so 16000 becomes "16000".
            input.languageCode?.let { append("x-amzn-transcribe-language-code", it.value) }
            input.mediaEncoding?.let { append("x-amzn-transcribe-media-encoding", it.value) }
            input.mediaSampleRateHertz?.let { append("x-amzn-transcribe-sample-rate", it.toString()) }
            input.sessionId?.let { append("x-amzn-transcribe-session-id", it) }
        }
        builder.body = serializeStartMedicalScribeStreamOperationBody(context, input)
        // Content-Type is set only for a non-empty body, and setMissing keeps any value that is
        // already present.
        if (builder.body !is HttpBody.Empty) {
            builder.headers.setMissing("Content-Type", "application/vnd.amazon.eventstream")
        }
        return builder
    }
}
