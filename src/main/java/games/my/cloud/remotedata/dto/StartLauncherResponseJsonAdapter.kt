/*
 * Reads and writes StartLauncherResponse with Moshi, where play_url may be missing. fromJson keeps
 * a bit mask that records whether url was read. If it was, the normal constructor is called. If
 * not, a reflected constructor applies the declared default. The reflected constructor is cached
 * in a volatile field after the first lookup, so later reads that omit the key reuse it.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class StartLauncherResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StartLauncherResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("play_url")

  private val urlAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "url")

  /**
   * This is written at most once per lookup and read by every later fromJson; volatile makes a
   * stored value visible across threads.
   */
  @Volatile
  private var constructorRef: Constructor<StartLauncherResponse>? = null

  override fun fromJson(reader: JsonReader): StartLauncherResponse {
    var url: String? = null
    // Bit 0 stands for url; -1 sets every bit, meaning "still use defaults".
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          url = urlAdapter.fromJson(reader)
          // Clear the bit of url so its default is not used
          mask0 = mask0 and 1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: when play_url is read, the mask becomes -1 and ~1 = -2, so the plain constructor
    // runs. For {}, the mask stays -1 and the reflective branch runs.
    val result = if (mask0 == -2) {
      StartLauncherResponse(
          url = url
      )
    } else {
      // The lookup signature is (String, int, marker), matching the default-arguments constructor;
      // if two threads race on it, each does its own lookup and stores the same constructor.
      val constructorRef = this.constructorRef
          ?: StartLauncherResponse::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The synthetic constructor fills in defaults for the bits still set in the mask
      constructorRef.newInstance(url, mask0, null)
    }

    return result
  }

  override fun toJson(writer: JsonWriter, value_: StartLauncherResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("play_url")
    urlAdapter.toJson(writer, value_.url)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(StartLauncherResponse)"
}
