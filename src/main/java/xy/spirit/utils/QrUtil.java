/*
 * Renders text as a 300 by 300 QR code PNG with ZXing. constructor() keeps an instance in a static
 * ThreadHolder and on later calls reuses it after resetting its folder and file name, so
 * generateQrCode writes to whatever target the latest constructor() call set.
 */
package xy.spirit.utils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import xy.spirit.concurrent.ThreadHolder;

public class QrUtil {

    private String qrcodePath;

    private String qrcodeName;

    private final int sideLength;

    private final QRCodeWriter qrCodeWriter;

    private static final ThreadHolder<QrUtil> qrUtil = new ThreadHolder<>();

    private QrUtil(String qrcodePath, String qrcodeName) {
        this.qrcodePath = qrcodePath;
        // generateQrCode returns only this name with .png, not the folder.
        this.qrcodeName = qrcodeName + ".png";
        this.sideLength = 300;
        this.qrCodeWriter = new QRCodeWriter();
    }

    public static QrUtil constructor(String qrcodePath, String qrcodeName) {
        QrUtil holder = qrUtil.getHolder();
        if (null == holder) {
            holder = new QrUtil(qrcodePath, qrcodeName);
            qrUtil.setHolder(holder);
        }else {
            // Only folder and name change; the side length and writer are kept.
            holder.updateQrUtil(qrcodePath, qrcodeName);
        }
        return holder;
    }

    private void updateQrUtil(String qrcodePath, String qrcodeName){
        this.qrcodePath = qrcodePath;
        this.qrcodeName = qrcodeName + ".png";
    }


    public String generateQrCode(String data) throws Exception {
        BitMatrix bitMatrix =
                qrCodeWriter.encode(data, BarcodeFormat.QR_CODE, sideLength,
                        sideLength);
        BufferedImage image =
                new BufferedImage(sideLength, sideLength, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < sideLength; x++) {
            for (int y = 0; y < sideLength; y++) {
                // Dark modules become black pixels and light ones white, each looked up in the bit
                // matrix.
                image.setRGB(x, y, bitMatrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        // Folder and name are joined by concatenation, so the folder must end with a separator.
        File file = new File(qrcodePath + qrcodeName);
        ImageIO.write(image, "png", file);
        return qrcodeName;
    }
}
