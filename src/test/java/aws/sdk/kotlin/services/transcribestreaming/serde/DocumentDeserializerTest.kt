/*
 * Checks the Transcribe streaming JSON readers, and one writer, by feeding them literal JSON and
 * comparing the result with model values built by hand. The UtteranceEvent payload reader takes
 * raw bytes. The MedicalResult and MedicalScribeChannelDefinition readers take a JsonDeserializer
 * made by json. The tests cover full documents, skipped unknown keys, null list elements, wire
 * strings outside the known enum set, and round trips through
 * serializeMedicalScribeChannelDefinitionDocument. Each test builds its own readers and writers,
 * so the tests share no state.
 */
package aws.sdk.kotlin.services.transcribestreaming.serde

import aws.sdk.kotlin.services.transcribestreaming.model.*
import aws.smithy.kotlin.runtime.serde.DeserializationException
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class DocumentDeserializerTest {
    /**
     * Gives a new reader over the UTF-8 bytes of text, for the readers that take a deserializer
     * rather than raw bytes.
     */
    private fun json(text: String) = JsonDeserializer(text.encodeToByteArray())

    @Test
    fun utteranceEventPayloadReadsEveryList() {
        // Every member is filled, including all four lists, so a value read into the wrong member
        // shows up in the equality check below.
        val event = deserializeUtteranceEventPayload(
            """{"UtteranceId":"u1","BeginOffsetMillis":10,"EndOffsetMillis":20,"IsPartial":false,"Transcript":"hello there",
               "ParticipantRole":"AGENT","Sentiment":"POSITIVE","LanguageCode":"en-US",
               "Entities":[{"Category":"PII","Content":"there"}],
               "IssuesDetected":[{"CharacterOffsets":{"Begin":0,"End":5}}],
               "Items":[{"Content":"hello"},{"Content":"there"}],
               "LanguageIdentification":[{"LanguageCode":"en-US","Score":0.9}]}""".encodeToByteArray(),
        )
        // The wire strings map to enum entries: "en-US" to EnUs, "AGENT" to Agent and "POSITIVE"
        // to Positive; 0.9 stays a Double score.
        val expected = UtteranceEvent(
            beginOffsetMillis = 10, endOffsetMillis = 20, entities = listOf(CallAnalyticsEntity("PII", "there")), isPartial = false,
            issuesDetected = listOf(IssueDetected(CharacterOffsets(0, 5))), items = listOf(CallAnalyticsItem("hello"), CallAnalyticsItem("there")),
            languageCode = CallAnalyticsLanguageCode.EnUs, languageIdentification = listOf(CallAnalyticsLanguageWithScore(CallAnalyticsLanguageCode.EnUs, 0.9)),
            participantRole = ParticipantRole.Agent, sentiment = Sentiment.Positive, transcript = "hello there", utteranceId = "u1",
        )
        assertEquals(expected, event)
    }

    @Test
    fun medicalResultReadsItsAlternatives() {
        val result = deserializeMedicalResultDocument(
            json("""{"ResultId":"r1","ChannelId":"ch_0","StartTime":0.5,"EndTime":1.25,"IsPartial":true,"Alternatives":[{"Transcript":"a"},{"Transcript":"b"}]}"""),
        )
        // The arguments are positional in member-name order: alternatives, channelId, endTime,
        // isPartial, resultId, startTime. So 1.25 is EndTime and 0.5 is StartTime.
        assertEquals(MedicalResult(listOf(MedicalAlternative("a"), MedicalAlternative("b")), "ch_0", 1.25, true, "r1", 0.5), result)
    }

    @Test
    fun channelDefinitionReadsAndWritesBackTheSame() {
        // Key order and spacing must match what the writer emits, because the last check compares
        // strings exactly.
        val text = """{"ChannelId":1,"ParticipantRole":"CLINICIAN"}"""
        val definition = deserializeMedicalScribeChannelDefinitionDocument(json(text))
        assertEquals(MedicalScribeChannelDefinition(1, MedicalScribeParticipantRole.Clinician), definition)
        val serializer = JsonSerializer()
        serializeMedicalScribeChannelDefinitionDocument(serializer, definition)
        assertEquals(text, serializer.toByteArray().decodeToString())
    }

    @Test
    fun unknownKeysAreSkippedAbsentMembersStayNullAndEmptyArraysGiveEmptyLists() {
        // Unknown "X" keys sit at the top level, inside list elements and inside a nested
        // structure, and they hold objects, arrays, null, strings and booleans; the reader must
        // step over all of them.
        val event = deserializeUtteranceEventPayload(
            """{"X":{"Y":[1,{"Z":null}]},"Entities":[],"Items":[{"X":[{}],"Content":"c"}],"IssuesDetected":[{"X":1,"CharacterOffsets":{"X":"x","End":3}}],
               "LanguageIdentification":[{"X":true,"Score":1.0}]}""".encodeToByteArray(),
        )
        // Members absent from the JSON stay null, while an empty JSON array gives an empty list
        // rather than null; CharacterOffsets keeps begin null because only End is present.
        val expected = UtteranceEvent(
            entities = emptyList(), items = listOf(CallAnalyticsItem(content = "c")), issuesDetected = listOf(IssueDetected(CharacterOffsets(end = 3))),
            languageIdentification = listOf(CallAnalyticsLanguageWithScore(score = 1.0)),
        )
        assertEquals(expected, event)
        val result = deserializeMedicalResultDocument(json("""{"Alternatives":[{"X":[],"Transcript":"t"}],"X":{"Y":[]},"IsPartial":false}"""))
        assertEquals(MedicalResult(alternatives = listOf(MedicalAlternative("t")), isPartial = false), result)
    }

    @Test
    fun nullListElementFailsNamingItsList() {
        // For each list, a null element fails, and the message names that list's JSON key.
        for (list in listOf("Entities", "IssuesDetected", "Items", "LanguageIdentification")) {
            val error = assertFailsWith<DeserializationException> { deserializeUtteranceEventPayload("""{"$list":[null]}""".encodeToByteArray()) }
            assertEquals("Invalid server response, missing required field from '$list'.", error.message)
        }
        // The null follows an empty element {}, which is accepted, so this covers a null that is
        // not the first element.
        val error = assertFailsWith<DeserializationException> { deserializeMedicalResultDocument(json("""{"Alternatives":[{},null]}""")) }
        assertEquals("Invalid server response, missing required field from 'Alternatives'.", error.message)
    }

    @Test
    fun unknownWireStringBecomesSdkUnknown() {
        // Strings outside the known set are kept verbatim inside SdkUnknown instead of failing the
        // read.
        val event = deserializeUtteranceEventPayload(
            """{"LanguageCode":"xx-XX","ParticipantRole":"NURSE","Sentiment":"ODD","LanguageIdentification":[{"LanguageCode":"yy-YY"}]}""".encodeToByteArray(),
        )
        assertEquals(CallAnalyticsLanguageCode.SdkUnknown("xx-XX"), event.languageCode)
        assertEquals(ParticipantRole.SdkUnknown("NURSE"), event.participantRole)
        assertEquals(Sentiment.SdkUnknown("ODD"), event.sentiment)
        assertEquals(CallAnalyticsLanguageCode.SdkUnknown("yy-YY"), event.languageIdentification!!.single().languageCode)
        val definition = deserializeMedicalScribeChannelDefinitionDocument(json("""{"ChannelId":1,"ParticipantRole":"NURSE"}"""))
        assertEquals(MedicalScribeParticipantRole.SdkUnknown("NURSE"), definition.participantRole)
    }

    @Test
    fun channelDefinitionMissingAMemberStillBuildsAndWritesBackWhatItRead() {
        // A missing ChannelId reads as 0, and a missing ParticipantRole reads as the SdkUnknown
        // value paired below, so the reader builds a value instead of throwing.
        for ((text, expected) in listOf(
            """{"ParticipantRole":"PATIENT"}""" to MedicalScribeChannelDefinition(0, MedicalScribeParticipantRole.Patient),
            """{"ChannelId":2}""" to MedicalScribeChannelDefinition(2, MedicalScribeParticipantRole.SdkUnknown("")),
        )) {
            val definition = deserializeMedicalScribeChannelDefinitionDocument(json(text))
            assertEquals(expected, definition)
            val serializer = JsonSerializer()
            serializeMedicalScribeChannelDefinitionDocument(serializer, definition)
            // The round trip compares decoded values, not text, so the exact written form of a
            // defaulted member is not fixed here.
            assertEquals(definition, deserializeMedicalScribeChannelDefinitionDocument(JsonDeserializer(serializer.toByteArray())))
        }
    }
}
