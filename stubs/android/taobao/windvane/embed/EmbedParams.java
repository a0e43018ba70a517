// Stand-in for the WindVane parameters of one <embed> element on a page.
package android.taobao.windvane.embed;

import java.util.HashMap;
import java.util.Map;

public class EmbedParams {

    public String mId;
    public String mType;
    public int mWidth;
    public int mHeight;
    /** The element's param attributes. */
    public final Map<String, Object> mObjectParam = new HashMap<>();
}
