/*
 * Converts ReferralStatsDto to and from a JSON object with five keys. It hands strings, ints,
 * doubles and the list of ReferralEntryDto items to adapters taken from Moshi at construction.
 * fromJson accepts keys in any order, skips unknown ones, allows JSON null only for referralCode
 * and may leave out any key. Each key that is read clears its own bit in a mask. If all five were
 * read, it calls the constructor directly; otherwise it passes the mask to a cached reflective
 * constructor that supplies the missing defaults. toJson always writes all five keys.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReferralStatsDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ReferralStatsDto>() {
  /**
   * Positions 0 to 4 here match the when branches and the mask bits 0 to 4 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("referralCode",
      "totalReferrals", "totalEarnings", "bonusAmount", "referrals")

  /**
   * Nullable, so referralCode may be JSON null, unlike the other keys.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "referralCode")

  /**
   * Shared by totalReferrals and bonusAmount.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "totalReferrals")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "totalEarnings")

  /**
   * Built for List<ReferralEntryDto>, so each element is decoded by the adapter Moshi holds for
   * ReferralEntryDto.
   */
  private val listOfReferralEntryDtoAdapter: JsonAdapter<List<ReferralEntryDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ReferralEntryDto::class.java),
      emptySet(), "referrals")

  /**
   * Volatile cache of the reflective constructor; concurrent first calls may each perform the
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ReferralStatsDto>? = null

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ReferralStatsDto").append(')')
  }

  public override fun fromJson(reader: JsonReader): ReferralStatsDto {
    var referralCode: String? = null
    var totalReferrals: Int? = 0
    var totalEarnings: Double? = 0.0
    var bonusAmount: Int? = 0
    // Starts as null, not empty; if the key is absent, null reaches the mask constructor, which
    // uses the declared default because bit 4 stays set.
    var referrals: List<ReferralEntryDto>? = null
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          referralCode = nullableStringAdapter.fromJson(reader)
          // Clears bit 0 even when the value read is JSON null, so an explicit null counts as
          // supplied rather than defaulted.
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          totalReferrals = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalReferrals",
              "totalReferrals", reader)
          // Each branch clears its own bit: 1, 2, 4, 8 and 16 for keys 0 to 4.
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          totalEarnings = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalEarnings",
              "totalEarnings", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          bonusAmount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bonusAmount",
              "bonusAmount", reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          // A JSON null list is rejected rather than replaced by the empty default.
          referrals = listOfReferralEntryDtoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("referrals", "referrals", reader)
          mask = mask and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is -1 with the low five bits cleared, so every key was read and each !! below has a
    // non-null value. An object holding only totalReferrals leaves the mask at 0xfffffffd and
    // takes the reflective path.
    if (mask == 0xffffffe0.toInt()) {
      return ReferralStatsDto(
        referralCode = referralCode,
        totalReferrals = totalReferrals!!,
        totalEarnings = totalEarnings!!,
        bonusAmount = bonusAmount!!,
        referrals = referrals!!
      )
    }
    // The parameter types mirror the five properties plus the mask int and marker, so adding,
    // removing or retyping a property requires changing this list or the lookup fails.
    val localConstructor: Constructor<ReferralStatsDto> = constructorRef ?:
        ReferralStatsDto::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
        Double::class.javaPrimitiveType, Int::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // The trailing null fills the marker slot.
    return localConstructor.newInstance(
        referralCode,
        totalReferrals,
        totalEarnings,
        bonusAmount,
        referrals,
        mask,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ReferralStatsDto?) {
    // Null input fails at once; nullable values need the nullSafe() wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("referralCode")
    nullableStringAdapter.toJson(writer, value_.referralCode)
    writer.name("totalReferrals")
    intAdapter.toJson(writer, value_.totalReferrals)
    writer.name("totalEarnings")
    doubleAdapter.toJson(writer, value_.totalEarnings)
    writer.name("bonusAmount")
    intAdapter.toJson(writer, value_.bonusAmount)
    writer.name("referrals")
    listOfReferralEntryDtoAdapter.toJson(writer, value_.referrals)
    writer.endObject()
  }
}
