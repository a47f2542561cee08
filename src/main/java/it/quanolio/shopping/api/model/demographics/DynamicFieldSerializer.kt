/*
 * Converts DynamicField to and from Gson JSON, using parsers injected by Koin. Deserializing reads
 * plain string properties, parses the validation string into rules and the type string, together
 * with those rules, into an InputFieldType, and keeps both raw strings; serializing writes the raw
 * strings back, so the parsed values are never re-encoded.
 */
package it.quanolio.shopping.api.model.demographics

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import it.quanolio.shopping.ui.demographics.parser.InputFieldTypeParser
import it.quanolio.shopping.ui.demographics.parser.ValidationRuleParser
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.lang.reflect.Type

class DynamicFieldSerializer : JsonSerializer<DynamicField>, JsonDeserializer<DynamicField>, KoinComponent {

    private val validationRuleParser: ValidationRuleParser by inject()

    private val inputTypeParser: InputFieldTypeParser by inject()

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): DynamicField {

        val jsonObject = json.asJsonObject
        val key = jsonObject.get("key").asString
        val name = jsonObject.get("name").asString
        val title = jsonObject.get("title").asString
        val description = jsonObject.get("description").asString
        // value may be absent or JSON null, and both become null; the other string fields are
        // required, and a missing one throws at its get() call.
        val value = jsonObject.get("value").let { if (it == null || it.isJsonNull) null else it.asString }
        val validationJson = jsonObject.get("validation").asString
        val validation = validationRuleParser(validationJson)
        val typeJson = jsonObject.get("type").asString
        // show_help defaults to false when it is absent or null.
        val showHelp = jsonObject.get("show_help").let { if (it == null || it.isJsonNull) false else it.asBoolean }
        // Parsed after validation because the type parser takes the rules as input.
        val type = inputTypeParser(typeJson, validation)
        return DynamicField(key, name, title, description, type, typeJson, validation, validationJson, showHelp, value)
    }

    override fun serialize(src: DynamicField, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonObject().apply {
            this.addProperty("key", src.key)
            this.addProperty("name", src.name)
            this.addProperty("title", src.title)
            this.addProperty("description", src.description)
            // A null value is written as JSON null, which deserialize reads back as null.
            this.addProperty("value", src.value)
            this.addProperty("validation", src.validationJson)
            this.addProperty("type", src.typeJson)
            this.addProperty("show_help", src.showHelp)
        }

    }
}
