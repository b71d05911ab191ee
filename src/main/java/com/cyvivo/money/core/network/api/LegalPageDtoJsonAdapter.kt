/*
 * Converts LegalPageDto to and from JSON objects with Moshi. fromJson reads keys in any order into
 * locals, requires id, slug, title and content, and records in a bit mask which of the other five
 * keys appeared. When all five appeared it calls the constructor directly; otherwise it calls the
 * default-argument constructor through reflection, cached in constructorRef. toJson writes all
 * nine properties in a fixed order.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LegalPageDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LegalPageDto>() {
  /**
   * The index order here matches the selectName branches in fromJson, so reordering these names
   * would send values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "slug", "title", "content",
      "pageType", "language", "metaTitle", "metaDesc", "publishedAt")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "metaTitle")

  /**
   * Holds the default-argument constructor once it has been looked up; volatile so a lookup on one
   * thread is seen by others, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<LegalPageDto>? = null

  /**
   * Capacity 34 is the exact length of "GeneratedJsonAdapter(LegalPageDto)": 21 + 12 + 1.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("LegalPageDto").append(')') }

  override fun fromJson(reader: JsonReader): LegalPageDto {
    var id: String? = null
    var slug: String? = null
    var title: String? = null
    var content: String? = null
    var pageType: String? = null
    var language: String? = null
    var metaTitle: String? = null
    var metaDesc: String? = null
    var publishedAt: String? = null
    // Starts with every bit set; bits 4 to 8 match constructor arguments 4 to 8 and are cleared as
    // their keys are read, so any bit still set tells the Kotlin default-argument constructor to
    // use that parameter's default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          if (id == null) {
            // An explicit JSON null for a required field fails here; an absent key fails later
            // through missingProperty.
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          slug = stringAdapter.fromJson(reader)
          if (slug == null) {
            throw Util.unexpectedNull("slug", "slug", reader)
          }
        }
        2 -> {
          title = stringAdapter.fromJson(reader)
          if (title == null) {
            throw Util.unexpectedNull("title", "title", reader)
          }
        }
        3 -> {
          content = stringAdapter.fromJson(reader)
          if (content == null) {
            throw Util.unexpectedNull("content", "content", reader)
          }
        }
        4 -> {
          pageType = stringAdapter.fromJson(reader)
          if (pageType == null) {
            throw Util.unexpectedNull("pageType", "pageType", reader)
          }
          mask = mask and 0x00000010.inv()
        }
        5 -> {
          language = stringAdapter.fromJson(reader)
          if (language == null) {
            throw Util.unexpectedNull("language", "language", reader)
          }
          mask = mask and 0x00000020.inv()
        }
        6 -> {
          // An explicit null still clears bit 6, so the null is kept rather than replaced by a
          // default.
          metaTitle = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x00000040.inv()
        }
        7 -> {
          metaDesc = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x00000080.inv()
        }
        8 -> {
          publishedAt = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x00000100.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffe0f is every bit except 0x1f0, so it matches only when all five optional keys were
    // read; for example, omitting metaDesc leaves 0x80 set, giving 0xfffffe8f and the reflection
    // branch.
    if (mask == 0xfffffe0f.toInt()) {
      // All parameters with reflection-compatible argument names were present, so we can use a constructor call
      if (id == null) {
        throw Util.missingProperty("id", "id", reader)
      }
      if (slug == null) {
        throw Util.missingProperty("slug", "slug", reader)
      }
      if (title == null) {
        throw Util.missingProperty("title", "title", reader)
      }
      if (content == null) {
        throw Util.missingProperty("content", "content", reader)
      }
      @Suppress("UNCHECKED_CAST")
      return LegalPageDto(
        id = id,
        slug = slug,
        title = title,
        content = content,
        pageType = pageType!!,
        language = language!!,
        metaTitle = metaTitle,
        metaDesc = metaDesc,
        publishedAt = publishedAt,
      )
    } else {
      // Reflection constructor with unknown args
      val constructor = this.constructorRef ?: LegalPageDto::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
      // Arguments 4 to 8 may be null when their keys were absent; the mask tells the constructor
      // to replace them, and the trailing null fills the DefaultConstructorMarker slot.
      return constructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader), // arg 0
        slug ?: throw Util.missingProperty("slug", "slug", reader), // arg 1
        title ?: throw Util.missingProperty("title", "title", reader), // arg 2
        content ?: throw Util.missingProperty("content", "content", reader), // arg 3
        pageType, // arg 4
        language, // arg 5
        metaTitle, // arg 6
        metaDesc, // arg 7
        publishedAt, // arg 8
        mask, // arg 9
        null, // arg 10
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LegalPageDto?) {
    // This adapter rejects a null value; callers that need to write null wrap it with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("slug")
    stringAdapter.toJson(writer, value_.slug)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("pageType")
    stringAdapter.toJson(writer, value_.pageType)
    writer.name("language")
    stringAdapter.toJson(writer, value_.language)
    writer.name("metaTitle")
    nullableStringAdapter.toJson(writer, value_.metaTitle)
    writer.name("metaDesc")
    nullableStringAdapter.toJson(writer, value_.metaDesc)
    writer.name("publishedAt")
    nullableStringAdapter.toJson(writer, value_.publishedAt)
    writer.endObject()
  }
}
