/*
 * Reads one JSON object into a MedicalAlternative, keeping only its Transcript string. An object
 * without that key gives an alternative whose transcript is null.
 */
package aws.sdk.kotlin.services.transcribestreaming.serde

import aws.sdk.kotlin.services.transcribestreaming.model.MedicalAlternative
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun deserializeMedicalAlternativeDocument(deserializer: Deserializer): MedicalAlternative {
    val builder = MedicalAlternative.Builder()
    val transcriptDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Transcript"))
    val objDescriptor = SdkObjectDescriptor.build {
        field(transcriptDescriptor)
    }
    deserializer.deserializeStruct(objDescriptor) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                // A repeated Transcript key keeps the last string read, and the builder's
                // correctErrors changes nothing here.
                transcriptDescriptor.index -> builder.transcript = deserializeString()
                // Null ends the object. Unknown keys fall to skipValue.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    return builder.correctErrors()
        .build()
}
