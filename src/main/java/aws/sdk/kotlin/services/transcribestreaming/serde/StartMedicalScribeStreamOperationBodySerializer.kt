/*
 * Turns a medical scribe request's input event stream into an HTTP body of signed event-stream
 * frames. The body function first puts signing settings on the execution context. It then maps
 * each event through the message encoder, signs it, encodes it to bytes and wraps the resulting
 * flow as the body. A request with no input stream gets an empty body and leaves the context
 * unchanged. The encoder chooses headers and payload according to which event variant it receives.
 */
package aws.sdk.kotlin.services.transcribestreaming.serde

import aws.sdk.kotlin.services.transcribestreaming.model.MedicalScribeInputStream
import aws.sdk.kotlin.services.transcribestreaming.model.StartMedicalScribeStreamRequest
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
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.job

suspend fun serializeStartMedicalScribeStreamOperationBody(context: ExecutionContext, input: StartMedicalScribeStreamRequest): HttpBody {
    val eventStream = input.inputStream ?: return HttpBody.Empty
    // The request itself is signed with an empty-body hash because the stream content travels as
    // separately signed messages; RequestSignature starts as an uncompleted deferred whose parent
    // is the current job, so it is cancelled together with that job.
    context.set(AwsSigningAttributes.HashSpecification, HashSpecification.EmptyBody)
    context.set(AwsSigningAttributes.Signer, defaultAwsSigner)
    context.set(AwsSigningAttributes.RequestSignature, CompletableDeferred(context.coroutineContext.job))
    // map is lazy: events are encoded only as the body is collected, in stream order.
    // Each Message is signed before encode turns it into bytes.
    return eventStream
        .map { encodeStartMedicalScribeStreamMedicalScribeInputStreamEventMessage(it) }
        .sign(context)
        .encode()
        .asEventStreamHttpBody()
}

internal fun encodeStartMedicalScribeStreamMedicalScribeInputStreamEventMessage(input: MedicalScribeInputStream): Message {
    return buildMessage {
        // Every message has message-type "event", and event-type names the variant so the receiver
        // knows how to read the payload.
        addHeader(":message-type", HeaderValue.String("event"))
        // An SdkUnknown event throws IllegalStateException; because the mapping is lazy, this
        // happens while the body is being collected, not when it is built.
        when (input) {
            is MedicalScribeInputStream.AudioEvent -> {
                addHeader(":event-type", HeaderValue.String("AudioEvent"))
                addHeader(":content-type", HeaderValue.String("application/octet-stream"))
                // Audio bytes are sent unchanged as a raw payload, while the two control variants
                // are serialized as JSON.
                payload = input.value.audioChunk
            }
            is MedicalScribeInputStream.SessionControlEvent -> {
                addHeader(":event-type", HeaderValue.String("SessionControlEvent"))
                addHeader(":content-type", HeaderValue.String("application/json"))
                payload = serializeMedicalScribeSessionControlEventPayload(input.value)
            }
            is MedicalScribeInputStream.ConfigurationEvent -> {
                addHeader(":event-type", HeaderValue.String("ConfigurationEvent"))
                addHeader(":content-type", HeaderValue.String("application/json"))
                payload = serializeMedicalScribeConfigurationEventPayload(input.value)
            }
            is MedicalScribeInputStream.SdkUnknown -> throw IllegalStateException("cannot serialize the unknown event type!")
        }
    }
}
