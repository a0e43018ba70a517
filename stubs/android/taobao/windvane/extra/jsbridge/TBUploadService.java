// Stand-in for the WindVane photo upload service class; this host has no upload backend for it.
package android.taobao.windvane.extra.jsbridge;

public class TBUploadService {
}
