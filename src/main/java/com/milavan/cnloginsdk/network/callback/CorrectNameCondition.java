/*
 * A single predicate over the full account info, so it can be given as a lambda.
 */
package com.milavan.cnloginsdk.network.callback;

import com.milavan.cnloginsdk.network.responseData.CnFullInfo;

/**
 * Decides whether the name of the account may be corrected to its real name.
 */
public interface CorrectNameCondition {
    boolean canCorrectName(CnFullInfo cnFullInfo);
}
