/*
 * Reads one JSON utterance event into an UtteranceEvent by walking its object fields through the
 * smithy Deserializer. Field descriptors are built fresh on each call and registered in an object
 * descriptor, whose indices the struct loop matches against each key it finds. Scalars go straight
 * into the builder. Enum fields are read as strings and mapped with fromValue. The four list
 * fields hand each element to a per-type document deserializer. Once the object is exhausted, the
 * builder runs correctErrors and then build.
 */
package aws.sdk.kotlin.services.transcribestreaming.serde

import aws.sdk.kotlin.services.transcribestreaming.model.CallAnalyticsEntity
import aws.sdk.kotlin.services.transcribestreaming.model.CallAnalyticsItem
import aws.sdk.kotlin.services.transcribestreaming.model.CallAnalyticsLanguageCode
import aws.sdk.kotlin.services.transcribestreaming.model.CallAnalyticsLanguageWithScore
import aws.sdk.kotlin.services.transcribestreaming.model.IssueDetected
import aws.sdk.kotlin.services.transcribestreaming.model.ParticipantRole
import aws.sdk.kotlin.services.transcribestreaming.model.Sentiment
import aws.sdk.kotlin.services.transcribestreaming.model.UtteranceEvent
import aws.smithy.kotlin.runtime.serde.DeserializationException
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeList
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

/**
 * Fields may arrive in any order and any may be absent. An absent field leaves its builder
 * property untouched, and a key that repeats overwrites the earlier value, since each branch
 * simply assigns.
 */
internal fun deserializeUtteranceEventDocument(deserializer: Deserializer): UtteranceEvent {
    val builder = UtteranceEvent.Builder()
    val BEGINOFFSETMILLIS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Long, JsonSerialName("BeginOffsetMillis"))
    val ENDOFFSETMILLIS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Long, JsonSerialName("EndOffsetMillis"))
    val ENTITIES_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("Entities"))
    val ISPARTIAL_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("IsPartial"))
    val ISSUESDETECTED_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("IssuesDetected"))
    val ITEMS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("Items"))
    val LANGUAGECODE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("LanguageCode"))
    val LANGUAGEIDENTIFICATION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("LanguageIdentification"))
    val PARTICIPANTROLE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("ParticipantRole"))
    val SENTIMENT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("Sentiment"))
    val TRANSCRIPT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Transcript"))
    val UTTERANCEID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("UtteranceId"))
    // A field must be registered here for findNextFieldIndex to report its index. The when
    // branches below match only on these descriptors' indices.
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(BEGINOFFSETMILLIS_DESCRIPTOR)
        field(ENDOFFSETMILLIS_DESCRIPTOR)
        field(ENTITIES_DESCRIPTOR)
        field(ISPARTIAL_DESCRIPTOR)
        field(ISSUESDETECTED_DESCRIPTOR)
        field(ITEMS_DESCRIPTOR)
        field(LANGUAGECODE_DESCRIPTOR)
        field(LANGUAGEIDENTIFICATION_DESCRIPTOR)
        field(PARTICIPANTROLE_DESCRIPTOR)
        field(SENTIMENT_DESCRIPTOR)
        field(TRANSCRIPT_DESCRIPTOR)
        field(UTTERANCEID_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        // Each pass handles one key. A known index stores its value, null means the object has
        // ended, and any other key has its value skipped so that extra fields do not stop parsing.
        loop@while (true) {
            when (findNextFieldIndex()) {
                // The offsets and IsPartial are stored as the raw long and boolean values read,
                // with no unit conversion.
                BEGINOFFSETMILLIS_DESCRIPTOR.index -> builder.beginOffsetMillis = deserializeLong()
                ENDOFFSETMILLIS_DESCRIPTOR.index -> builder.endOffsetMillis = deserializeLong()
                ENTITIES_DESCRIPTOR.index -> builder.entities =
                    deserializer.deserializeList(ENTITIES_DESCRIPTOR) {
                        // col0 starts empty, so an empty JSON array yields an empty list rather
                        // than leaving entities unset.
                        val col0 = mutableListOf<CallAnalyticsEntity>()
                        while (hasNextElement()) {
                            // null list elements are rejected
                            if (!nextHasValue()) throw DeserializationException("Invalid server response, missing required field from 'Entities'.")
                            // Each element is read with the same deserializer that is positioned
                            // inside the array, and hasNextElement is checked again after the
                            // element has been read.
                            val el0 = deserializeCallAnalyticsEntityDocument(deserializer)
                            col0.add(el0)
                        }
                        col0
                    }
                ISPARTIAL_DESCRIPTOR.index -> builder.isPartial = deserializeBoolean()
                // This follows the same list pattern as Entities, so a single null element aborts
                // the whole event with a DeserializationException instead of being dropped.
                ISSUESDETECTED_DESCRIPTOR.index -> builder.issuesDetected =
                    deserializer.deserializeList(ISSUESDETECTED_DESCRIPTOR) {
                        val col0 = mutableListOf<IssueDetected>()
                        while (hasNextElement()) {
                            if (!nextHasValue()) throw DeserializationException("Invalid server response, missing required field from 'IssuesDetected'.")
                            val el0 = deserializeIssueDetectedDocument(deserializer)
                            col0.add(el0)
                        }
                        col0
                    }
                ITEMS_DESCRIPTOR.index -> builder.items =
                    deserializer.deserializeList(ITEMS_DESCRIPTOR) {
                        val col0 = mutableListOf<CallAnalyticsItem>()
                        while (hasNextElement()) {
                            if (!nextHasValue()) throw DeserializationException("Invalid server response, missing required field from 'Items'.")
                            val el0 = deserializeCallAnalyticsItemDocument(deserializer)
                            col0.add(el0)
                        }
                        col0
                    }
                // The enum arrives as a JSON string and is converted by
                // CallAnalyticsLanguageCode.fromValue. ParticipantRole and Sentiment below take
                // the same route.
                LANGUAGECODE_DESCRIPTOR.index -> builder.languageCode = deserializeString().let { CallAnalyticsLanguageCode.fromValue(it) }
                LANGUAGEIDENTIFICATION_DESCRIPTOR.index -> builder.languageIdentification =
                    deserializer.deserializeList(LANGUAGEIDENTIFICATION_DESCRIPTOR) {
                        val col0 = mutableListOf<CallAnalyticsLanguageWithScore>()
                        while (hasNextElement()) {
                            if (!nextHasValue()) throw DeserializationException("Invalid server response, missing required field from 'LanguageIdentification'.")
                            val el0 = deserializeCallAnalyticsLanguageWithScoreDocument(deserializer)
                            col0.add(el0)
                        }
                        col0
                    }
                PARTICIPANTROLE_DESCRIPTOR.index -> builder.participantRole = deserializeString().let { ParticipantRole.fromValue(it) }
                SENTIMENT_DESCRIPTOR.index -> builder.sentiment = deserializeString().let { Sentiment.fromValue(it) }
                TRANSCRIPT_DESCRIPTOR.index -> builder.transcript = deserializeString()
                UTTERANCEID_DESCRIPTOR.index -> builder.utteranceId = deserializeString()
                // findNextFieldIndex returns null once no fields remain, and that is the only way
                // out of the loop.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    // correctErrors runs after the whole object is read and before build, so it sees every field
    // that was present.
    builder.correctErrors()
    return builder.build()
}
