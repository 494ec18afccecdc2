/*
 * Parses a JSON object into a MedicalScribeChannelDefinition, reading ChannelId as an integer and
 * ParticipantRole as a string that is mapped to the enum. Other keys are ignored. It reads the
 * same two JSON names that serializeMedicalScribeChannelDefinitionDocument writes.
 */
package aws.sdk.kotlin.services.transcribestreaming.serde

import aws.sdk.kotlin.services.transcribestreaming.model.MedicalScribeChannelDefinition
import aws.sdk.kotlin.services.transcribestreaming.model.MedicalScribeParticipantRole
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun deserializeMedicalScribeChannelDefinitionDocument(deserializer: Deserializer): MedicalScribeChannelDefinition {
    val builder = MedicalScribeChannelDefinition.Builder()
    val channelIdDescriptor = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("ChannelId"))
    val participantRoleDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("ParticipantRole"))
    val objDescriptor = SdkObjectDescriptor.build {
        field(channelIdDescriptor)
        field(participantRoleDescriptor)
    }
    deserializer.deserializeStruct(objDescriptor) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                channelIdDescriptor.index -> builder.channelId = deserializeInt()
                // ParticipantRole is read as its string form and converted through
                // MedicalScribeParticipantRole.fromValue, so what happens to an unlisted string is
                // up to fromValue.
                participantRoleDescriptor.index -> builder.participantRole = deserializeString().let { MedicalScribeParticipantRole.fromValue(it) }
                // Null ends the field loop. Any other unmatched index is skipped, so extra keys do
                // not stop parsing.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    return builder.correctErrors()
        .build()
}
