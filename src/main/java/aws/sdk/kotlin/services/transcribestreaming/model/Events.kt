package aws.sdk.kotlin.services.transcribestreaming.model

/** The events of an audio stream; each variant holds its event as value. */
sealed class AudioStream {
    data class AudioEvent(val value: aws.sdk.kotlin.services.transcribestreaming.model.AudioEvent) : AudioStream()
    data class ConfigurationEvent(val value: aws.sdk.kotlin.services.transcribestreaming.model.ConfigurationEvent) : AudioStream()
    data object SdkUnknown : AudioStream()
}

/** The events of a medical scribe stream; each variant holds its event as value. */
sealed class MedicalScribeInputStream {
    data class AudioEvent(val value: aws.sdk.kotlin.services.transcribestreaming.model.AudioEvent) : MedicalScribeInputStream()
    data class SessionControlEvent(val value: MedicalScribeSessionControlEvent) : MedicalScribeInputStream()
    data class ConfigurationEvent(val value: MedicalScribeConfigurationEvent) : MedicalScribeInputStream()
    data object SdkUnknown : MedicalScribeInputStream()
}

class AudioEvent(val audioChunk: ByteArray? = null)

data class ConfigurationEvent(val channelDefinitions: List<ChannelDefinition>? = null)

data class ChannelDefinition(val channelId: Int, val participantRole: ParticipantRole)

data class MedicalScribeSessionControlEvent(val type: MedicalScribeSessionControlEventType? = null)

data class MedicalScribeConfigurationEvent(val channelDefinitions: List<MedicalScribeChannelDefinition>? = null)
