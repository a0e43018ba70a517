// Stand-in for the mtop SDK's listener types of MtopBuilder.
package mtopsdk.mtop.common;

public interface MtopCallback {

    /** Called once on the worker thread when a request has its reply (or failed). */
    interface MtopFinishListener extends MtopListener {
        void onFinished(MtopFinishEvent event, Object context);
    }
}
