/*
 * Converts between JSON objects and FriendDto with Moshi, mapping the JSON key _id to the id
 * property. Every property is required and none has a default, so fromJson calls the constructor
 * directly without a mask or reflection. toJson writes the four keys in constructor order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FriendDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FriendDto>() {
  /**
   * The indices 0 to 3 that selectName returns follow this key order and match the branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("_id", "user", "status",
      "addedAt")

  /**
   * Shared by id and status, which are both non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val userDtoAdapter: JsonAdapter<UserDto> = moshi.adapter(UserDto::class.java, emptySet(),
      "user")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "addedAt")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("FriendDto").append(')') }

  /**
   * Unknown keys are skipped, and a repeated key keeps its last value. An explicit JSON null for
   * any known key throws unexpectedNull while reading, and a key that never appears throws
   * missingProperty once the object ends.
   */
  override fun fromJson(reader: JsonReader): FriendDto {
    var id: String? = null
    var user: UserDto? = null
    var status: String? = null
    var addedAt: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "_id", reader)
        1 -> user = userDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user",
            reader)
        2 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        3 -> addedAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addedAt",
            "addedAt", reader)
      }
    }
    reader.endObject()
    return FriendDto(
        id = id ?: throw Util.missingProperty("id", "_id", reader),
        user = user ?: throw Util.missingProperty("user", "user", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        addedAt = addedAt ?: throw Util.missingProperty("addedAt", "addedAt", reader)
    )
  }

  /**
   * Accepts only a non-null value_, and writes the nested user through the UserDto adapter.
   */
  override fun toJson(writer: JsonWriter, value_: FriendDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("_id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("user")
    userDtoAdapter.toJson(writer, value_.user)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("addedAt")
    longAdapter.toJson(writer, value_.addedAt)
    writer.endObject()
  }
}
