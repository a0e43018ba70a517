package com.milavan.tmsx.app.android.data.seal;

import com.milavan.tmsx.app.android.component.proguard.NoProguard;

/**
 * A scanned seal code of a seal check; nothing reads its content yet.
 */
public class SealCode implements NoProguard {
}
