/*
 * Translates between JSON objects and UserStatsDto through Moshi. fromJson matches four keys by
 * index, rejects JSON nulls and tracks in a bit mask which properties were seen. A complete object
 * goes straight through the constructor, and a partial one goes through a cached defaults
 * constructor found by reflection. toJson writes all four properties in table order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserStatsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<UserStatsDto>() {
  /**
   * Each name's index equals the mask bit cleared in fromJson: gamesPlayed 0x1, gamesWon 0x2,
   * winRate 0x4, totalEarnings 0x8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("gamesPlayed", "gamesWon",
      "winRate", "totalEarnings")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "gamesPlayed")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "winRate")

  @Volatile
  private var constructorRef: Constructor<UserStatsDto>? = null

  override fun toString(): String = "GeneratedJsonAdapter(UserStatsDto)"

  override fun fromJson(reader: JsonReader): UserStatsDto {
    var gamesPlayed: Int? = 0
    var gamesWon: Int? = 0
    var winRate: Double? = 0.0
    var totalEarnings: Double? = 0.0
    // Each cleared bit marks a property that was present in the JSON.
    var mask = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys and their values are skipped rather than rejected.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A null here throws, since gamesPlayed is a non-null Int; absence, by contrast, yields
          // its default of 0.
          gamesPlayed = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("gamesPlayed", "gamesPlayed", reader)
          mask = mask and 0x1.inv()
        }
        1 -> {
          gamesWon = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("gamesWon", "gamesWon", reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          winRate = doubleAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("winRate", "winRate", reader)
          mask = mask and 0x4.inv()
        }
        3 -> {
          totalEarnings = doubleAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("totalEarnings", "totalEarnings", reader)
          mask = mask and 0x8.inv()
        }
        else -> Unit
      }
    }
    reader.endObject()
    // 0xfffffff0 means all four low bits were cleared. If only winRate and totalEarnings came in,
    // mask is 0xfffffff3, and the defaults constructor sets gamesPlayed and gamesWon to 0.
    return if (mask == 0xfffffff0.toInt()) {
      UserStatsDto(
        gamesPlayed = gamesPlayed!!,
        gamesWon = gamesWon!!,
        winRate = winRate!!,
        totalEarnings = totalEarnings!!
      )
    } else {
      // Missing properties fall back to their defaults via the synthetic constructor.
      val localConstructor = constructorRef ?:
          UserStatsDto::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // Arguments follow the lookup's parameter list: the four values, then the mask, then null
      // for the marker parameter.
      localConstructor.newInstance(
          gamesPlayed,
          gamesWon,
          winRate,
          totalEarnings,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: UserStatsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("gamesPlayed")
    intAdapter.toJson(writer, value_.gamesPlayed)
    writer.name("gamesWon")
    intAdapter.toJson(writer, value_.gamesWon)
    writer.name("winRate")
    doubleAdapter.toJson(writer, value_.winRate)
    writer.name("totalEarnings")
    doubleAdapter.toJson(writer, value_.totalEarnings)
    writer.endObject()
  }
}
