/*
 * Reads and writes SpinPrizeDto as a JSON object for Moshi. fromJson walks the object's names and
 * parses each value with a delegate adapter fetched once from Moshi. It records in a bitmask which
 * of the seven keys appeared. The mask then picks either the plain constructor or Kotlin's
 * default-arguments constructor, which is found by reflection and cached. toJson writes all seven
 * fields back.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SpinPrizeDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SpinPrizeDto>() {
  /**
   * selectName returns a name's index in this list, and the when branches in fromJson depend on
   * that order, so both must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "segment", "name", "type",
      "value", "image", "color")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "segment")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "image")

  @Volatile
  private var constructorRef: Constructor<SpinPrizeDto>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("SpinPrizeDto").append(')') }

  override fun fromJson(reader: JsonReader): SpinPrizeDto {
    // Each bit still set marks a field absent from the JSON, so its default applies
    var _mask0 = -1
    // These initial values only reach the default-arguments constructor while their bit is still
    // set, and in that case the declared default is used instead.
    var id: String? = null
    var segment: Int? = 0
    var name: String? = null
    var type: String? = null
    var value_: Int? = 0
    var image: String? = null
    var color: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit JSON null for a non-null field throws via Util.unexpectedNull rather
            // than falling back to the default. A repeated key simply overwrites the earlier
            // value.
            id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
            _mask0 = _mask0 and 1.inv()
        }
        1 -> {
            segment = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segment", "segment",
                reader)
            _mask0 = _mask0 and 2.inv()
        }
        2 -> {
            name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                reader)
            _mask0 = _mask0 and 4.inv()
        }
        3 -> {
            type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                reader)
            _mask0 = _mask0 and 8.inv()
        }
        4 -> {
            value_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
                reader)
            _mask0 = _mask0 and 0x10.inv()
        }
        5 -> {
            // Only image accepts JSON null. Both an explicit null and an absent key end as null;
            // they differ only in which constructor runs.
            image = nullableStringAdapter.fromJson(reader)
            _mask0 = _mask0 and 0x20.inv()
        }
        6 -> {
            color = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color", "color",
                reader)
            _mask0 = _mask0 and 0x40.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With all seven keys present, bits 0x01 through 0x40 are cleared from -1, leaving exactly
    // 0x7f.inv(). If image is missing, bit 0x20 survives and the mask no longer matches.
    if (_mask0 == 0x7f.inv()) {
      return SpinPrizeDto(
          id = id!!,
          segment = segment!!,
          name = name!!,
          type = type!!,
          value = value_!!,
          image = image,
          color = color!!
      )
    }
    // This constructor takes the seven values, then the mask Int and Moshi's marker, which is
    // passed as null.
    val _constructorCache = constructorRef ?:
        SpinPrizeDto::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
        String::class.java, String::class.java, Int::class.javaPrimitiveType, String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it }
    // Any property whose bit is still set gets its declared default, e.g. a missing color becomes
    // #FF6B6B instead of the null passed here.
    return _constructorCache.newInstance(
        id,
        segment,
        name,
        type,
        value_,
        image,
        color,
        _mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: SpinPrizeDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All seven names are written every time in this order, whatever keys the object was
    // originally read from.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("segment")
    intAdapter.toJson(writer, value_.segment)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("value")
    intAdapter.toJson(writer, value_.value)
    writer.name("image")
    nullableStringAdapter.toJson(writer, value_.image)
    writer.name("color")
    stringAdapter.toJson(writer, value_.color)
    writer.endObject()
  }
}
