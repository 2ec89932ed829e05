/*
 * Gathers a snapshot of the device and packs it into one little-endian byte array: build strings,
 * RAM, data-partition storage, TV mode, valid displays, audio output types and non-virtual input
 * devices. getInfo first reads every value and adds up the byte length of each variable-size
 * section. It then allocates a buffer of exactly that size and writes the fields in a fixed order,
 * which any reader of the array must follow. Strings go out as an int byte count followed by the
 * bytes, and lists as an int count followed by their items. DisplayInfo carries each display's
 * values from the measuring pass to the writing pass.
 */
package net.dranevik.android;

import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.InputDevice;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

class PlaykeySystemInfo {
    /**
     * Supplies the system services queried by getInfo and isTvDevice; it is set once by the
     * constructor.
     */
    private Context context_;

    public PlaykeySystemInfo(Context context) {
        context_ = context;
    }

    /**
     * Each call queries the system again and returns a new array; nothing is cached. The size
     * computed for the allocation must equal the bytes written below, or a put throws
     * BufferOverflowException or zero bytes are left at the end.
     */
    public byte[] getInfo() {
        // Each array is encoded with the platform default charset and is both measured for the
        // allocation and written, so each length prefix matches its content.
        byte[] systemVersion = Build.VERSION.RELEASE.getBytes();
        byte[] board = Build.BOARD.getBytes();
        byte[] brand = Build.BRAND.getBytes();
        byte[] device = Build.DEVICE.getBytes();
        byte[] hardware = Build.HARDWARE.getBytes();
        byte[] manufacturer = Build.MANUFACTURER.getBytes();
        byte[] model = Build.MODEL.getBytes();
        byte[] product = Build.PRODUCT.getBytes();

        ActivityManager activityManager = (ActivityManager)context_.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Integer division rounds down, so a totalMem of 3,221,225,472 bytes gives 3072 MB.
        final int total_memory_mb = (int) (memoryInfo.totalMem / (1024 * 1024));

        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        // Whole GiB, rounded down: 64,424,509,440 bytes gives 60, and a 1.9 GiB partition reports
        // 1. The 1024*1024*1024 divisor still fits in an int.
        final int total_storage_gb =  (int) (statFs.getTotalBytes() / (1024 * 1024 * 1024));
        final int available_storage_gb =  (int) (statFs.getAvailableBytes() / (1024 * 1024 * 1024));

        // Displays are measured in this first pass and written in the second, so only those kept
        // here appear in the count and the records.
        ArrayList<DisplayInfo> displays_info = new ArrayList<>();
        int displays_info_data_length = 0;

        DisplayManager display_manager = (DisplayManager) context_.getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = display_manager.getDisplays();
        for(Display display : displays) {
            // Invalid displays are skipped entirely, which keeps the written count equal to the
            // number of records.
            if(display.isValid()) {
                String name = display.getName();

                DisplayMetrics display_metrics = new DisplayMetrics();
                // Real metrics give the full display size without subtracting system decorations.
                display.getRealMetrics(display_metrics);

                DisplayInfo display_info = new DisplayInfo(
                        name,
                        display_metrics.widthPixels,
                        display_metrics.heightPixels,
                        display_metrics.densityDpi,
                        display_metrics.xdpi,
                        display_metrics.ydpi
                );

                // name length prefix + display data
                displays_info_data_length += (int)Integer.BYTES + display_info.getBytesLength();

                displays_info.add(display_info);
            }
        }

        // Each output device adds its type's description, so two outputs of the same type give two
        // identical entries.
        ArrayList<String> audio_devices_names = new ArrayList<>();
        int audio_devices_names_data_length = 0;

        AudioManager audio_manager = (AudioManager) context_.getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceInfo[] audio_devices = audio_manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        for(AudioDeviceInfo device_info : audio_devices) {
            String audio_device_info = getAudioDeviceString(device_info.getType());
            audio_devices_names.add(audio_device_info);
            // Counts the 4-byte prefix plus the encoded text, matching what the write loop emits.
            audio_devices_names_data_length += Integer.BYTES + audio_device_info.getBytes().length;
        }

        ArrayList<String> input_devices_names = new ArrayList<>();
        int input_devices_names_data_length = 0;

        final int[] input_device_ids = InputDevice.getDeviceIds();
        for(int device_id : input_device_ids) {
            // getDevice can return null for an id whose device went away after getDeviceIds, so
            // null and virtual devices are skipped before counting.
            InputDevice input_device = InputDevice.getDevice(device_id);
            if(input_device != null && !input_device.isVirtual()) {
                String input_device_info = PlaykeyInput.getInputDeviceString(input_device);
                input_devices_names.add(input_device_info);
                input_devices_names_data_length += Integer.BYTES + input_device_info.getBytes().length;
            }
        }

        // The fixed part is 15 ints (60 bytes): eight string prefixes, four scalars and three list
        // counts. The rest is string bytes and display records. The order of the terms here does
        // not matter, only their total.
        ByteBuffer buffer = ByteBuffer.allocate(
            Integer.BYTES + systemVersion.length +
            Integer.BYTES + board.length +
            Integer.BYTES + brand.length +
            Integer.BYTES + device.length +
            Integer.BYTES + hardware.length +
            Integer.BYTES + manufacturer.length +
            Integer.BYTES + model.length +
            Integer.BYTES + product.length +
            Integer.BYTES + // is tv device
            Integer.BYTES + // total_memory_mb
            Integer.BYTES + // total_storage_gb
            Integer.BYTES + // available_storage_gb
            Integer.BYTES + // displays count
            displays_info_data_length +
            Integer.BYTES + // audio devices count
            audio_devices_names_data_length +
            Integer.BYTES + // input devices count
            input_devices_names_data_length
        );

        // ByteBuffer starts out big-endian. Switching before the first put makes a length of 5
        // come out as 05 00 00 00.
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        buffer.putInt(systemVersion.length);
        buffer.put(systemVersion);

        buffer.putInt(board.length);
        buffer.put(board);

        buffer.putInt(brand.length);
        buffer.put(brand);

        buffer.putInt(device.length);
        buffer.put(device);

        buffer.putInt(hardware.length);
        buffer.put(hardware);

        buffer.putInt(manufacturer.length);
        buffer.put(manufacturer);

        buffer.putInt(model.length);
        buffer.put(model);

        buffer.putInt(product.length);
        buffer.put(product);

        // The scalars follow the eight strings in this order: memory, total storage, available
        // storage, then the TV flag.
        buffer.putInt(total_memory_mb);

        buffer.putInt(total_storage_gb);
        buffer.putInt(available_storage_gb);

        buffer.putInt(isTvDevice() ? 1 : 0);

        buffer.putInt(displays_info.size());

        // Each record holds a name prefix and bytes, then width, height and densityDpi as ints,
        // then xdpi and ydpi as floats. A 15-byte name gives 4+15+12+8 = 39 bytes.
        for(DisplayInfo display_info : displays_info) {
            byte[] name = display_info.name().getBytes();
            buffer.putInt(name.length);
            buffer.put(name);
            buffer.putInt(display_info.width());
            buffer.putInt(display_info.height());
            buffer.putInt(display_info.density_dpi());
            buffer.putFloat(display_info.xdpi());
            buffer.putFloat(display_info.ydpi());
        }

        // The audio and input lists use the same layout: a count, then length-prefixed strings.
        buffer.putInt(audio_devices_names.size());
        for(String audio_info : audio_devices_names) {
            byte[] name = audio_info.getBytes();
            buffer.putInt(name.length);
            buffer.put(name);
        }

        buffer.putInt(input_devices_names.size());
        for(String input_info : input_devices_names) {
            byte[] name = input_info.getBytes();
            buffer.putInt(name.length);
            buffer.put(name);
        }

        // The backing array was sized exactly, so the whole of it is the message.
        return buffer.array();
    }

    /**
     * True only when the current UI mode type is television; getInfo writes it as int 1 or 0.
     */
    private boolean isTvDevice() {
        UiModeManager uiModeManager = (UiModeManager) context_.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Holds one display's metrics from the measuring pass to the writing pass of getInfo; the
     * values are fixed at construction.
     */
    public class DisplayInfo {
        private String  name_;
        private int     width_;
        private int     height_;
        private int     density_dpi_;
        private float   xdpi_;
        private float   ydpi_;

        public DisplayInfo(String name, int width, int height, int density_dpi, float xdpi, float ydpi) {
            name_ = name;
            width_ = width;
            height_ = height;
            density_dpi_ = density_dpi;
            xdpi_ = xdpi;
            ydpi_ = ydpi;
        }

        // Excludes the name length prefix, which the caller counts
        public int getBytesLength() {
            return  name_.getBytes().length +
                    Integer.BYTES + // width
                    Integer.BYTES + // height
                    Integer.BYTES + // density_dpi
                    Float.BYTES +   // xdpi
                    Float.BYTES;    // ydpi
        }

        public String name() { return name_; }
        public int width() { return width_; }
        public int height() { return height_; }
        public int density_dpi() { return density_dpi_; }
        public float xdpi() { return xdpi_; }
        public float ydpi() { return ydpi_; }
    };

    /**
     * Maps an AudioDeviceInfo type constant to a label that starts with the constant's name. Codes
     * not listed, including newer types, fall through to the default text. getInfo writes these
     * strings exactly as they are, so editing one changes its output.
     */
    private String getAudioDeviceString(int audio_device_type) {
        switch (audio_device_type) {
            case(AudioDeviceInfo.TYPE_UNKNOWN): return "TYPE_UNKNOWN: unknown or uninitialized device.";
            case(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE): return "TYPE_BUILTIN_EARPIECE: the attached earphone speaker.";
            case(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER): return "TYPE_BUILTIN_SPEAKER: the speaker system (i.e. a mono speaker or stereo speakers) built in a device.";
            case(AudioDeviceInfo.TYPE_WIRED_HEADSET): return "TYPE_WIRED_HEADSET: headset, which is the combination of a headphones and microphone.";
            case(AudioDeviceInfo.TYPE_WIRED_HEADPHONES): return "TYPE_WIRED_HEADPHONES: pair of wired headphones.";
            case(AudioDeviceInfo.TYPE_LINE_ANALOG): return "TYPE_LINE_ANALOG: analog line-level connection.";
            case(AudioDeviceInfo.TYPE_LINE_DIGITAL): return "TYPE_LINE_DIGITAL: digital line connection (e.g. SPDIF).";
            case(AudioDeviceInfo.TYPE_BLUETOOTH_SCO): return "TYPE_BLUETOOTH_SCO: Bluetooth device typically used for telephony.";
            case(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP): return "TYPE_BLUETOOTH_A2DP: Bluetooth device supporting the A2DP profile.";
            case(AudioDeviceInfo.TYPE_HDMI): return "TYPE_HDMI: type describing an HDMI connection.";
            case(AudioDeviceInfo.TYPE_HDMI_ARC): return "TYPE_HDMI_ARC: the Audio Return Channel of an HDMI connection.";
            case(AudioDeviceInfo.TYPE_USB_DEVICE): return "TYPE_USB_DEVICE: USB audio device.";
            case(AudioDeviceInfo.TYPE_USB_ACCESSORY): return "TYPE_USB_ACCESSORY: USB audio device in accessory mode.";
            case(AudioDeviceInfo.TYPE_DOCK): return "TYPE_DOCK: the audio device associated with a dock.";
            case(AudioDeviceInfo.TYPE_FM): return "TYPE_FM: associated with the transmission of audio signals over FM.";
            case(AudioDeviceInfo.TYPE_BUILTIN_MIC): return "TYPE_BUILTIN_MIC: the microphone(s) built in a device.";
            case(AudioDeviceInfo.TYPE_FM_TUNER): return "TYPE_FM_TUNER: for accessing the audio content transmitted over FM.";
            case(AudioDeviceInfo.TYPE_TV_TUNER): return "TYPE_TV_TUNER: for accessing the audio content transmitted over the TV tuner system.";
            case(AudioDeviceInfo.TYPE_TELEPHONY): return "TYPE_TELEPHONY: the transmission of audio signals over the telephony network.";
            case(AudioDeviceInfo.TYPE_AUX_LINE): return "TYPE_AUX_LINE: auxiliary line-level connectors.";
            case(AudioDeviceInfo.TYPE_IP): return "TYPE_IP: connected over IP.";
            case(AudioDeviceInfo.TYPE_BUS): return "TYPE_BUS: A type-agnostic device used for communication with external audio systems.";
        }

        return "Audio device type is undefined";
    }
}
