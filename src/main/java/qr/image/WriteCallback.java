package qr.image;

/**
 * The settings of an image write; ImageFileWriter requires one (its colours are fixed black on
 * white).
 */
public class WriteCallback {
}
