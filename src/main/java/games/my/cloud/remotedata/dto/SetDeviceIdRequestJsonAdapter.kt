/*
 * Converts SetDeviceIdRequest to and from a JSON object with one field, using Moshi. fromJson
 * matches device_id through the options table and reads its value with a String adapter taken from
 * Moshi. It skips names it does not know and requires the key to appear with a non-null value.
 * toJson writes only device_id.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SetDeviceIdRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SetDeviceIdRequest>() {
  /**
   * Index 0 of this table corresponds to device_id; any other name makes selectName return -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_id")

  private val deviceIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceId")

  override fun fromJson(reader: JsonReader): SetDeviceIdRequest {
    var deviceId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          deviceId = deviceIdAdapter.fromJson(reader)
          // A present but null device_id is rejected here, before the object is finished.
          if (deviceId == null) {
            throw Util.unexpectedNull("deviceId", "device_id", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key leaves deviceId null, which throws missingProperty; a duplicate key keeps the
    // last value read.
    return SetDeviceIdRequest(
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SetDeviceIdRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device_id")
    deviceIdAdapter.toJson(writer, value_.deviceId)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SetDeviceIdRequest)"
}
