/*
 * Converts SpinSettingsDto to and from a JSON object with Moshi, using a per-type adapter for each
 * field that is resolved once from the Moshi instance. fromJson reads keys in any order and
 * records in a bit mask which of the three fields appeared. It uses the plain constructor when all
 * three appeared and Kotlin's default-argument constructor otherwise. toJson writes all three
 * names in a fixed order.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SpinSettingsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SpinSettingsDto>() {
    /**
     * fromJson fills this lazily. Concurrent first calls may each look it up and store an
     * equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<SpinSettingsDto>? = null
    private val options: JsonReader.Options = JsonReader.Options.of("isEnabled", "dailySpinLimit", "welcomeMessage")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet<Annotation>(), "isEnabled")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet<Annotation>(), "dailySpinLimit")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet<Annotation>(), "welcomeMessage")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("SpinSettingsDto").append(')')
    }

    override fun fromJson(reader: JsonReader): SpinSettingsDto {
        var isEnabled: Boolean? = false
        var dailySpinLimit: Int? = 0
        reader.beginObject()
        var welcomeMessage: String? = null
        // Bits 0, 1 and 2 stand for isEnabled, dailySpinLimit and welcomeMessage. A set bit means
        // use the default, so reading a key clears its bit.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null here throws instead of falling back to the default, while
                // welcomeMessage accepts null.
                0 -> { isEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnabled", "isEnabled", reader) ; mask = mask and (0x1.inv()) }
                1 -> { dailySpinLimit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dailySpinLimit", "dailySpinLimit", reader) ; mask = mask and (0x2.inv()) }
                2 -> { welcomeMessage = nullableStringAdapter.fromJson(reader) ; mask = mask and (0x4.inv()) }
                -1 -> { reader.skipName() ; reader.skipValue() }
            }
        }
        reader.endObject()
        // Seeing all three keys gives -1 with bits 0 to 2 cleared, which is -8. The non-null
        // placeholder initial values keep the assertions from failing.
        if (mask == -8) return SpinSettingsDto(isEnabled!!, dailySpinLimit!!, welcomeMessage)
        val localConstructor: Constructor<SpinSettingsDto> = this.constructorRef ?: SpinSettingsDto::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Example: if only isEnabled is present, mask is -2, so dailySpinLimit becomes 1 and
        // welcomeMessage null, and the 0 and null passed in are ignored.
        return localConstructor.newInstance(isEnabled, dailySpinLimit, welcomeMessage, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: SpinSettingsDto?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("isEnabled")
        booleanAdapter.toJson(writer, value_.isEnabled)
        writer.name("dailySpinLimit")
        intAdapter.toJson(writer, value_.dailySpinLimit)
        writer.name("welcomeMessage")
        nullableStringAdapter.toJson(writer, value_.welcomeMessage)
        writer.endObject()
    }
}
