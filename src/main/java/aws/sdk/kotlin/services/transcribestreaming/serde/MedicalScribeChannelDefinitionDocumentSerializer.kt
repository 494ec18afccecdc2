/*
 * Writes a MedicalScribeChannelDefinition as a JSON object with ChannelId and ParticipantRole. It
 * uses the same names and kinds that deserializeMedicalScribeChannelDefinitionDocument reads, so
 * the object can round-trip.
 */
package aws.sdk.kotlin.services.transcribestreaming.serde

import aws.sdk.kotlin.services.transcribestreaming.model.MedicalScribeChannelDefinition
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun serializeMedicalScribeChannelDefinitionDocument(serializer: Serializer, input: MedicalScribeChannelDefinition) {
    val channelIdDescriptor = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("ChannelId"))
    val participantRoleDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("ParticipantRole"))
    val objDescriptor = SdkObjectDescriptor.build {
        field(channelIdDescriptor)
        field(participantRoleDescriptor)
    }
    serializer.serializeStruct(objDescriptor) {
        field(channelIdDescriptor, input.channelId)
        // The enum is written as its value string, the form that fromValue converts back when the
        // object is read.
        field(participantRoleDescriptor, input.participantRole.value)
    }
}
