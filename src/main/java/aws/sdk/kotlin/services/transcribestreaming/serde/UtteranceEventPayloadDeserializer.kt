/*
 * Wraps raw event payload bytes in a JSON deserializer and parses them as one UtteranceEvent
 * document.
 */
package aws.sdk.kotlin.services.transcribestreaming.serde

import aws.sdk.kotlin.services.transcribestreaming.model.UtteranceEvent
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer

internal fun deserializeUtteranceEventPayload(payload: ByteArray): UtteranceEvent {
    val deserializer = JsonDeserializer(payload)
    return deserializeUtteranceEventDocument(deserializer)
}
