/*
 * Tests Download and QrUtil, each test writing into a fresh temporary folder. Download takes a
 * directory, a base name and an upload, with either a target width and height or a type and a
 * flag. The target size rewrites the image as a PNG of that size. The flag chooses a plain name or
 * one with extra text added, and only image, audio and video types are accepted. Its static delete
 * methods take full paths, or names plus a directory. QrUtil writes a 300 by 300 PNG that a zxing
 * reader decodes back to the data.
 */
package xy.spirit.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockMultipartFile;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import xy.spirit.exception.DownloadTypeException;

/**
 * Download and QrUtil, writing into a temporary folder.
 */
public class FilesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String dir() {
        // Ends with the separator so file names can be appended directly, as the tests do when
        // reading written files.
        return folder.getRoot().getPath() + File.separator;
    }

    private static MockMultipartFile upload(byte[] bytes) {
        // Form field file, original name upload and no content type; only the bytes change between
        // tests.
        return new MockMultipartFile("file", "upload", null, bytes);
    }

    @Test
    public void imageWithATargetSizeIsScaledToPng() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 40×20 image; with target 10×5 the written file must decode at exactly that size.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        Download download = new Download(dir(), "avatar", upload(png.toByteArray()), 10, 5);
        // The name is avatar, then some text, then .png, though no extension was given.
        assertTrue(download.getFilename().matches("avatar.+\\.png"));
        download.download();

        BufferedImage written = ImageIO.read(new File(dir() + download.getFilename()));
        assertEquals(10, written.getWidth());
        assertEquals(5, written.getHeight());
    }

    @Test
    public void uploadsAreSavedByType() throws Exception {
        byte[] bytes = {1, 2, 3, 4};
        String[][] types = {{Download.IMAGE_TYPE, ".png"}, {Download.AUDIO_TYPE, ".mp3"}, {Download.VIDEO_TYPE, ".mp4"}};
        for (String[] type : types) {
            // With the flag true the name is the base name plus the type's extension, such as
            // file.mp4, and the bytes are written unchanged.
            Download download = new Download(dir(), "file", upload(bytes), type[0], true);
            assertEquals("file" + type[1], download.getFilename());
            download.download();
            assertArrayEquals(bytes, Files.readAllBytes(new File(dir() + download.getFilename()).toPath()));
        }
        // With false, extra text matching four digits and a dash follows the base name, before
        // .mp3.
        assertTrue(new Download(dir(), "file", upload(bytes), Download.AUDIO_TYPE, false)
                .getFilename().matches("file\\d{4}-.+\\.mp3"));
    }

    @Test(expected = DownloadTypeException.class)
    public void otherTypesAreRefused() {
        new Download(dir(), "file", upload(new byte[1]), "text", true);
    }

    @Test(expected = NullPointerException.class)
    public void nullArgumentsAreRefused() {
        // A null upload fails already in the constructor.
        new Download(dir(), "file", null, Download.IMAGE_TYPE, true);
    }

    @Test
    public void deletingRemovesTheFiles() throws Exception {
        String[] names = {"a", "b", "c", "d", "e", "f"};
        for (String name : names) {
            folder.newFile(name);
        }
        // Five files are deleted through five call forms, each returning true; only f may remain.
        assertTrue(Download.deleteFile(dir() + "a"));
        assertTrue(Download.deleteFiles(Collections.singletonList(dir() + "b")));
        assertTrue(Download.deleteFiles(Collections.singletonList("c"), dir()));
        assertTrue(Download.deleteFiles(new String[]{"d"}, dir()));
        assertTrue(Download.deleteFiles(new String[]{dir() + "e"}));
        assertEquals(Arrays.asList("f"), Arrays.asList(folder.getRoot().list()));
    }

    @Test
    public void qrCodeDecodesBackToItsData() throws Exception {
        QrUtil qrUtil = QrUtil.constructor(dir(), "invite");
        // Another thread builds a QrUtil named other, yet the first instance still writes
        // invite.png, so that thread's call must not change it.
        Thread otherRequest = new Thread(() -> QrUtil.constructor(dir(), "other"));
        otherRequest.start();
        otherRequest.join(5000);
        String name = qrUtil.generateQrCode("spirit://group/42");
        assertEquals("invite.png", name);

        BufferedImage image = ImageIO.read(new File(dir() + name));
        assertEquals(300, image.getWidth());
        assertEquals(300, image.getHeight());
        // Reads every pixel row by row, with a stride of 300, into zxing's luminance source, then
        // decodes.
        int[] pixels = image.getRGB(0, 0, 300, 300, null, 0, 300);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)));
        assertEquals("spirit://group/42", new QRCodeReader().decode(bitmap).getText());
    }
}
