/*
 * Converts GameOpponentDto to and from JSON objects with Moshi. fromJson walks the object's keys,
 * fills six local slots and records in a bit mask which keys it saw. toJson writes the six
 * properties back in a fixed order. The two delegate adapters and the cached constructor are
 * shared by every call.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GameOpponentDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GameOpponentDto>() {
  /**
   * The position of each name is the index selectName returns, so this order must match the
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("userId", "displayName", "avatar",
      "placement", "color", "dcpEarned")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "userId")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "placement")

  /**
   * Caches the reflective defaults constructor; two threads that miss at once each look it up and
   * store an equivalent value.
   */
  @Volatile
  private var constructorRef: Constructor<GameOpponentDto>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("GameOpponentDto").append(')')
    }

  override fun fromJson(reader: JsonReader): GameOpponentDto {
    var userId: String? = null
    var displayName: String? = null
    var avatar: String? = null
    var placement: Int? = null
    var color: String? = null
    var dcpEarned: Int? = null
    // All bits start set, and each key read clears its own bit: bit 0 for userId through bit 5 for
    // dcpEarned. A repeated key overwrites its slot and its bit stays cleared. An explicit JSON
    // null still counts as present.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // userId
          userId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // displayName
          displayName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // avatar
          avatar = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // placement
          placement = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // color
          color = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // dcpEarned
          dcpEarned = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only when all six keys appeared is the mask 0xffffffc0, which allows a direct call. With
    // only userId present the mask is 0xfffffffe, so the five bits still set tell the constructor
    // below to use those parameters' declared defaults.
    if (mask0 == 0xffffffc0.toInt()) {
      return GameOpponentDto(
        userId = userId,
        displayName = displayName,
        avatar = avatar,
        placement = placement,
        color = color,
        dcpEarned = dcpEarned,
      )
    } else {
      val localConstructor: Constructor<GameOpponentDto> = this.constructorRef ?:
          GameOpponentDto::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaObjectType,
          String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter that sets this constructor apart from the
      // public one.
      return localConstructor.newInstance(
        userId,
        displayName,
        avatar,
        placement,
        color,
        dcpEarned,
        mask0,
        null
      )
    }
  }

  /**
   * Every name is written even for null properties; whether a null pair is emitted depends on the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: GameOpponentDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userId")
    nullableStringAdapter.toJson(writer, value_.userId)
    writer.name("displayName")
    nullableStringAdapter.toJson(writer, value_.displayName)
    writer.name("avatar")
    nullableStringAdapter.toJson(writer, value_.avatar)
    writer.name("placement")
    nullableIntAdapter.toJson(writer, value_.placement)
    writer.name("color")
    nullableStringAdapter.toJson(writer, value_.color)
    writer.name("dcpEarned")
    nullableIntAdapter.toJson(writer, value_.dcpEarned)
    writer.endObject()
  }
}
