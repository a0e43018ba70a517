// Stand-in for the file-upload SDK's dependency bundle: context, environment, logger.
package com.uploader.portal;

import android.content.Context;

import com.uploader.export.IUploaderDependency;

public class UploaderDependencyImpl implements IUploaderDependency {
    private final Context mContext;
    private final UploaderEnvironmentImpl2 mEnvironment;
    private final UploaderLogImpl mLog;

    public UploaderDependencyImpl(Context context, UploaderEnvironmentImpl2 environment) {
        this(context, environment, new UploaderLogImpl(), null);
    }

    /** statistics: an upload statistics sink; none is kept since nothing is uploaded. */
    public UploaderDependencyImpl(Context context, UploaderEnvironmentImpl2 environment, UploaderLogImpl log, Object statistics) {
        mContext = context;
        mEnvironment = environment;
        mLog = log;
    }

    @Override
    public Context getContext() {
        return mContext;
    }
}
