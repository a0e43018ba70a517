// Stand-in for the network layer's process-wide list of interceptors.
package anetwork.channel.interceptor;

import java.util.concurrent.CopyOnWriteArrayList;

public final class InterceptorManager {

    private static final CopyOnWriteArrayList<Interceptor> interceptors = new CopyOnWriteArrayList<>();

    private InterceptorManager() {
    }

    public static void addInterceptor(Interceptor interceptor) {
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    public static Interceptor getInterceptor(int index) {
        return interceptors.get(index);
    }

    public static int getSize() {
        return interceptors.size();
    }
}
