// Stand-in for the Domob SDK's download error: why a download ended without a file.
package cn.domob.android.download;

import java.io.File;

public class DownloadError {

    public enum Type {
        DOWNLOADFILE_EXISTING("文件已存在"),
        STOP_DOWNLOAD("下载已取消"),
        REPEAT_DOWNLOAD("正在下载中"),
        SDCARD_UNMOUNTED("存储卡不可用"),
        FREESPACE_LACK("存储空间不足"),
        NETWORK_ERROR("网络错误，下载失败");

        private final String description;

        Type(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    private final Type type;
    private final File file;

    public DownloadError(Type type, File file) {
        this.type = type;
        this.file = file;
    }

    public Type getType() {
        return type;
    }

    public File getFile() {
        return file;
    }

    public String getMessage() {
        return type.name() + ": " + type.getDescription();
    }
}
