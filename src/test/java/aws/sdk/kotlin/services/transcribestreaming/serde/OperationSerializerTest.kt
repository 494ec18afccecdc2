/*
 * Runs the three streaming operation serializers end to end. Each test builds a request,
 * serializes it with a fresh ExecutionContext, and checks method, path and headers. It then
 * completes the request signature and reads the event-stream body. signedMessages and frames
 * decode the body as a receiver would. Each outer frame carries a :chunk-signature header and
 * wraps exactly one inner event message, whose headers and payload are returned for checking. The
 * chain starts at requestSignature, and each link is SHA-256 over the prior link and then the
 * outer payload, so frames must be checked in order. serializers lists all three operations so
 * that edge cases run against each.
 */
package aws.sdk.kotlin.services.transcribestreaming.serde

import aws.sdk.kotlin.services.transcribestreaming.model.*
import aws.smithy.kotlin.runtime.auth.awssigning.AwsSigningAttributes
import aws.smithy.kotlin.runtime.auth.awssigning.HashSpecification
import aws.smithy.kotlin.runtime.auth.awssigning.defaultAwsSigner
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.fold
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.zip.CRC32
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

class OperationSerializerTest {
    /**
     * This is the first link of the signature chain; any fixed bytes work, because every later
     * link is recomputed from it.
     */
    private val requestSignature = "request-signature".encodeToByteArray()

    @Test
    fun callAnalyticsRequestCarriesHeadersAndSignedAudioFrames() = runBlocking {
        // Uses runBlocking's context, so the RequestSignature deferred made during serialization
        // becomes a child of this job, which signedMessages checks.
        val context = ExecutionContext(coroutineContext)
        val request = StartCallAnalyticsStreamTranscriptionRequest(
            audioStream = flowOf(AudioStream.AudioEvent(AudioEvent(byteArrayOf(1, 2))), AudioStream.AudioEvent(AudioEvent(byteArrayOf(3)))),
            languageCode = CallAnalyticsLanguageCode.EnGb,
            mediaEncoding = MediaEncoding.Pcm,
            mediaSampleRateHertz = 16000,
            sessionId = "session-1",
        )
        val builder = StartCallAnalyticsStreamTranscriptionOperationSerializer().serialize(context, request)
        assertEquals(HttpMethod.POST, builder.method)
        assertEquals("/call-analytics-stream-transcription", builder.url.path.encoded)
        // The headers are compared as a list, so their order matters as well as their content.
        assertEquals(
            listOf(
                "x-amzn-transcribe-language-code" to "en-GB",
                "x-amzn-transcribe-media-encoding" to "pcm",
                "x-amzn-transcribe-sample-rate" to "16000",
                "x-amzn-transcribe-session-id" to "session-1",
                "Content-Type" to "application/vnd.amazon.eventstream",
            ),
            builder.headers.entries,
        )
        val messages = signedMessages(context, builder)
        assertEquals(listOf("AudioEvent", "AudioEvent"), messages.map { it.first[":event-type"] })
        // Audio bytes arrive unchanged as the inner payload.
        assertContentEquals(byteArrayOf(1, 2), messages[0].second)
        assertContentEquals(byteArrayOf(3), messages[1].second)
    }

    @Test
    fun medicalRequestCarriesHeadersAndConfigurationEvent() = runBlocking {
        val context = ExecutionContext(coroutineContext)
        val request = StartMedicalStreamTranscriptionRequest(
            audioStream = flowOf(
                AudioStream.AudioEvent(AudioEvent(byteArrayOf(7))),
                AudioStream.ConfigurationEvent(ConfigurationEvent(listOf(ChannelDefinition(0, ParticipantRole.Agent), ChannelDefinition(1, ParticipantRole.Customer)))),
            ),
            languageCode = LanguageCode.EnUs,
            specialty = Specialty.Primarycare,
            showSpeakerLabel = true,
        )
        // This operation carries audio and configuration events in one AudioStream flow, and they
        // come out in flow order.
        val builder = StartMedicalStreamTranscriptionOperationSerializer().serialize(context, request)
        assertEquals("/medical-stream-transcription", builder.url.path.encoded)
        assertEquals("en-US", builder.headers["x-amzn-transcribe-language-code"])
        // Enum and boolean members become header strings: Primarycare gives "PRIMARYCARE" and true
        // gives "true".
        assertEquals("PRIMARYCARE", builder.headers["x-amzn-transcribe-specialty"])
        assertEquals("true", builder.headers["x-amzn-transcribe-show-speaker-label"])
        assertEquals("application/vnd.amazon.eventstream", builder.headers["Content-Type"])
        val messages = signedMessages(context, builder)
        assertContentEquals(byteArrayOf(7), messages[0].second)
        assertEquals("ConfigurationEvent", messages[1].first[":event-type"])
        // The channel definitions are written in list order, each with ChannelId before
        // ParticipantRole.
        assertEquals(
            """{"ChannelDefinitions":[{"ChannelId":0,"ParticipantRole":"AGENT"},{"ChannelId":1,"ParticipantRole":"CUSTOMER"}]}""",
            messages[1].second.decodeToString(),
        )
    }

    @Test
    fun medicalScribeRequestCarriesSessionControlAndConfigurationEvents() = runBlocking {
        val context = ExecutionContext(coroutineContext)
        val request = StartMedicalScribeStreamRequest(
            inputStream = flowOf(
                MedicalScribeInputStream.AudioEvent(AudioEvent(byteArrayOf(9))),
                MedicalScribeInputStream.ConfigurationEvent(MedicalScribeConfigurationEvent(listOf(MedicalScribeChannelDefinition(0, MedicalScribeParticipantRole.Clinician)))),
                MedicalScribeInputStream.SessionControlEvent(MedicalScribeSessionControlEvent(MedicalScribeSessionControlEventType.EndOfSession)),
            ),
            mediaSampleRateHertz = 8000,
        )
        val builder = StartMedicalScribeStreamOperationSerializer().serialize(context, request)
        assertEquals("/medical-scribe-stream", builder.url.path.encoded)
        // Only the sample rate is set, so the only headers are that one and Content-Type; unset
        // members add no header.
        assertEquals(listOf("x-amzn-transcribe-sample-rate" to "8000", "Content-Type" to "application/vnd.amazon.eventstream"), builder.headers.entries)
        val messages = signedMessages(context, builder)
        assertEquals(listOf("AudioEvent", "ConfigurationEvent", "SessionControlEvent"), messages.map { it.first[":event-type"] })
        assertContentEquals(byteArrayOf(9), messages[0].second)
        assertEquals("""{"ChannelDefinitions":[{"ChannelId":0,"ParticipantRole":"CLINICIAN"}]}""", messages[1].second.decodeToString())
        // The session control type EndOfSession is written as "END_OF_SESSION".
        assertEquals("""{"Type":"END_OF_SESSION"}""", messages[2].second.decodeToString())
    }

    @Test
    fun requestWithNothingSetSendsNoHeaderAndAnEmptyUnsignedBody() = runBlocking {
        // Requests hold no stream and no other members. The body serializers return HttpBody.Empty
        // before touching the context, so none of the signing attributes exist.
        for (serialize in serializers(null, null)) {
            val context = ExecutionContext(coroutineContext)
            val builder = serialize(context)
            assertEquals(emptyList(), builder.headers.entries)
            assertEquals(HttpBody.Empty, builder.body)
            assertNull(context[AwsSigningAttributes.HashSpecification])
            assertNull(context[AwsSigningAttributes.Signer])
            assertNull(context[AwsSigningAttributes.RequestSignature])
        }
    }

    @Test
    fun unknownEventFailsWhenTheBodyIsRead() = runBlocking {
        // Serialization itself succeeds with an SdkUnknown event, because events are mapped
        // lazily; the failure appears only when the body is collected.
        for (serialize in serializers(flowOf(AudioStream.SdkUnknown), flowOf(MedicalScribeInputStream.SdkUnknown))) {
            val context = ExecutionContext(coroutineContext)
            val body = serialize(context).body as HttpBody.EventStream
            // sign awaits this deferred before reading any event. Without completing it, collect
            // would suspend forever instead of throwing.
            context[AwsSigningAttributes.RequestSignature]!!.complete(requestSignature)
            assertFailsWith<IllegalStateException> { body.frames.collect() }
        }
    }

    /**
     * There is one lambda per operation, each building a request with only its stream set. The
     * call-analytics and medical-transcription requests share the audio flow.
     */
    private fun serializers(audio: Flow<AudioStream>?, scribe: Flow<MedicalScribeInputStream>?) = listOf<suspend (ExecutionContext) -> HttpRequestBuilder>(
        { StartCallAnalyticsStreamTranscriptionOperationSerializer().serialize(it, StartCallAnalyticsStreamTranscriptionRequest(audio)) },
        { StartMedicalStreamTranscriptionOperationSerializer().serialize(it, StartMedicalStreamTranscriptionRequest(audio)) },
        { StartMedicalScribeStreamOperationSerializer().serialize(it, StartMedicalScribeStreamRequest(scribe)) },
    )

    /**
     * Checks the signing attributes that the body serializer set, completes the request signature as
     * the caller's signing step does, reads the body, checks each frame's `:chunk-signature` chain
     * and gives the inner messages' headers and payloads.
     */
    private suspend fun signedMessages(context: ExecutionContext, builder: HttpRequestBuilder): List<Pair<Map<String, Any>, ByteArray>> {
        assertEquals(HashSpecification.EmptyBody, context[AwsSigningAttributes.HashSpecification])
        assertEquals(defaultAwsSigner, context[AwsSigningAttributes.Signer])
        val deferred = context[AwsSigningAttributes.RequestSignature]!!
        // Serialization only creates the deferred; completing it is left to the caller.
        assertFalse(deferred.isCompleted)
        // This proves the deferred was created with the calling job as its parent, so cancelling
        // that job cancels it.
        assertTrue(deferred in context.coroutineContext.job.children)
        deferred.complete(requestSignature)
        // All emitted chunks are joined so that frames parses the body as one buffer, whatever way
        // the bytes were split across emissions.
        val body = (builder.body as HttpBody.EventStream).frames.fold(ByteArray(0)) { all, frame -> all + frame }
        var prior = requestSignature
        return frames(body).map { (headers, payload) ->
            val signature = MessageDigest.getInstance("SHA-256").run { update(prior); digest(payload) }
            assertContentEquals(signature, headers[":chunk-signature"] as ByteArray)
            prior = signature
            // Each outer payload must hold exactly one encoded inner frame; single fails on zero
            // frames or several.
            val inner = frames(payload).single()
            assertEquals("event", inner.first[":message-type"])
            val audio = inner.first[":event-type"] == "AudioEvent"
            // Audio events carry raw bytes; every other event type carries JSON.
            assertEquals(if (audio) "application/octet-stream" else "application/json", inner.first[":content-type"])
            inner
        }
    }
}

/** Splits event-stream bytes into frames, checking both CRCs; a string header gives a String, a byte-array one a ByteArray. */
internal fun frames(bytes: ByteArray): List<Pair<Map<String, Any>, ByteArray>> {
    // ByteBuffer reads big-endian by default, which matches the DataOutputStream writes in
    // Message.encode.
    val buffer = ByteBuffer.wrap(bytes)
    val result = mutableListOf<Pair<Map<String, Any>, ByteArray>>()
    while (buffer.hasRemaining()) {
        // The frame start is kept because the header end, payload length and both CRC ranges are
        // measured from it.
        val start = buffer.position()
        val total = buffer.int
        val headersLength = buffer.int
        // The prelude CRC covers only the first 8 bytes, the total length and the headers length.
        assertEquals(crc32(bytes, start, 8), buffer.int)
        val headers = mutableMapOf<String, Any>()
        // Headers fill headersLength bytes after the 12-byte prelude. Each header is a 1-byte name
        // length, the name, a 1-byte type, a 2-byte value length and the value.
        while (buffer.position() < start + 12 + headersLength) {
            val name = ByteArray(buffer.get().toInt()).also { buffer.get(it) }.decodeToString()
            val type = buffer.get().toInt()
            val value = ByteArray(buffer.short.toInt()).also { buffer.get(it) }
            // Type 7 is how HeaderValue.String is written; any other type, such as 6 for
            // :chunk-signature, stays as raw bytes.
            headers[name] = if (type == 7) value.decodeToString() else value
        }
        // Payload length is the total minus the 12-byte prelude, the headers and the 4-byte
        // message CRC. For example, total 40 with headersLength 20 gives a 4-byte payload.
        val payload = ByteArray(total - 16 - headersLength).also { buffer.get(it) }
        // The message CRC covers every byte of the frame before it.
        assertEquals(crc32(bytes, start, total - 4), buffer.int)
        result.add(headers to payload)
    }
    return result
}

/**
 * CRC32 yields a Long from 0 to 2^32-1; toInt keeps its low 32 bits, which match the int read back
 * from the frame.
 */
private fun crc32(bytes: ByteArray, start: Int, length: Int): Int = CRC32().apply { update(bytes, start, length) }.value.toInt()
