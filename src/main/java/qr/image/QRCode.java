package qr.image;

import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.glxn.qrgen.core.AbstractQRCode;
import net.glxn.qrgen.core.exception.QRGenerationException;

/**
 * A QR code of text, written as an image file: imageWidth and imageHeight are its width and
 * height in pixels, and sizedFile() writes it to a temporary file in the image type chosen with
 * to() (PNG unless set).
 */
public class QRCode extends AbstractQRCode {
    public final String text;
    public int imageWidth = 125;
    public int imageHeight = 125;

    public QRCode(String text) {
        this.text = text;
        qrWriter = new QRCodeWriter();
    }

    public File sizedFile() {
        withSize(imageWidth, imageHeight);
        return file();
    }

    @Override
    public File file() {
        try {
            return write(createTempFile());
        } catch (IOException e) {
            throw new QRGenerationException("Failed to create QR image from text due to underlying exception", e);
        }
    }

    @Override
    public File file(String name) {
        try {
            return write(createTempFile(name));
        } catch (IOException e) {
            throw new QRGenerationException("Failed to create QR image from text due to underlying exception", e);
        }
    }

    @Override
    protected void writeToStream(OutputStream stream) throws IOException, WriterException {
        try (InputStream in = new FileInputStream(file())) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                stream.write(buffer, 0, n);
            }
        }
    }

    private File write(File file) throws IOException {
        try {
            ImageFileWriter.save(createMatrix(text), imageType.toString(), file, new WriteCallback());
        } catch (WriterException e) {
            throw new IOException(e);
        }
        return file;
    }
}
