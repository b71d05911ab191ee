/*
 * Converts between JSON objects and UserDto with Moshi, using fifteen named keys in both
 * directions. fromJson matches each key against options by position and fills one local per
 * property. It records in mask0 which defaulted properties were seen, and id, phone and dcpBalance
 * reject an explicit JSON null. Once the object closes, the mask picks either the direct
 * constructor or a reflectively found default-arguments constructor, cached in constructorRef,
 * which fills absent properties from UserDto's own defaults. toJson writes all fifteen keys in a
 * fixed order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserDtoJsonAdapter(moshi: Moshi) : JsonAdapter<UserDto>() {
    /**
     * Position in this list matters: selectName returns the index of the matched key, and each
     * when branch in fromJson and each mask bit (bit n for index n) are tied to that index, so
     * inserting a key shifts every case after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "phone",
        "displayName", "avatar", "email", "balance", "stats", "referralCode", "kycStatus",
        "createdAt", "dcpBalance", "depositBalance", "bonusBalance", "winningBalance",
        "totalBalance")

    /**
     * Shared by id and phone; non-null is enforced by the elvis throws in fromJson rather than by
     * this adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * One instance serves all ten nullable string properties, from displayName through
     * totalBalance.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "displayName")

    private val nullableUserBalanceDtoAdapter: JsonAdapter<UserBalanceDto?> =
        moshi.adapter(UserBalanceDto::class.java, emptySet(), "balance")

    private val nullableUserStatsDtoAdapter: JsonAdapter<UserStatsDto?> =
        moshi.adapter(UserStatsDto::class.java, emptySet(), "stats")

    /**
     * Used only for dcpBalance, the one numeric property; a JSON null read through it is turned
     * into an error in fromJson.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "dcpBalance")

    @Volatile
    private var constructorRef: Constructor<UserDto>? = null

    /**
     * Capacity 29 is the exact length of the result, "GeneratedJsonAdapter(UserDto)".
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("UserDto").append(')')
    }

    /**
     * Throws on a null for id, phone or dcpBalance as soon as it is read, and on a missing id or
     * phone only after the whole object is consumed; a key that appears twice keeps its last
     * value.
     */
    override fun fromJson(reader: JsonReader): UserDto {
        var id: String? = null
        var phone: String? = null
        var displayName: String? = null
        var avatar: String? = null
        var email: String? = null
        var balance: UserBalanceDto? = null
        var stats: UserStatsDto? = null
        var referralCode: String? = null
        var kycStatus: String? = null
        var createdAt: String? = null
        // Placeholder only: if the key is absent its mask bit stays set, and the fallback
        // constructor ignores this 0 in favor of UserDto's default.
        var dcpBalance: Int? = 0
        var depositBalance: String? = null
        var bonusBalance: String? = null
        var winningBalance: String? = null
        var totalBalance: String? = null
        // All bits start set; reading a defaulted property clears the bit at its options index, so
        // a set bit means "use the default". Bits 0 and 1 (id, phone) and bits 15 and up are never
        // cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed and ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                    "id", reader)
                1 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone",
                    "phone", reader)
                2 -> {
                    displayName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    avatar = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    balance = nullableUserBalanceDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    stats = nullableUserStatsDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    referralCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    kycStatus = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    // Unlike the other defaulted fields, an explicit null here is an error, not a
                    // fall back to the default.
                    dcpBalance = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "dcpBalance", "dcpBalance", reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    depositBalance = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    bonusBalance = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    winningBalance = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    totalBalance = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
            }
        }
        reader.endObject()
        // Every defaulted property was present, so the primary constructor can be used
        if (mask0 == 0xffff8003.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return UserDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
                displayName = displayName,
                avatar = avatar,
                email = email,
                balance = balance,
                stats = stats,
                referralCode = referralCode,
                kycStatus = kycStatus,
                createdAt = createdAt,
                dcpBalance = dcpBalance!!,
                depositBalance = depositBalance,
                bonusBalance = bonusBalance,
                winningBalance = winningBalance,
                totalBalance = totalBalance
            )
        } else {
            // Reached when at least one defaulted key was absent. The looked-up signature is the
            // fifteen property types in order, then one more int for the mask and the marker type,
            // so it must track any change to UserDto's parameters.
            @Suppress("DEPRECATION")
            var localConstructor: Constructor<UserDto>? = this.constructorRef
            if (localConstructor == null) {
                localConstructor = UserDto::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    UserBalanceDto::class.java, UserStatsDto::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // id and phone are checked again here because their bits play no part in choosing the
            // branch. The mask is passed as built and null fills the marker slot, so each
            // parameter whose bit is still set takes UserDto's default.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                phone ?: throw Util.missingProperty("phone", "phone", reader),
                displayName,
                avatar,
                email,
                balance,
                stats,
                referralCode,
                kycStatus,
                createdAt,
                dcpBalance,
                depositBalance,
                bonusBalance,
                winningBalance,
                totalBalance,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every property under the same key names fromJson reads; whether null-valued keys
     * appear in the output is decided by the writer's settings, not here.
     */
    override fun toJson(writer: JsonWriter, value_: UserDto?) {
        if (value_ == null) {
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
        writer.name("balance")
        nullableUserBalanceDtoAdapter.toJson(writer, value_.balance)
        writer.name("stats")
        nullableUserStatsDtoAdapter.toJson(writer, value_.stats)
        writer.name("referralCode")
        nullableStringAdapter.toJson(writer, value_.referralCode)
        writer.name("kycStatus")
        nullableStringAdapter.toJson(writer, value_.kycStatus)
        writer.name("createdAt")
        nullableStringAdapter.toJson(writer, value_.createdAt)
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
        writer.endObject()
    }
}
