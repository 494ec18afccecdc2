/*
 * Builds the HTTP POST request for a medical stream transcription. The path is fixed, each
 * optional request field becomes a header, and the body comes from the body serializer. A field
 * adds its header only when it is non-null: enum values are written as their value string, and
 * booleans and numbers use toString. Content-Type is added only when a body exists.
 */
package aws.sdk.kotlin.services.transcribestreaming.serde

import aws.sdk.kotlin.services.transcribestreaming.model.StartMedicalStreamTranscriptionRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerializer
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.headers
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.operation.ExecutionContext

/**
 * Streaming serializer, because the body is an event flow and not a fixed payload.
 */
internal class StartMedicalStreamTranscriptionOperationSerializer : HttpSerializer.Streaming<StartMedicalStreamTranscriptionRequest> {

    override suspend fun serialize(context: ExecutionContext, input: StartMedicalStreamTranscriptionRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url {
            // The path is assigned as already-encoded text, so it is not escaped again.
            path.encoded = "/medical-stream-transcription"
        }
        builder.headers {
            input.contentIdentificationType?.let { append("x-amzn-transcribe-content-identification-type", it.value) }
        }
        builder.headers {
            // Booleans are written as "true" or "false".
            input.enableChannelIdentification?.let { append("x-amzn-transcribe-enable-channel-identification", it.toString()) }
        }
        builder.headers {
            input.languageCode?.let { append("x-amzn-transcribe-language-code", it.value) }
        }
        builder.headers {
            input.mediaEncoding?.let { append("x-amzn-transcribe-media-encoding", it.value) }
        }
        builder.headers {
            // A rate of 16000 is sent as "16000".
            input.mediaSampleRateHertz?.let { append("x-amzn-transcribe-sample-rate", it.toString()) }
        }
        builder.headers {
            input.numberOfChannels?.let { append("x-amzn-transcribe-number-of-channels", it.toString()) }
        }
        builder.headers {
            input.sessionId?.let { append("x-amzn-transcribe-session-id", it) }
        }
        builder.headers {
            input.showSpeakerLabel?.let { append("x-amzn-transcribe-show-speaker-label", it.toString()) }
        }
        builder.headers {
            input.specialty?.let { append("x-amzn-transcribe-specialty", it.value) }
        }
        builder.headers {
            input.type?.let { append("x-amzn-transcribe-type", it.value) }
        }
        builder.headers {
            input.vocabularyName?.let { append("x-amzn-transcribe-vocabulary-name", it) }
        }
        // The body serializer also writes signing attributes into this context, so it must receive
        // the same context that is used for the request.
        builder.body = serializeStartMedicalStreamTranscriptionOperationBody(context, input)
        // setMissing keeps any Content-Type already present; a null audioStream yields an Empty
        // body and no Content-Type.
        if (builder.body !is HttpBody.Empty) builder.headers.setMissing("Content-Type", "application/vnd.amazon.eventstream")
        return builder
    }
}
