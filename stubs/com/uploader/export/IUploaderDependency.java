// Stand-in for the file-upload SDK's dependency interface.
package com.uploader.export;

import android.content.Context;

public interface IUploaderDependency {
    Context getContext();
}
