/*
 * Model types that the document deserializers fill. Each field read is set on a mutable builder,
 * and correctErrors then build turn it into an immutable data class. correctErrors returns the
 * builder unchanged for every type except MedicalScribeChannelDefinition, whose members are
 * non-null and get defaults when absent. CharacterOffsets has no builder and is constructed
 * directly by its reader.
 */
package aws.sdk.kotlin.services.transcribestreaming.model

// What the deserializers build, each through its Builder: a var per member, correctErrors, build.

data class MedicalResult(
    val alternatives: List<MedicalAlternative>? = null,
    val channelId: String? = null,
    val endTime: Double? = null,
    val isPartial: Boolean? = null,
    val resultId: String? = null,
    val startTime: Double? = null,
) {
    class Builder {
        var alternatives: List<MedicalAlternative>? = null
        var channelId: String? = null
        var endTime: Double? = null
        var isPartial: Boolean? = null
        var resultId: String? = null
        var startTime: Double? = null

        internal fun correctErrors(): Builder = this
        /**
         * Arguments are positional, and endTime and startTime are both Double?, so swapping them
         * would still compile.
         */
        fun build() = MedicalResult(alternatives, channelId, endTime, isPartial, resultId, startTime)
    }
}

data class MedicalAlternative(val transcript: String? = null) {
    class Builder {
        var transcript: String? = null

        internal fun correctErrors(): Builder = this
        fun build() = MedicalAlternative(transcript)
    }
}

/**
 * Unlike the other results, both members are non-null, so a missing key needs handling before
 * build.
 */
data class MedicalScribeChannelDefinition(val channelId: Int, val participantRole: MedicalScribeParticipantRole) {
    class Builder {
        var channelId: Int? = null
        var participantRole: MedicalScribeParticipantRole? = null

        /** Fills a member that the document left out, so that build succeeds. */
        internal fun correctErrors(): Builder {
            // A missing channelId becomes 0, which cannot be told apart from a document that sent
            // 0.
            if (channelId == null) channelId = 0
            // A missing role becomes an SdkUnknown, so code matching Patient or Clinician sees
            // neither.
            if (participantRole == null) participantRole = MedicalScribeParticipantRole.SdkUnknown("")
            return this
        }

        /**
         * Called without correctErrors on an unset member, checkNotNull throws
         * IllegalStateException with the given message; after correctErrors it cannot fail.
         */
        fun build() = MedicalScribeChannelDefinition(
            checkNotNull(channelId) { "channelId is required" },
            checkNotNull(participantRole) { "participantRole is required" },
        )
    }
}

data class UtteranceEvent(
    val beginOffsetMillis: Long? = null,
    val endOffsetMillis: Long? = null,
    val entities: List<CallAnalyticsEntity>? = null,
    val isPartial: Boolean? = null,
    val issuesDetected: List<IssueDetected>? = null,
    val items: List<CallAnalyticsItem>? = null,
    val languageCode: CallAnalyticsLanguageCode? = null,
    val languageIdentification: List<CallAnalyticsLanguageWithScore>? = null,
    val participantRole: ParticipantRole? = null,
    val sentiment: Sentiment? = null,
    val transcript: String? = null,
    val utteranceId: String? = null,
) {
    class Builder {
        var beginOffsetMillis: Long? = null
        var endOffsetMillis: Long? = null
        var entities: List<CallAnalyticsEntity>? = null
        var isPartial: Boolean? = null
        var issuesDetected: List<IssueDetected>? = null
        var items: List<CallAnalyticsItem>? = null
        var languageCode: CallAnalyticsLanguageCode? = null
        var languageIdentification: List<CallAnalyticsLanguageWithScore>? = null
        var participantRole: ParticipantRole? = null
        var sentiment: Sentiment? = null
        var transcript: String? = null
        var utteranceId: String? = null

        internal fun correctErrors(): Builder = this
        /**
         * Arguments follow constructor order. beginOffsetMillis and endOffsetMillis, or transcript
         * and utteranceId, would still compile if swapped, so this order must keep matching the
         * constructor.
         */
        fun build() = UtteranceEvent(
            beginOffsetMillis, endOffsetMillis, entities, isPartial, issuesDetected, items,
            languageCode, languageIdentification, participantRole, sentiment, transcript, utteranceId,
        )
    }
}

data class CallAnalyticsEntity(val category: String? = null, val content: String? = null) {
    class Builder {
        var category: String? = null
        var content: String? = null

        internal fun correctErrors(): Builder = this
        fun build() = CallAnalyticsEntity(category, content)
    }
}

data class CallAnalyticsItem(val content: String? = null) {
    class Builder {
        var content: String? = null

        internal fun correctErrors(): Builder = this
        fun build() = CallAnalyticsItem(content)
    }
}

data class IssueDetected(val characterOffsets: CharacterOffsets? = null) {
    class Builder {
        var characterOffsets: CharacterOffsets? = null

        internal fun correctErrors(): Builder = this
        fun build() = IssueDetected(characterOffsets)
    }
}

/**
 * Built directly by the IssueDetected reader, with Begin and End left null when absent.
 */
data class CharacterOffsets(val begin: Int? = null, val end: Int? = null)

data class CallAnalyticsLanguageWithScore(val languageCode: CallAnalyticsLanguageCode? = null, val score: Double? = null) {
    class Builder {
        var languageCode: CallAnalyticsLanguageCode? = null
        var score: Double? = null

        internal fun correctErrors(): Builder = this
        /**
         * score stays null when its key is absent, and no range is enforced on it.
         */
        fun build() = CallAnalyticsLanguageWithScore(languageCode, score)
    }
}
