package aws.sdk.kotlin.services.transcribestreaming.serde

import aws.sdk.kotlin.services.transcribestreaming.model.*
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer
import kotlin.test.Test
import kotlin.test.assertEquals

class DocumentDeserializerTest {
    private fun json(text: String) = JsonDeserializer(text.encodeToByteArray())

    @Test
    fun utteranceEventPayloadReadsEveryList() {
        val event = deserializeUtteranceEventPayload(
            """{"UtteranceId":"u1","BeginOffsetMillis":10,"EndOffsetMillis":20,"IsPartial":false,"Transcript":"hello there",
               "ParticipantRole":"AGENT","Sentiment":"POSITIVE","LanguageCode":"en-US",
               "Entities":[{"Category":"PII","Content":"there"}],
               "IssuesDetected":[{"CharacterOffsets":{"Begin":0,"End":5}}],
               "Items":[{"Content":"hello"},{"Content":"there"}],
               "LanguageIdentification":[{"LanguageCode":"en-US","Score":0.9}]}""".encodeToByteArray(),
        )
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
        assertEquals(MedicalResult(listOf(MedicalAlternative("a"), MedicalAlternative("b")), "ch_0", 1.25, true, "r1", 0.5), result)
    }

    @Test
    fun channelDefinitionReadsAndWritesBackTheSame() {
        val text = """{"ChannelId":1,"ParticipantRole":"CLINICIAN"}"""
        val definition = deserializeMedicalScribeChannelDefinitionDocument(json(text))
        assertEquals(MedicalScribeChannelDefinition(1, MedicalScribeParticipantRole.Clinician), definition)
        val serializer = JsonSerializer()
        serializeMedicalScribeChannelDefinitionDocument(serializer, definition)
        assertEquals(text, serializer.toByteArray().decodeToString())
    }
}
