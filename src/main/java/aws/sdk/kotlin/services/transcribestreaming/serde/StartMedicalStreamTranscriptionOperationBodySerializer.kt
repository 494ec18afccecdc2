/*
 * Turns the request's audio stream into an event-stream HTTP body. Each AudioStream event becomes
 * a Message whose headers and payload depend on its variant. The message flow is then signed and
 * encoded into bytes. Before building the body, the function stores signing attributes in the
 * execution context.
 */
package aws.sdk.kotlin.services.transcribestreaming.serde

import aws.sdk.kotlin.services.transcribestreaming.model.AudioStream
import aws.sdk.kotlin.services.transcribestreaming.model.StartMedicalStreamTranscriptionRequest
import aws.smithy.kotlin.runtime.auth.awssigning.AwsSigningAttributes
import aws.smithy.kotlin.runtime.auth.awssigning.defaultAwsSigner
import aws.smithy.kotlin.runtime.auth.awssigning.HashSpecification
import aws.smithy.kotlin.runtime.awsprotocol.eventstream.HeaderValue
import aws.smithy.kotlin.runtime.awsprotocol.eventstream.Message
import aws.smithy.kotlin.runtime.awsprotocol.eventstream.asEventStreamHttpBody
import aws.smithy.kotlin.runtime.awsprotocol.eventstream.buildMessage
import aws.smithy.kotlin.runtime.awsprotocol.eventstream.encode
import aws.smithy.kotlin.runtime.awsprotocol.eventstream.sign
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.job
import kotlinx.coroutines.flow.map

internal suspend fun serializeStartMedicalStreamTranscriptionOperationBody(context: ExecutionContext, input: StartMedicalStreamTranscriptionRequest): HttpBody {
    // With no audioStream the body is HttpBody.Empty and the signing attributes are never set; the
    // operation serializer checks for Empty before adding Content-Type.
    val payload = input.audioStream ?: return HttpBody.Empty
    context[AwsSigningAttributes.HashSpecification] = HashSpecification.EmptyBody
    context[AwsSigningAttributes.Signer] = defaultAwsSigner
    // The deferred is created with the current job as its parent, so cancelling that job also
    // cancels the pending signature.
    context[AwsSigningAttributes.RequestSignature] = CompletableDeferred(context.coroutineContext.job)
    // Flow.map is cold, so each event is encoded only when the body is collected, not when this
    // function returns.
    return payload.map { encodeStartMedicalStreamTranscriptionAudioStreamEventMessage(it) }.sign(context).encode().asEventStreamHttpBody()
}

/**
 * Every message gets the ":message-type" header "event", plus event and content types chosen by
 * the variant.
 */
private fun encodeStartMedicalStreamTranscriptionAudioStreamEventMessage(input: AudioStream): Message {
    return buildMessage {
        addHeader(":message-type", HeaderValue.String("event"))
        // An SdkUnknown event makes error() throw IllegalStateException, which fails collection of
        // the whole body flow.
        when (input) {
            is AudioStream.AudioEvent -> {
                addHeader(":event-type", HeaderValue.String("AudioEvent"))
                addHeader(":content-type", HeaderValue.String("application/octet-stream"))
                // Audio bytes go out as the payload unchanged.
                payload = input.value.audioChunk
            }
            is AudioStream.ConfigurationEvent -> {
                addHeader(":event-type", HeaderValue.String("ConfigurationEvent"))
                addHeader(":content-type", HeaderValue.String("application/json"))
                // The configuration is written as JSON, matching the content type set above.
                payload = serializeConfigurationEventPayload(input.value)
            }
            is AudioStream.SdkUnknown -> error("cannot serialize the unknown event type!")
        }
    }
}
