/*
 * Reads and writes DeclareStateData as a JSON object with one stateCode key and ignores any other
 * keys. Bit 0 of a mask tracks whether the key appeared. An absent key therefore falls back to the
 * constructor default through a defaults constructor found by reflection and cached in
 * constructorRef.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeclareStateDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeclareStateData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("stateCode")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "stateCode")

    @Volatile
    private var constructorRef: Constructor<DeclareStateData>? = null

    override fun toString(): String =
        "GeneratedJsonAdapter(${"DeclareStateData"})"

    override fun fromJson(reader: JsonReader): DeclareStateData {
        var stateCode: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is accepted here and clears the bit just as a string does, so an
                    // explicit null and a real value both take the direct constructor path.
                    stateCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // Only bit 0 is used: 0xfffffffe means stateCode was seen. An empty object {} leaves the
        // mask at -1 and goes down the reflective path, where the default null applies.
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            DeclareStateData(
                stateCode = stateCode
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            val localConstructor: Constructor<DeclareStateData> =
                this.constructorRef ?:
                DeclareStateData::class.java.getDeclaredConstructor(String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            // The trailing null fills the marker parameter that sets the defaults constructor
            // apart from the plain one.
            localConstructor.newInstance(
                stateCode,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DeclareStateData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("stateCode")
        nullableStringAdapter.toJson(writer, value_.stateCode)
        writer.endObject()
    }
}
