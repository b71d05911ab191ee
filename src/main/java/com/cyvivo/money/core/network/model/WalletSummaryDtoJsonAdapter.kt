/*
 * Converts between JSON objects and WalletSummaryDto for Moshi, reading and writing its four Int
 * fields. fromJson matches each name against the options table, decodes its value with the shared
 * Int adapter and clears one mask bit per field seen. The mask then picks the primary constructor
 * or the cached defaults constructor, and toJson writes the same four names in a fixed order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WalletSummaryDtoJsonAdapter(moshi: Moshi) : JsonAdapter<WalletSummaryDto>() {
    /**
     * Option indices 0 to 3 follow this name order, and the when branches and mask bits in
     * fromJson depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("totalMatchesPlayed",
        "totalMatchesWon", "coinsSpent", "pointsEarned")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "totalMatchesPlayed")

    /**
     * Holds the reflective defaults constructor after its first lookup; concurrent first calls may
     * each look it up before one is stored.
     */
    @Volatile
    private var constructorRef: Constructor<WalletSummaryDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(WalletSummaryDto)"

    @OptIn(ExperimentalStdlibApi::class)
    override fun fromJson(reader: JsonReader): WalletSummaryDto {
        // These zeros are only placeholders: if a field is absent, its mask bit stays set and the
        // constructor uses the property's default instead.
        var totalMatchesPlayed: Int? = 0
        var totalMatchesWon: Int? = 0
        var coinsSpent: Int? = 0
        var pointsEarned: Int? = 0
        // All bits start set; reading field n clears bit n (0 to 3), so after the loop any set low
        // bit marks an absent field.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is rejected with an error rather than stored; a repeated name
                    // overwrites the earlier value.
                    totalMatchesPlayed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalMatchesPlayed", "totalMatchesPlayed", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    totalMatchesWon = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalMatchesWon", "totalMatchesWon", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    coinsSpent = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coinsSpent", "coinsSpent", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    pointsEarned = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pointsEarned", "pointsEarned", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 has bits 0 to 3 cleared, while the upper bits stay set from the -1 start.
        if (mask == 0xfffffff0.toInt()) {
            // All parameters present, invoke the constructor.
            return WalletSummaryDto(
                totalMatchesPlayed = totalMatchesPlayed!!,
                totalMatchesWon = totalMatchesWon!!,
                coinsSpent = coinsSpent!!,
                pointsEarned = pointsEarned!!
            )
        }
        // Example: with only totalMatchesPlayed and coinsSpent present, the mask is 0xfffffffa, so
        // bits 1 and 3 make this constructor use the defaults for totalMatchesWon and
        // pointsEarned.
        val localConstructor: Constructor<WalletSummaryDto> = this.constructorRef
            ?: WalletSummaryDto::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            totalMatchesPlayed,
            totalMatchesWon,
            coinsSpent,
            pointsEarned,
            mask,
            /* DefaultConstructorMarker */ null
        )
    }

    override fun toJson(writer: JsonWriter, value_: WalletSummaryDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("totalMatchesPlayed")
        intAdapter.toJson(writer, value_.totalMatchesPlayed)

        writer.name("totalMatchesWon")
        intAdapter.toJson(writer, value_.totalMatchesWon)

        writer.name("coinsSpent")
        intAdapter.toJson(writer, value_.coinsSpent)

        writer.name("pointsEarned")
        intAdapter.toJson(writer, value_.pointsEarned)

        writer.endObject()
    }
}
