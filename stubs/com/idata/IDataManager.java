// Stand-in for the PDA scanner service library's device manager: its presence tells the app the scanner library is there.
package com.idata;

public class IDataManager {
}
