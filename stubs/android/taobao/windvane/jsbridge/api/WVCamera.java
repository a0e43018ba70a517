// Stand-in for the WindVane camera API: keeps the service class that uploads taken photos.
package android.taobao.windvane.jsbridge.api;

public class WVCamera {

    private static volatile Class<?> sUploadService;

    public static void registerUploadService(Class<?> uploadService) {
        sUploadService = uploadService;
    }

    public static Class<?> getUploadService() {
        return sUploadService;
    }
}
