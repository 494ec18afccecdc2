/*
 * Hold the settings of the three streaming operations as read-only constructor properties, with
 * the audio or scribe events supplied as a Kotlin Flow. The flow is cold: the body serializer maps
 * over it, so events are produced only when the request body's frames are collected, and with no
 * flow the call-analytics body is empty.
 */
package aws.sdk.kotlin.services.transcribestreaming.model

import kotlinx.coroutines.flow.Flow

// Every setting defaults to null, and a null setting sends no header.

class StartCallAnalyticsStreamTranscriptionRequest(
    val audioStream: Flow<AudioStream>? = null,
    val contentIdentificationType: ContentIdentificationType? = null,
    val contentRedactionType: ContentRedactionType? = null,
    val enablePartialResultsStabilization: Boolean? = null,
    val identifyLanguage: Boolean? = null,
    val languageCode: CallAnalyticsLanguageCode? = null,
    val languageModelName: String? = null,
    val languageOptions: String? = null,
    val mediaEncoding: MediaEncoding? = null,
    val mediaSampleRateHertz: Int? = null,
    val partialResultsStability: PartialResultsStability? = null,
    val piiEntityTypes: String? = null,
    val preferredLanguage: CallAnalyticsLanguageCode? = null,
    val sessionId: String? = null,
    val vocabularyFilterMethod: VocabularyFilterMethod? = null,
    val vocabularyFilterName: String? = null,
    val vocabularyFilterNames: String? = null,
    val vocabularyName: String? = null,
    val vocabularyNames: String? = null,
)

/**
 * Takes the same AudioStream events as call analytics, so its configuration event carries
 * ChannelDefinition with agent and customer roles.
 */
class StartMedicalStreamTranscriptionRequest(
    val audioStream: Flow<AudioStream>? = null,
    val contentIdentificationType: MedicalContentIdentificationType? = null,
    val enableChannelIdentification: Boolean? = null,
    val languageCode: LanguageCode? = null,
    val mediaEncoding: MediaEncoding? = null,
    val mediaSampleRateHertz: Int? = null,
    val numberOfChannels: Int? = null,
    val sessionId: String? = null,
    val showSpeakerLabel: Boolean? = null,
    val specialty: Specialty? = null,
    val type: Type? = null,
    val vocabularyName: String? = null,
)

/**
 * Uses its own MedicalScribeInputStream events, which can also carry a session control event such
 * as end of session.
 */
class StartMedicalScribeStreamRequest(
    val inputStream: Flow<MedicalScribeInputStream>? = null,
    val languageCode: LanguageCode? = null,
    val mediaEncoding: MediaEncoding? = null,
    val mediaSampleRateHertz: Int? = null,
    val sessionId: String? = null,
)
