/*
 * Converts SpinHistoryItemDto to and from JSON with Moshi and keeps the class's Kotlin defaults
 * for keys the JSON leaves out. fromJson reads each known key through a per-type delegate adapter
 * and clears that key's bit in a mask. It then builds the object with the primary constructor when
 * every key was seen, or otherwise with the Kotlin synthetic defaults constructor, which it looks
 * up once and caches. toJson writes all eight properties in declaration order.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SpinHistoryItemDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SpinHistoryItemDto>() {
  /**
   * The order matters: selectName returns the position in this list, and the when branches and
   * mask bits in fromJson follow the same positions, from id at 0 with bit 0x1 to prize at 7 with
   * bit 0x80.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "segmentWon", "prizeValue",
      "claimed", "wonAt", "claimedAt", "expiresAt", "prize")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "segmentWon")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "claimed")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "claimedAt")

  private val nullableSpinPrizeDtoAdapter: JsonAdapter<SpinPrizeDto?> =
      moshi.adapter(SpinPrizeDto::class.java, emptySet(), "prize")

  @Volatile
  private var constructorRef: Constructor<SpinHistoryItemDto>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("SpinHistoryItemDto").append(')') }

  override fun fromJson(reader: JsonReader): SpinHistoryItemDto {
    var id: String? = null
    var segmentWon: Int? = 0
    var prizeValue: Int? = 0
    var claimed: Boolean? = false
    var wonAt: String? = null
    var claimedAt: String? = null
    var expiresAt: String? = null
    var prize: SpinPrizeDto? = null
    // A set bit means the constructor should use that property's default, so starting at -1 marks
    // every property as missing until its key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys not in options, such as extra fields from the server, are skipped along with
          // their values instead of failing the parse.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for a non-null property throws here rather than falling back to the
          // default.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          segmentWon = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segmentWon",
              "segmentWon", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          prizeValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prizeValue",
              "prizeValue", reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          claimed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("claimed",
              "claimed", reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          wonAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wonAt", "wonAt",
              reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          // An explicit null still clears the bit, so the constructor receives null, which is also
          // this property's default.
          claimedAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          expiresAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          prize = nullableSpinPrizeDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
      }
    }
    reader.endObject()
    // All eight keys present clears bits 0x1 through 0x80, leaving -1 with its low byte zeroed,
    // which is 0xffffff00; any missing key leaves its bit set and takes the reflective branch.
    if (mask0 == 0xffffff00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SpinHistoryItemDto(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          segmentWon = segmentWon ?: throw Util.missingProperty("segmentWon", "segmentWon", reader),
          prizeValue = prizeValue ?: throw Util.missingProperty("prizeValue", "prizeValue", reader),
          claimed = claimed ?: throw Util.missingProperty("claimed", "claimed", reader),
          wonAt = wonAt ?: throw Util.missingProperty("wonAt", "wonAt", reader),
          claimedAt = claimedAt,
          expiresAt = expiresAt,
          prize = prize
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: SpinHistoryItemDto::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, SpinPrizeDto::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
      // The arguments are the eight values, then mask0, then null for the marker parameter; for
      // example, when bit 0x1 is still set, id becomes the empty string even though null is
      // passed.
      return localConstructor.newInstance(
          id,
          segmentWon,
          prizeValue,
          claimed,
          wonAt,
          claimedAt,
          expiresAt,
          prize,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SpinHistoryItemDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("segmentWon")
    intAdapter.toJson(writer, value_.segmentWon)
    writer.name("prizeValue")
    intAdapter.toJson(writer, value_.prizeValue)
    writer.name("claimed")
    booleanAdapter.toJson(writer, value_.claimed)
    writer.name("wonAt")
    stringAdapter.toJson(writer, value_.wonAt)
    writer.name("claimedAt")
    // Null values are still handed to the delegate, so the writer's null settings decide whether
    // these keys appear in the output.
    nullableStringAdapter.toJson(writer, value_.claimedAt)
    writer.name("expiresAt")
    nullableStringAdapter.toJson(writer, value_.expiresAt)
    writer.name("prize")
    nullableSpinPrizeDtoAdapter.toJson(writer, value_.prize)
    writer.endObject()
  }
}
