// Stand-in for the analytics SDK's request-signing interface.
package com.ut.mini.core.sign;

public interface IUTRequestAuthentication {
}
