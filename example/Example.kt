// The library's start: runs each of the six jobs on files given to it, doing the caller's part. See
// the README for the command and its arguments.
package example

import aws.sdk.kotlin.services.transcribestreaming.model.*
import aws.sdk.kotlin.services.transcribestreaming.serde.*
import aws.smithy.kotlin.runtime.auth.awssigning.AwsSigningAttributes
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.runBlocking
import java.io.File
import kotlin.coroutines.coroutineContext

/**
 * Sent as sessionId in all three stream requests.
 */
private const val SESSION_ID = "example-session-1"

/**
 * The first argument picks the job and the second optionally names the input file; no arguments
 * fall through to the usage line.
 */
fun main(args: Array<String>) = runBlocking {
    // The whole file is read at once. Without a second argument it is null, so the parsing jobs
    // fail at file!! while the stream jobs run with no audio.
    val file = args.getOrNull(1)?.let { File(it).readBytes() }
    when (args.firstOrNull()) {
        "utterance-event" -> println(deserializeUtteranceEventPayload(file!!))
        "medical-result" -> println(deserializeMedicalResultDocument(JsonDeserializer(file!!)))
        "channel-definition" -> {
            // Parses, prints, then re-serializes the definition, so the JSON written back can be
            // compared with the input.
            val definition = deserializeMedicalScribeChannelDefinitionDocument(JsonDeserializer(file!!))
            println(definition)
            val serializer = JsonSerializer()
            serializeMedicalScribeChannelDefinitionDocument(serializer, definition)
            println(serializer.toByteArray().decodeToString())
        }
        "call-analytics" -> stream(args, file) { chunks ->
            val request = StartCallAnalyticsStreamTranscriptionRequest(
                audioStream = chunks?.let { audioStream(it) }, languageCode = CallAnalyticsLanguageCode.EnUs,
                mediaEncoding = MediaEncoding.Pcm, mediaSampleRateHertz = 16000, sessionId = SESSION_ID,
            )
            // this is the context that stream created; any signing attributes stored on it while
            // serializing are read back by stream.
            StartCallAnalyticsStreamTranscriptionOperationSerializer().serialize(this, request)
        }
        "medical" -> stream(args, file) { chunks ->
            val request = StartMedicalStreamTranscriptionRequest(
                audioStream = chunks?.let { audioStream(it) }, languageCode = LanguageCode.EnUs,
                mediaEncoding = MediaEncoding.Pcm, mediaSampleRateHertz = 16000, sessionId = SESSION_ID,
                specialty = Specialty.Primarycare, type = Type.Conversation,
            )
            StartMedicalStreamTranscriptionOperationSerializer().serialize(this, request)
        }
        "medical-scribe" -> stream(args, file) { chunks ->
            val channels = listOf(MedicalScribeChannelDefinition(0, MedicalScribeParticipantRole.Clinician), MedicalScribeChannelDefinition(1, MedicalScribeParticipantRole.Patient))
            // Audio events come first, then the clinician/patient channel configuration, then end
            // of session. With no file, events stays null.
            val events = chunks?.map { MedicalScribeInputStream.AudioEvent(AudioEvent(it)) }?.plus(
                listOf(
                    MedicalScribeInputStream.ConfigurationEvent(MedicalScribeConfigurationEvent(channels)),
                    MedicalScribeInputStream.SessionControlEvent(MedicalScribeSessionControlEvent(MedicalScribeSessionControlEventType.EndOfSession)),
                ),
            )
            val request = StartMedicalScribeStreamRequest(
                inputStream = events?.asFlow(), languageCode = LanguageCode.EnUs,
                mediaEncoding = MediaEncoding.Pcm, mediaSampleRateHertz = 16000, sessionId = SESSION_ID,
            )
            StartMedicalScribeStreamOperationSerializer().serialize(this, request)
        }
        else -> println("usage: see README.md")
    }
}

/**
 * One AudioEvent per chunk, then one ConfigurationEvent naming channel 0 agent and channel 1
 * customer. Both the call-analytics and medical jobs use it.
 */
private fun audioStream(chunks: List<ByteArray>) =
    (chunks.map { AudioStream.AudioEvent(AudioEvent(it)) } + AudioStream.ConfigurationEvent(
        ConfigurationEvent(listOf(ChannelDefinition(0, ParticipantRole.Agent), ChannelDefinition(1, ParticipantRole.Customer))),
    )).asFlow()

/**
 * Serializes the request that [serialize] builds from the audio in chunks of at most 4096 bytes,
 * prints its method, path and headers, then, with AUDIO and OUT, signs it and writes its body to OUT.
 */
private suspend fun stream(args: Array<String>, audio: ByteArray?, serialize: suspend ExecutionContext.(List<ByteArray>?) -> HttpRequestBuilder) {
    val context = ExecutionContext(coroutineContext)
    // 10000 bytes give starts 0, 4096 and 8192, and pieces of 4096, 4096 and 1808 bytes. An empty
    // file gives an empty list, not null.
    val chunks = audio?.let { bytes -> (bytes.indices step 4096).map { bytes.copyOfRange(it, minOf(it + 4096, bytes.size)) } }
    val builder = context.serialize(chunks)
    // The request line, then one line per header; these same lines are what gets signed below.
    val lines = listOf("${builder.method} ${builder.url.path.encoded}") + builder.headers.entries.map { (name, value) -> "$name: $value" }
    lines.forEach(::println)
    // A body that is not an event stream ends the job after printing, and the output path is never
    // used.
    val body = builder.body as? HttpBody.EventStream ?: return
    // The caller's signing step: the context's signer over the request as printed.
    val signature = context[AwsSigningAttributes.Signer]!!.signChunk(lines.joinToString("\n").encodeToByteArray(), ByteArray(0))
    // The message signing chained onto the body waits for this deferred, so it must be completed
    // before the frames are collected.
    context[AwsSigningAttributes.RequestSignature]!!.complete(signature)
    println("request signature: ${signature.toHexString()}")
    var written = 0
    // The third argument must be present here. The file is created or truncated, and the count
    // sums every frame's size.
    File(args[2]).outputStream().use { out -> body.frames.collect { out.write(it); written += it.size } }
    println("wrote $written bytes to ${args[2]}")
}
