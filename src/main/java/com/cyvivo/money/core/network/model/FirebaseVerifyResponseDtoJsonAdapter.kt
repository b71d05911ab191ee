/*
 * Converts between JSON objects and FirebaseVerifyResponseDto using Moshi. fromJson matches each
 * key by its index in options and reads it through one of four delegate adapters. It also records
 * in a bit mask which of the defaulted properties were present. When any defaulted property is
 * absent, the defaults constructor is looked up by reflection once and cached in constructorRef,
 * while toJson writes all eight properties in a fixed order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FirebaseVerifyResponseDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FirebaseVerifyResponseDto>() {
  /**
   * Key order fixes the indices that selectName returns, from 0 for success to 7 for
   * needsOnboarding, and these must stay in step with the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success",
      "message", "accessToken", "refreshToken", "expiresIn", "user", "isNewUser",
      "needsOnboarding")

  /**
   * Non-null Boolean adapter shared by success, isNewUser and needsOnboarding, so a JSON null for
   * any of them throws unexpectedNull.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "success")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "message")

  /**
   * Boxed Integer type, so expiresIn can hold Kotlin null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "expiresIn")

  private val nullableFirebaseUserDtoAdapter: JsonAdapter<FirebaseUserDto?> =
      moshi.adapter(FirebaseUserDto::class.java, emptySet(), "user")

  /**
   * Volatile makes a stored constructor visible across threads; concurrent first calls may each
   * look it up, and either result is kept.
   */
  @Volatile
  private var constructorRef: Constructor<FirebaseVerifyResponseDto>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("FirebaseVerifyResponseDto").append(')') }

  /**
   * Unknown keys are skipped, and a repeated key keeps its last value. A nullable field given as
   * explicit JSON null still clears its mask bit and is passed as null, whereas an absent one
   * takes the constructor default.
   */
  override fun fromJson(reader: JsonReader): FirebaseVerifyResponseDto {
    var success: Boolean? = null
    var message: String? = null
    var accessToken: String? = null
    var refreshToken: String? = null
    var expiresIn: Int? = null
    var user: FirebaseUserDto? = null
    // These starting values matter only on the direct path, which runs after both were read; on
    // the reflective path a set bit makes the constructor use its own default.
    var isNewUser: Boolean? = false
    var needsOnboarding: Boolean? = false
    // Bit i stands for constructor parameter i, and a set bit means use the default; each read
    // below clears its bit. Bit 0 for success is never cleared, because success has no default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          accessToken = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          refreshToken = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          expiresIn = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          user = nullableFirebaseUserDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          isNewUser = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isNewUser",
              "isNewUser", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          needsOnboarding = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("needsOnboarding", "needsOnboarding", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffff01 means bits 1 to 7 are all cleared. Example: a body with only success and
    // accessToken leaves mask0 at 0xfffffffb, so the reflective path runs with defaults for six
    // parameters.
    if (mask0 == 0xffffff01.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return FirebaseVerifyResponseDto(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        message = message,
        accessToken = accessToken,
        refreshToken = refreshToken,
        expiresIn = expiresIn,
        user = user,
        isNewUser = isNewUser!!,
        needsOnboarding = needsOnboarding!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (most parameters have defaults)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<FirebaseVerifyResponseDto> =
          this.constructorRef ?:
              FirebaseVerifyResponseDto::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
              String::class.java, String::class.java, String::class.java,
              Int::class.javaObjectType, FirebaseUserDto::class.java, Boolean::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // mask0 tells the synthetic constructor which arguments to replace with defaults, and the
      // trailing null fills the marker parameter.
      return localConstructor.newInstance(
          success ?: throw Util.missingProperty("success", "success", reader), // 1
          message, // 2
          accessToken, // 3
          refreshToken, // 4
          expiresIn, // 5
          user, // 6
          isNewUser,
          needsOnboarding,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all eight names in a fixed order, nullable fields included, and rejects a null value_.
   */
  override fun toJson(writer: JsonWriter, value_: FirebaseVerifyResponseDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("accessToken")
    nullableStringAdapter.toJson(writer, value_.accessToken)
    writer.name("refreshToken")
    nullableStringAdapter.toJson(writer, value_.refreshToken)
    writer.name("expiresIn")
    nullableIntAdapter.toJson(writer, value_.expiresIn)
    writer.name("user")
    nullableFirebaseUserDtoAdapter.toJson(writer, value_.user)
    writer.name("isNewUser")
    booleanAdapter.toJson(writer, value_.isNewUser)
    writer.name("needsOnboarding")
    booleanAdapter.toJson(writer, value_.needsOnboarding)
    writer.endObject()
  }
}
