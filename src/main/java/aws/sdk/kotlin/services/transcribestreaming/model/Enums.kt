/*
 * Maps the wire strings of the service's enumerated settings to Kotlin values. Each sealed class
 * names its known strings as data objects and keeps any other string in an SdkUnknown, so a value
 * read from the wire can be written back unchanged through value. The match in fromValue is exact
 * and case-sensitive, and covers only the listed objects, so a data object missing from that list
 * is never returned. Serializers write value, and the language-score reader calls fromValue on the
 * string it reads.
 */
package aws.sdk.kotlin.services.transcribestreaming.model

// Each enum holds its wire string as value; fromValue gives SdkUnknown for a string that no value has.

sealed class CallAnalyticsLanguageCode(open val value: String) {
    data object EnUs : CallAnalyticsLanguageCode("en-US")
    data object EnGb : CallAnalyticsLanguageCode("en-GB")
    data object EsUs : CallAnalyticsLanguageCode("es-US")
    data object FrCa : CallAnalyticsLanguageCode("fr-CA")
    data object FrFr : CallAnalyticsLanguageCode("fr-FR")
    data object EnAu : CallAnalyticsLanguageCode("en-AU")
    data object ItIt : CallAnalyticsLanguageCode("it-IT")
    data object DeDe : CallAnalyticsLanguageCode("de-DE")
    data object PtBr : CallAnalyticsLanguageCode("pt-BR")
    /**
     * A hand-built SdkUnknown("en-US") is not equal to EnUs even though both carry "en-US",
     * because equality also depends on the type; compare value when that matters.
     */
    data class SdkUnknown(override val value: String) : CallAnalyticsLanguageCode(value)

    companion object {
        /**
         * The list is rebuilt on each call and searched in order. A new known code needs both a
         * data object and an entry here, or fromValue returns SdkUnknown for it; "en-us" misses
         * because the match is case-sensitive.
         */
        fun fromValue(value: String): CallAnalyticsLanguageCode = listOf(EnUs, EnGb, EsUs, FrCa, FrFr, EnAu, ItIt, DeDe, PtBr).find { it.value == value } ?: SdkUnknown(value)
    }
}

/**
 * Identification and redaction both use "PII" but are separate types, so a value of one cannot be
 * passed where the other is expected.
 */
sealed class ContentIdentificationType(open val value: String) {
    data object Pii : ContentIdentificationType("PII")
    data class SdkUnknown(override val value: String) : ContentIdentificationType(value)

    companion object {
        fun fromValue(value: String): ContentIdentificationType = listOf(Pii).find { it.value == value } ?: SdkUnknown(value)
    }
}

sealed class ContentRedactionType(open val value: String) {
    data object Pii : ContentRedactionType("PII")
    data class SdkUnknown(override val value: String) : ContentRedactionType(value)

    companion object {
        fun fromValue(value: String): ContentRedactionType = listOf(Pii).find { it.value == value } ?: SdkUnknown(value)
    }
}

/**
 * Only en-US is listed, so fromValue turns every other code into SdkUnknown; the medical and
 * medical scribe requests take this type.
 */
sealed class LanguageCode(open val value: String) {
    data object EnUs : LanguageCode("en-US")
    data class SdkUnknown(override val value: String) : LanguageCode(value)

    companion object {
        fun fromValue(value: String): LanguageCode = listOf(EnUs).find { it.value == value } ?: SdkUnknown(value)
    }
}

/**
 * Wire strings are lower case, so "OGG-OPUS" becomes SdkUnknown.
 */
sealed class MediaEncoding(open val value: String) {
    data object Pcm : MediaEncoding("pcm")
    data object OggOpus : MediaEncoding("ogg-opus")
    data object Flac : MediaEncoding("flac")
    data class SdkUnknown(override val value: String) : MediaEncoding(value)

    companion object {
        fun fromValue(value: String): MediaEncoding = listOf(Pcm, OggOpus, Flac).find { it.value == value } ?: SdkUnknown(value)
    }
}

sealed class MedicalContentIdentificationType(open val value: String) {
    data object Phi : MedicalContentIdentificationType("PHI")
    data class SdkUnknown(override val value: String) : MedicalContentIdentificationType(value)

    companion object {
        fun fromValue(value: String): MedicalContentIdentificationType = listOf(Phi).find { it.value == value } ?: SdkUnknown(value)
    }
}

/**
 * Roles for the medical scribe channel definitions. A definition read without a role gets an
 * SdkUnknown from its builder rather than one of these.
 */
sealed class MedicalScribeParticipantRole(open val value: String) {
    data object Patient : MedicalScribeParticipantRole("PATIENT")
    data object Clinician : MedicalScribeParticipantRole("CLINICIAN")
    data class SdkUnknown(override val value: String) : MedicalScribeParticipantRole(value)

    companion object {
        fun fromValue(value: String): MedicalScribeParticipantRole = listOf(Patient, Clinician).find { it.value == value } ?: SdkUnknown(value)
    }
}

/**
 * END_OF_SESSION is the only listed type, and the example sends it as the last event of a scribe
 * stream.
 */
sealed class MedicalScribeSessionControlEventType(open val value: String) {
    data object EndOfSession : MedicalScribeSessionControlEventType("END_OF_SESSION")
    data class SdkUnknown(override val value: String) : MedicalScribeSessionControlEventType(value)

    companion object {
        fun fromValue(value: String): MedicalScribeSessionControlEventType = listOf(EndOfSession).find { it.value == value } ?: SdkUnknown(value)
    }
}

/**
 * Upper-case input such as "HIGH" does not match these lower-case strings.
 */
sealed class PartialResultsStability(open val value: String) {
    data object High : PartialResultsStability("high")
    data object Medium : PartialResultsStability("medium")
    data object Low : PartialResultsStability("low")
    data class SdkUnknown(override val value: String) : PartialResultsStability(value)

    companion object {
        fun fromValue(value: String): PartialResultsStability = listOf(High, Medium, Low).find { it.value == value } ?: SdkUnknown(value)
    }
}

/**
 * Written into ConfigurationEvent channel definitions through value; for example, Agent is sent as
 * AGENT.
 */
sealed class ParticipantRole(open val value: String) {
    data object Agent : ParticipantRole("AGENT")
    data object Customer : ParticipantRole("CUSTOMER")
    data class SdkUnknown(override val value: String) : ParticipantRole(value)

    companion object {
        fun fromValue(value: String): ParticipantRole = listOf(Agent, Customer).find { it.value == value } ?: SdkUnknown(value)
    }
}

sealed class Sentiment(open val value: String) {
    data object Positive : Sentiment("POSITIVE")
    data object Negative : Sentiment("NEGATIVE")
    data object Mixed : Sentiment("MIXED")
    data object Neutral : Sentiment("NEUTRAL")
    data class SdkUnknown(override val value: String) : Sentiment(value)

    companion object {
        fun fromValue(value: String): Sentiment = listOf(Positive, Negative, Mixed, Neutral).find { it.value == value } ?: SdkUnknown(value)
    }
}

/**
 * Used with Type by the medical request; the example sends PRIMARYCARE and CONVERSATION.
 */
sealed class Specialty(open val value: String) {
    data object Primarycare : Specialty("PRIMARYCARE")
    data object Cardiology : Specialty("CARDIOLOGY")
    data object Neurology : Specialty("NEUROLOGY")
    data object Oncology : Specialty("ONCOLOGY")
    data object Radiology : Specialty("RADIOLOGY")
    data object Urology : Specialty("UROLOGY")
    data class SdkUnknown(override val value: String) : Specialty(value)

    companion object {
        fun fromValue(value: String): Specialty = listOf(Primarycare, Cardiology, Neurology, Oncology, Radiology, Urology).find { it.value == value } ?: SdkUnknown(value)
    }
}

sealed class Type(open val value: String) {
    data object Conversation : Type("CONVERSATION")
    data object Dictation : Type("DICTATION")
    data class SdkUnknown(override val value: String) : Type(value)

    companion object {
        fun fromValue(value: String): Type = listOf(Conversation, Dictation).find { it.value == value } ?: SdkUnknown(value)
    }
}

/**
 * Lower-case wire strings, like MediaEncoding and PartialResultsStability.
 */
sealed class VocabularyFilterMethod(open val value: String) {
    data object Remove : VocabularyFilterMethod("remove")
    data object Mask : VocabularyFilterMethod("mask")
    data object Tag : VocabularyFilterMethod("tag")
    data class SdkUnknown(override val value: String) : VocabularyFilterMethod(value)

    companion object {
        fun fromValue(value: String): VocabularyFilterMethod = listOf(Remove, Mask, Tag).find { it.value == value } ?: SdkUnknown(value)
    }
}
