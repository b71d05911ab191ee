/*
 * Converts SubscriptionBenefitsDto to and from JSON objects with Moshi. fromJson reads the eight
 * known keys in any order, skips unknown ones, and records in a bit mask which keys it saw. If it
 * saw every key, it calls the constructor directly; otherwise it calls, through reflection, the
 * Kotlin constructor that fills the absent ones with their declared defaults. That constructor is
 * looked up once and cached in constructorRef. toJson always writes all eight keys, so its own
 * output never needs the defaults when read back.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SubscriptionBenefitsDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<SubscriptionBenefitsDto>() {
  /**
   * Each name's index here is both the number selectName returns and the bit position used in
   * mask0, so this order must match the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("unlimitedPremiumRooms",
      "tournamentEntriesPerWeek", "dailyFreeSpins", "bonusSpinsOnGrant", "coinsOnGrant",
      "pointsOnGrant", "priorityMatchmaking", "leaderboardAccess")

  /**
   * One adapter per value type is shared by every property of that type.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "unlimitedPremiumRooms")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "tournamentEntriesPerWeek")

  /**
   * Caches the reflected constructor after its first lookup; Volatile makes a stored value visible
   * to other threads, and two racing threads would both store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<SubscriptionBenefitsDto>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("SubscriptionBenefitsDto").append(')') }

  public override fun fromJson(reader: JsonReader): SubscriptionBenefitsDto {
    // These starting values are placeholders: a present key overwrites its value, and for an
    // absent key the defaults constructor ignores what is passed because that key's mask bit stays
    // set.
    var unlimitedPremiumRooms: Boolean? = false
    var tournamentEntriesPerWeek: Int? = 0
    var dailyFreeSpins: Int? = 0
    var bonusSpinsOnGrant: Int? = 0
    var coinsOnGrant: Int? = 0
    var pointsOnGrant: Int? = 0
    var priorityMatchmaking: Boolean? = false
    var leaderboardAccess: Boolean? = false
    // Each bit that stays set marks a property missing from the JSON, so its default applies
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null throws through Util.unexpectedNull instead of falling back to the default;
          // only a missing key gets the default.
          unlimitedPremiumRooms = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("unlimitedPremiumRooms", "unlimitedPremiumRooms", reader)
          // Clears bit 0; each branch clears the bit at its own index, for example coinsOnGrant at
          // index 4 clears 0x10.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          tournamentEntriesPerWeek = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("tournamentEntriesPerWeek", "tournamentEntriesPerWeek",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          dailyFreeSpins = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("dailyFreeSpins", "dailyFreeSpins", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          bonusSpinsOnGrant = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("bonusSpinsOnGrant", "bonusSpinsOnGrant", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          coinsOnGrant = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("coinsOnGrant", "coinsOnGrant", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          pointsOnGrant = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("pointsOnGrant", "pointsOnGrant", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          priorityMatchmaking = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("priorityMatchmaking", "priorityMatchmaking", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          leaderboardAccess = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("leaderboardAccess", "leaderboardAccess", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
      }
    }
    reader.endObject()
    // Equal only when bits 0 to 7 were all cleared, meaning all eight keys appeared; with
    // coinsOnGrant absent, mask0 ends as 0xffffff10 and the reflective path runs. A repeated key
    // overwrites the earlier value and clears an already cleared bit.
    if (mask0 == 0xffffff00.toInt()) {
      return SubscriptionBenefitsDto(
        unlimitedPremiumRooms = unlimitedPremiumRooms!!,
        tournamentEntriesPerWeek = tournamentEntriesPerWeek!!,
        dailyFreeSpins = dailyFreeSpins!!,
        bonusSpinsOnGrant = bonusSpinsOnGrant!!,
        coinsOnGrant = coinsOnGrant!!,
        pointsOnGrant = pointsOnGrant!!,
        priorityMatchmaking = priorityMatchmaking!!,
        leaderboardAccess = leaderboardAccess!!,
      )
    } else {
      // The looked-up constructor takes the eight values, then an Int mask whose set bits select
      // each parameter's declared default, then a marker argument passed as null.
      val localConstructor = this.constructorRef ?:
          SubscriptionBenefitsDto::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          unlimitedPremiumRooms,
          tournamentEntriesPerWeek,
          dailyFreeSpins,
          bonusSpinsOnGrant,
          coinsOnGrant,
          pointsOnGrant,
          priorityMatchmaking,
          leaderboardAccess,
          mask0,
          null,
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: SubscriptionBenefitsDto?) {
    // A null value is rejected instead of being written as JSON null; callers who need null must
    // wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("unlimitedPremiumRooms")
    booleanAdapter.toJson(writer, value_.unlimitedPremiumRooms)
    writer.name("tournamentEntriesPerWeek")
    intAdapter.toJson(writer, value_.tournamentEntriesPerWeek)
    writer.name("dailyFreeSpins")
    intAdapter.toJson(writer, value_.dailyFreeSpins)
    writer.name("bonusSpinsOnGrant")
    intAdapter.toJson(writer, value_.bonusSpinsOnGrant)
    writer.name("coinsOnGrant")
    intAdapter.toJson(writer, value_.coinsOnGrant)
    writer.name("pointsOnGrant")
    intAdapter.toJson(writer, value_.pointsOnGrant)
    writer.name("priorityMatchmaking")
    booleanAdapter.toJson(writer, value_.priorityMatchmaking)
    writer.name("leaderboardAccess")
    booleanAdapter.toJson(writer, value_.leaderboardAccess)
    writer.endObject()
  }
}
