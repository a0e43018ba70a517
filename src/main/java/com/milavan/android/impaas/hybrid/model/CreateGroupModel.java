/*
 * Serializable payload holding a group title and the member user ids.
 */
package com.milavan.android.impaas.hybrid.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CreateGroupModel implements Serializable {
    public String title;
    public ArrayList<String> uids;
}
