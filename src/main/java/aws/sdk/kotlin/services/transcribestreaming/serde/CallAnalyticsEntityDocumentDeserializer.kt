/*
 * Reads one JSON object into a CallAnalyticsEntity by matching the Category and Content keys
 * against field descriptors, setting each string on the builder, and finishing with correctErrors
 * and build. A key that is absent leaves its member null.
 */
package aws.sdk.kotlin.services.transcribestreaming.serde

import aws.sdk.kotlin.services.transcribestreaming.model.CallAnalyticsEntity
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun deserializeCallAnalyticsEntityDocument(deserializer: Deserializer): CallAnalyticsEntity {
    val builder = CallAnalyticsEntity.Builder()
    val categoryDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Category"))
    val contentDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Content"))
    val objDescriptor = SdkObjectDescriptor.build {
        field(categoryDescriptor)
        field(contentDescriptor)
    }
    deserializer.deserializeStruct(objDescriptor) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                // If a key appears twice, the later string overwrites the earlier one, because
                // each match simply assigns the builder field.
                categoryDescriptor.index -> builder.category = deserializeString()
                contentDescriptor.index -> builder.content = deserializeString()
                // Null ends the object. Unknown keys fall to skipValue.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    return builder.correctErrors()
        .build()
}
