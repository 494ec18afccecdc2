/*
 * Turns the request's audio stream into a streaming event-stream HTTP body, one framed message per
 * audio or configuration event. Before building the body it writes signing settings into the
 * shared execution context, so each message is signed as it is sent. The flow is cold, so each
 * event is encoded, signed and framed only while the body is being read.
 */
package aws.sdk.kotlin.services.transcribestreaming.serde

import aws.sdk.kotlin.services.transcribestreaming.model.AudioStream
import aws.sdk.kotlin.services.transcribestreaming.model.StartCallAnalyticsStreamTranscriptionRequest
import aws.smithy.kotlin.runtime.auth.awssigning.AwsSigningAttributes
import aws.smithy.kotlin.runtime.auth.awssigning.HashSpecification
import aws.smithy.kotlin.runtime.auth.awssigning.defaultAwsSigner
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

internal suspend fun serializeStartCallAnalyticsStreamTranscriptionOperationBody(context: ExecutionContext, input: StartCallAnalyticsStreamTranscriptionRequest): HttpBody {
    // A null stream yields an empty body, and none of the signing attributes below are set.
    val eventStream = input.audioStream ?: return HttpBody.Empty

    // event stream messages are signed with an empty body hash; the request signature is completed later
    context[AwsSigningAttributes.HashSpecification] = HashSpecification.EmptyBody
    context[AwsSigningAttributes.Signer] = defaultAwsSigner
    // The deferred is a child of the call's job, so cancelling the call also cancels a signature
    // still pending.
    context[AwsSigningAttributes.RequestSignature] = CompletableDeferred(context.coroutineContext.job)
    // The order matters: events become messages first, then they are signed, then encoded to
    // frames. Nothing runs until the body is consumed.
    return eventStream
        .map { encodeStartCallAnalyticsStreamTranscriptionAudioStreamEventMessage(it) }
        .sign(context)
        .encode()
        .asEventStreamHttpBody()
}

private fun encodeStartCallAnalyticsStreamTranscriptionAudioStreamEventMessage(input: AudioStream): Message {
    return buildMessage {
        // Every message is tagged as an event, whichever variant it carries.
        addHeader(":message-type", HeaderValue.String("event"))

        when (input) {
            is AudioStream.AudioEvent -> {
                addHeader(":event-type", HeaderValue.String("AudioEvent"))
                addHeader(":content-type", HeaderValue.String("application/octet-stream"))
                // Audio bytes go into the payload unchanged, matching the octet-stream content
                // type.
                payload = input.value.audioChunk
            }
            is AudioStream.ConfigurationEvent -> {
                addHeader(":event-type", HeaderValue.String("ConfigurationEvent"))
                addHeader(":content-type", HeaderValue.String("application/json"))
                payload = serializeConfigurationEventPayload(input.value)
            }
            is AudioStream.SdkUnknown -> throw IllegalStateException("cannot serialize the unknown event type!")
        }
    }
}
