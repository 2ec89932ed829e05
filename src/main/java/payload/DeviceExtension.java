package payload;

/**
 * The "extension" object of DeviceInfo: device data beyond the common fields. It has none yet,
 * so Gson writes it as an empty object.
 */
public class DeviceExtension {
}
