/*
 * Unchecked exception with a fixed message for an invalid download type.
 */
package xy.spirit.exception;

/**
 * 文件下载类型错误
 */
public class DownloadTypeException extends RuntimeException {
    public DownloadTypeException(){
        super("Invalid file download type");
    }
}
