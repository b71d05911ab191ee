/*
 * Translates between JSON objects and UserStatisticsDto through Moshi. fromJson matches each key
 * against a fixed name table and hands the value to a per-type sub-adapter. It also records in a
 * bit mask which of the eleven properties appeared. When all of them appeared it calls the
 * constructor directly; otherwise it passes the mask to a defaults constructor, found by
 * reflection, so absent properties take the class's default values. That constructor is looked up
 * once and cached in a volatile field shared by all calls, and toJson writes all eleven properties
 * back in the same fixed order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserStatisticsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<UserStatisticsDto>() {
  /**
   * Each name's position is the index selectName returns and the bit fromJson clears, so index i
   * maps to bit 1 shl i; for example "winRate" is index 3 and clears 0x8. Reordering or inserting
   * names shifts those bits, so fromJson and the final mask check must change with it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("gamesPlayed",
      "gamesWon", "gamesLost", "winRate", "totalEarnings", "totalDcp", "currentStreak",
      "bestStreak", "averageGameDuration", "favoriteMode", "byMode")

  /**
   * One Int adapter serves all seven Int properties, and the Double adapter below serves both
   * Double ones.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "gamesPlayed")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "winRate")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "favoriteMode")

  private val nullableModeStatsDtoAdapter: JsonAdapter<ModeStatsDto?> =
      moshi.adapter(ModeStatsDto::class.java, emptySet(), "byMode")

  /**
   * Filled by the first fromJson that lacks a property; being volatile, the cached constructor is
   * seen by other threads, and two racing threads both store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<UserStatisticsDto>? = null

  override fun toString(): String = "GeneratedJsonAdapter(UserStatisticsDto)"

  override fun fromJson(reader: JsonReader): UserStatisticsDto {
    // These starting values are placeholders: a property that never appears keeps its mask bit
    // set, so the defaults constructor ignores what is passed for it.
    var gamesPlayed: Int? = 0
    var gamesWon: Int? = 0
    var gamesLost: Int? = 0
    var winRate: Double? = 0.0
    var totalEarnings: Double? = 0.0
    var totalDcp: Int? = 0
    var currentStreak: Int? = 0
    var bestStreak: Int? = 0
    var averageGameDuration: Int? = 0
    var favoriteMode: String? = null
    var byMode: ModeStatsDto? = null
    // Each cleared bit marks a property that was present in the JSON.
    var mask = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are dropped together with their value, so extra fields in the payload do
          // not fail the parse.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for this non-null Int throws instead of falling back to a default, while a
          // repeated key simply overwrites the earlier value.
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
          gamesLost = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("gamesLost", "gamesLost", reader)
          mask = mask and 0x4.inv()
        }
        3 -> {
          winRate = doubleAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("winRate", "winRate", reader)
          mask = mask and 0x8.inv()
        }
        4 -> {
          totalEarnings = doubleAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("totalEarnings", "totalEarnings", reader)
          mask = mask and 0x10.inv()
        }
        5 -> {
          totalDcp = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("totalDcp", "totalDcp", reader)
          mask = mask and 0x20.inv()
        }
        6 -> {
          currentStreak = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("currentStreak", "currentStreak", reader)
          mask = mask and 0x40.inv()
        }
        7 -> {
          bestStreak = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("bestStreak", "bestStreak", reader)
          mask = mask and 0x80.inv()
        }
        8 -> {
          averageGameDuration = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("averageGameDuration", "averageGameDuration", reader)
          mask = mask and 0x100.inv()
        }
        9 -> {
          // Unlike the numeric fields, null is accepted here and still counts as present, so it
          // clears the bit and is passed on as null.
          favoriteMode = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x200.inv()
        }
        10 -> {
          byMode = nullableModeStatsDtoAdapter.fromJson(reader)
          mask = mask and 0x400.inv()
        }
        else -> Unit
      }
    }
    reader.endObject()
    // 0xfffff800 is -1 with the low eleven bits cleared, meaning every property was read; the !!
    // calls cannot fail then, since each of those branches stored a non-null value.
    return if (mask == 0xfffff800.toInt()) {
      UserStatisticsDto(
        gamesPlayed = gamesPlayed!!,
        gamesWon = gamesWon!!,
        gamesLost = gamesLost!!,
        winRate = winRate!!,
        totalEarnings = totalEarnings!!,
        totalDcp = totalDcp!!,
        currentStreak = currentStreak!!,
        bestStreak = bestStreak!!,
        averageGameDuration = averageGameDuration!!,
        favoriteMode = favoriteMode,
        byMode = byMode
      )
    } else {
      // Missing properties fall back to their defaults via the synthetic constructor.
      val localConstructor = constructorRef ?:
          UserStatisticsDto::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
          ModeStatsDto::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { constructorRef = it }
      // The lookup above lists the eleven property types in constructor order, then an Int for the
      // mask and the marker type, and these arguments follow that order with null for the marker.
      // Example: JSON missing only byMode leaves bit 0x400 set, giving mask 0xfffffc00, so byMode
      // gets its default.
      localConstructor.newInstance(
          gamesPlayed,
          gamesWon,
          gamesLost,
          winRate,
          totalEarnings,
          totalDcp,
          currentStreak,
          bestStreak,
          averageGameDuration,
          favoriteMode,
          byMode,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: UserStatisticsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, including those equal to their defaults, in the same order as the
    // options table.
    writer.beginObject()
    writer.name("gamesPlayed")
    intAdapter.toJson(writer, value_.gamesPlayed)
    writer.name("gamesWon")
    intAdapter.toJson(writer, value_.gamesWon)
    writer.name("gamesLost")
    intAdapter.toJson(writer, value_.gamesLost)
    writer.name("winRate")
    doubleAdapter.toJson(writer, value_.winRate)
    writer.name("totalEarnings")
    doubleAdapter.toJson(writer, value_.totalEarnings)
    writer.name("totalDcp")
    intAdapter.toJson(writer, value_.totalDcp)
    writer.name("currentStreak")
    intAdapter.toJson(writer, value_.currentStreak)
    writer.name("bestStreak")
    intAdapter.toJson(writer, value_.bestStreak)
    writer.name("averageGameDuration")
    intAdapter.toJson(writer, value_.averageGameDuration)
    writer.name("favoriteMode")
    nullableStringAdapter.toJson(writer, value_.favoriteMode)
    writer.name("byMode")
    nullableModeStatsDtoAdapter.toJson(writer, value_.byMode)
    writer.endObject()
  }
}
