/*
 * Converts FirebaseUserDto to and from JSON objects with Moshi. fromJson accepts keys in any order
 * by matching them against options and decodes each value with one of four delegate adapters. It
 * records in the bit mask mask0 which optional keys appeared, and that mask then picks either the
 * plain constructor or a reflected Kotlin default-argument constructor, which is cached in
 * constructorRef. toJson writes all fifteen properties in a fixed order with the same delegates.
 * The index order of options must match the when branches and the mask bits.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FirebaseUserDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FirebaseUserDto>() {
    /**
     * Key order sets the index that selectName returns, so index 0 is id and 14 is updatedAt;
     * reordering these names means renumbering the when branches and the mask bits in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "phone", "displayName", "avatar", "email",
            "isVerified", "kycStatus", "dcpBalance", "depositBalance", "bonusBalance",
            "winningBalance", "totalBalance", "withdrawableBalance", "createdAt",
            "updatedAt")

    /**
     * Used for the two required strings, id and phone; the callers reject a JSON null for them
     * instead of storing it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * Shared by the eleven nullable string properties; a JSON null is kept as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "displayName")

    /**
     * Primitive Boolean, so a JSON null for isVerified is treated as an error in fromJson.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isVerified")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "dcpBalance")

    @Volatile
    private var constructorRef: Constructor<FirebaseUserDto>? = null

    /**
     * Capacity 37 is exactly the result's length: 21 characters for the prefix, 15 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("FirebaseUserDto").append(')')
    }

    /**
     * An explicit null for id or phone fails at once with unexpectedNull, while an absent one
     * fails with missingProperty only after the whole object is read.
     */
    override fun fromJson(reader: JsonReader): FirebaseUserDto {
        var id: String? = null
        var phone: String? = null
        var displayName: String? = null
        var avatar: String? = null
        var email: String? = null
        // The starting values false and 0 let the later !! succeed when these keys are absent;
        // because their mask bits then stay set, the default-argument constructor uses the
        // parameter defaults instead.
        var isVerified: Boolean? = false
        var kycStatus: String? = null
        var dcpBalance: Int? = 0
        var depositBalance: String? = null
        var bonusBalance: String? = null
        var winningBalance: String? = null
        var totalBalance: String? = null
        var withdrawableBalance: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        // Bit i stands for the option at index i; -1 has every bit set, and each optional key that
        // is found clears its bit, while bits 0 and 1 (id, phone) are never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated known key overwrites the value read earlier.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed together with their values, so extra fields in the
                    // JSON do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a required string is an error here, reported with the reader's
                // path.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                    "id", reader)
                1 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone",
                    "phone", reader)
                2 -> {
                    displayName = nullableStringAdapter.fromJson(reader)
                    // 4 is bit 2, the index of displayName in options; each later branch clears 1
                    // shl its own index the same way.
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    avatar = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (16.inv())
                }
                5 -> {
                    isVerified = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("isVerified", "isVerified", reader)
                    mask0 = mask0 and (32.inv())
                }
                6 -> {
                    kycStatus = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (64.inv())
                }
                7 -> {
                    dcpBalance = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("dcpBalance", "dcpBalance", reader)
                    mask0 = mask0 and (128.inv())
                }
                8 -> {
                    depositBalance = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (256.inv())
                }
                9 -> {
                    bonusBalance = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (512.inv())
                }
                10 -> {
                    winningBalance = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1024.inv())
                }
                11 -> {
                    totalBalance = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2048.inv())
                }
                12 -> {
                    withdrawableBalance = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (4096.inv())
                }
                13 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (8192.inv())
                }
                14 -> {
                    updatedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (16384.inv())
                }
            }
        }
        reader.endObject()
        // Every optional property was present, so no default values are needed.
        if (mask0 == -32765) {
            // Worked value: clearing bits 2 through 14 (4 + 8 + … + 16384 = 32764) from -1 gives
            // -32765, the mask after all thirteen optional keys appeared.
            return FirebaseUserDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
                displayName = displayName,
                avatar = avatar,
                email = email,
                isVerified = isVerified!!,
                kycStatus = kycStatus,
                dcpBalance = dcpBalance!!,
                depositBalance = depositBalance,
                bonusBalance = bonusBalance,
                winningBalance = winningBalance,
                totalBalance = totalBalance,
                withdrawableBalance = withdrawableBalance,
                createdAt = createdAt,
                updatedAt = updatedAt,
            )
        } else {
            // These types and their order must match FirebaseUserDto's fifteen constructor
            // parameters followed by the Int mask and the DefaultConstructorMarker of Kotlin's
            // synthetic default-argument constructor, or getDeclaredConstructor throws
            // NoSuchMethodException.
            @Suppress("UNCHECKED_CAST")
            val localConstructorRef = this.constructorRef
                ?: FirebaseUserDto::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // mask0 goes in as the mask so that each set bit makes that parameter take its
            // default, and the trailing null fills the marker slot; for example, if only kycStatus
            // was absent, bit 6 stays set and kycStatus receives its default.
            return localConstructorRef.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                phone ?: throw Util.missingProperty("phone", "phone", reader),
                displayName,
                avatar,
                email,
                isVerified,
                kycStatus,
                dcpBalance,
                depositBalance,
                bonusBalance,
                winningBalance,
                totalBalance,
                withdrawableBalance,
                createdAt,
                updatedAt,
                mask0,
                null,
            )
        }
    }

    /**
     * Property names are written in a fixed order; for a null property the writer emits null or
     * drops the pair depending on its serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: FirebaseUserDto?) {
        if (value_ == null) {
            // A null top-level value is refused here; wrapping this adapter with nullSafe()
            // handles null before this method is reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("displayName")
        nullableStringAdapter.toJson(writer, value_.displayName)
        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value_.avatar)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("isVerified")
        booleanAdapter.toJson(writer, value_.isVerified)
        writer.name("kycStatus")
        nullableStringAdapter.toJson(writer, value_.kycStatus)
        writer.name("dcpBalance")
        intAdapter.toJson(writer, value_.dcpBalance)
        writer.name("depositBalance")
        nullableStringAdapter.toJson(writer, value_.depositBalance)
        writer.name("bonusBalance")
        nullableStringAdapter.toJson(writer, value_.bonusBalance)
        writer.name("winningBalance")
        nullableStringAdapter.toJson(writer, value_.winningBalance)
        writer.name("totalBalance")
        nullableStringAdapter.toJson(writer, value_.totalBalance)
        writer.name("withdrawableBalance")
        nullableStringAdapter.toJson(writer, value_.withdrawableBalance)
        writer.name("createdAt")
        nullableStringAdapter.toJson(writer, value_.createdAt)
        writer.name("updatedAt")
        nullableStringAdapter.toJson(writer, value_.updatedAt)
        writer.endObject()
    }
}
