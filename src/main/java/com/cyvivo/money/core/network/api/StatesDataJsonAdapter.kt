/*
 * Reads and writes StatesData as a JSON object whose single states key holds an array, decoded by
 * Moshi's adapter for List of IndiaState. fromJson uses a one-bit mask to track whether states
 * appeared, then picks either the direct constructor or Kotlin's default-argument constructor.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StatesDataJsonAdapter(moshi: Moshi) : JsonAdapter<StatesData>() {
    @Volatile
    private var constructorRef: Constructor<StatesData>? = null
    private val options: JsonReader.Options = JsonReader.Options.of("states")
    /**
     * Built from a parameterized List type, so each element is decoded by whatever adapter Moshi
     * has for IndiaState.
     */
    private val listOfIndiaStateAdapter: JsonAdapter<List<IndiaState>> = moshi.adapter(Types.newParameterizedType(List::class.java, IndiaState::class.java), emptySet<Annotation>(), "states")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("StatesData").append(')')
    }

    override fun fromJson(reader: JsonReader): StatesData {
        reader.beginObject()
        var states: List<IndiaState>? = null
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null states value throws; only an absent key yields the empty default.
                0 -> { states = listOfIndiaStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("states", "states", reader) ; mask = mask and (0x1.inv()) }
                -1 -> { reader.skipName() ; reader.skipValue() }
            }
        }
        reader.endObject()
        // -1 with bit 0 cleared is -2, meaning states was read, so the assertion holds.
        if (mask == -2) return StatesData(states!!)
        val localConstructor: Constructor<StatesData> = this.constructorRef ?: StatesData::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // With mask -1 the constructor substitutes emptyList for the null states.
        return localConstructor.newInstance(states, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: StatesData?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("states")
        listOfIndiaStateAdapter.toJson(writer, value_.states)
        writer.endObject()
    }
}
