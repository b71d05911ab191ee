/*
 * Converts UserRankDto to and from JSON, reading all three keys through one shared Int adapter.
 * fromJson tracks which defaulted keys appeared in a bit mask. If both appeared, it calls the
 * primary constructor; otherwise it uses a defaults constructor, looked up by reflection and
 * cached. toJson always writes all three keys.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserRankDtoJsonAdapter(moshi: Moshi) :
  JsonAdapter<UserRankDto>() {
  /**
   * Index order matches the when branches in fromJson: 0 rank, 1 dcp, 2 gamesWon.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rank", "dcp", "gamesWon")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "rank")

  @Volatile
  private var constructorRef: Constructor<UserRankDto>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(${"UserRankDto"})"

  public override fun fromJson(reader: JsonReader): UserRankDto {
    var rank: Int? = null
    var dcp: Int? = 0
    var gamesWon: Int? = 0
    // All bits start set; clearing bit 1 (dcp) or bit 2 (gamesWon) records that key as present.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws even for dcp or gamesWon; only an absent key falls back to its
        // default.
        0 -> {
          // rank
          rank = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rank", "rank", reader)
        }
        1 -> {
          // dcp
          dcp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dcp", "dcp", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          // gamesWon
          gamesWon = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gamesWon",
              "gamesWon", reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All defaulted properties were present in the JSON
    if (mask0 == 0xfffffff9.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return UserRankDto(
        rank = rank ?: throw Util.missingProperty("rank", "rank", reader),
        dcp = dcp as Int,
        gamesWon = gamesWon as Int
      )
    }
    // The constructor taking an extra mask and marker applies defaults where mask bits remain set;
    // concurrent first calls may each perform the lookup.
    val localConstructor: Constructor<UserRankDto> = this.constructorRef ?:
        UserRankDto::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      rank ?: throw Util.missingProperty("rank", "rank", reader),
      dcp,
      gamesWon,
      mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: UserRankDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rank")
    intAdapter.toJson(writer, value_.rank)
    writer.name("dcp")
    intAdapter.toJson(writer, value_.dcp)
    writer.name("gamesWon")
    intAdapter.toJson(writer, value_.gamesWon)
    writer.endObject()
  }
}
