/*
 * Saves an uploaded multipart file to disk under a generated name, as an image, audio or video
 * file. A constructor fixes the folder, final file name, extension and type; download() then
 * writes the bytes either as they are or, for an image with nonzero target width and height,
 * rescaled and written as PNG. getFilename() hands the stored name to callers. Static helpers
 * delete one file or several paths, each optionally joined to a prefix.
 */
package xy.spirit.utils;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import org.springframework.web.multipart.MultipartFile;

import xy.spirit.exception.DownloadTypeException;

/**
 * 下载文件工具类（包括图片、视频或语音）
 */
public class Download {

    /**
     * These type strings are compared with equals in the second constructor and in download().
     */
    public static final String IMAGE_TYPE = "image";

    public static final String AUDIO_TYPE = "audio";

    public static final String VIDEO_TYPE = "video";

    private final String downloadPath;

    private final String filename;

    private final MultipartFile file;

    private final String type;

    /**
     * Only the first constructor sets the target size; a zero in either one means no resizing.
     */
    private int targetWidth;

    private int targetHeight;

    /**
     * 构造
     *
     * @param downloadPath 下载路径
     * @param filename     文件名字
     * @param file         文件
     * @param targetWidth  压缩图片的宽度
     * @param targetHeight 压缩图片的高度
     */
    public Download(String downloadPath, String filename, MultipartFile file, int targetWidth, int targetHeight) {
        this.downloadPath = downloadPath;
        // Always appends a timestamp from TimeUtils.getTimeFormat() and .png, so a name of avatar
        // becomes avatar, then the timestamp, then .png.
        this.filename = filename + TimeUtils.getTimeFormat() + ".png";
        this.file = file;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.type = Download.IMAGE_TYPE;
    }


    /**
     * 文件下载构造器
     *
     * @param downloadPath 文件下载的根路径
     * @param filename     文件名字
     * @param file         文件
     * @param type         文件类型(image、audio、video)
     * @param isUnique     文件名是否需要唯一
     * @throws DownloadTypeException 当文件类型不是image，都不是audio 或 video时抛出
     */
    public Download(String downloadPath, String filename, MultipartFile file, String type, Boolean isUnique) {
        // downloadPath is later joined to the file name by plain concatenation, so it must end
        // with a separator.
        if (downloadPath == null || filename == null || file == null || type == null) {
            throw new NullPointerException(
                    "The four parameters of file downloads must not be empty");
        }
        this.downloadPath = downloadPath;
        if (type.equals(Download.IMAGE_TYPE)) {
            // isUnique true keeps the name as given and only adds the extension; false puts a
            // timestamp before it. Image, audio and video get .png, .mp3 and .mp4.
            this.filename = isUnique ? filename + ".png" : filename + TimeUtils.getTimeFormat() + ".png";

        } else if (type.equals(Download.AUDIO_TYPE)) {
            this.filename = isUnique ? filename + ".mp3" : filename + TimeUtils.getTimeFormat() + ".mp3";

        } else if (type.equals(Download.VIDEO_TYPE)) {
            this.filename = isUnique ? filename + ".mp4" : filename + TimeUtils.getTimeFormat() + ".mp4";
        } else {
            // Any other type string is refused here.
            throw new DownloadTypeException();
        }
        this.type = type;
        // This constructor leaves the target size at 0, so download() stores an image unchanged.
        this.file = file;
    }

    /**
     * 获取下载文件的名字
     */
    public String getFilename() {
        return filename;
    }

    /**
     * 执行下载
     *
     * @throws IOException 打开通道问题
     */
    public void download() throws IOException {
        if (type.equals(IMAGE_TYPE)) {
            // Resizing happens only when both dimensions are nonzero.
            if (targetHeight != 0 && targetWidth != 0) {
                downloadPicture(file, targetWidth, targetHeight);
            } else {
                file.transferTo(new File(downloadPath + filename));
            }
        } else {
            file.transferTo(new File(downloadPath + filename));
        }
    }

    private void downloadPicture(MultipartFile file, int targetWidth, int targetHeight) {
        // The whole upload is read into memory before decoding.
        try (ByteArrayInputStream inputStream = new ByteArrayInputStream(file.getBytes())) {
            BufferedImage originalImage = ImageIO.read(inputStream);
            // ImageIO.read returns null when no reader can decode the bytes; the exception thrown
            // here is caught below and wrapped again.
            if (originalImage == null) {
                throw new RuntimeException("Failed to decode image.");
            }
            // Scales to exactly the target size without keeping the aspect ratio, so an 800x600
            // picture asked for 100x100 is squeezed to a square.
            Image resultingImage =
                    originalImage.getScaledInstance(targetWidth, targetHeight, Image.SCALE_AREA_AVERAGING);
            // ARGB keeps transparency for the PNG output.
            BufferedImage outputImage =
                    new BufferedImage(targetWidth, targetHeight, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = outputImage.createGraphics();
            graphics.drawImage(resultingImage, 0, 0, null);
            graphics.dispose();
            ImageIO.write(outputImage, "png", new File(downloadPath + filename));
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }


    /**
     * 删除一个文件
     *
     * @param pathname 文件路径
     * @return 是否删除成功
     */
    public static Boolean deleteFile(String pathname) {
        File file = new File(pathname);
        // Returns true when nothing exists at the path or it is a directory; only an existing
        // plain file is deleted, and the result of delete is returned.
        if (file.exists() && !file.isDirectory()) {
            return file.delete();
        }
        return true;
    }

    /**
     * 删除多个文件
     *
     * @param paths 文件路径
     * @return 是否删除成功
     */
    public static Boolean deleteFiles(List<String> paths) {
        boolean flag = true;
        for (String path : paths) {
            // With &&, once one deletion returns false, deleteFile is no longer called for the
            // remaining paths and the result stays false.
            flag = flag && deleteFile(path);
        }
        return flag;
    }

    /**
     * 删除多个文件
     *
     * @param paths 文件路径
     * @param prefixPath 前缀路径
     * @return 是否删除成功
     */
    public static Boolean deleteFiles(List<String> paths, String prefixPath) {
        boolean flag = true;
        for (String path : paths) {
            // Same short-circuit as above; each path is prefixed by plain concatenation.
            flag = flag && deleteFile(prefixPath + path);
        }
        return flag;
    }

    /**
     * 删除多个文件
     *
     * @param paths 文件路径
     * @param prefixPath 前缀路径
     * @return 是否删除成功
     */
    public static Boolean deleteFiles(String[] paths, String prefixPath) {
        boolean flag = true;
        for (String path : paths) {
            // Same short-circuit and prefix concatenation for an array.
            flag = flag && deleteFile(prefixPath + path);
        }
        return flag;
    }

    /**
     * 删除多个文件
     *
     * @param paths 文件路径
     * @return 是否删除成功
     */
    public static Boolean deleteFiles(String[] paths) {
        boolean flag = true;
        for (String path : paths) {
            // Same short-circuit for an array without prefix.
            flag = flag && deleteFile(path);
        }
        return flag;
    }

}
