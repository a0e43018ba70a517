/*
 * Lombok data holder. data is a raw JSON string the reader must parse, and both boxed fields may
 * be null.
 */
package com.milavan.cnloginsdk.ui.correctMobile;

import lombok.Data;

/**
 * Whether the account data of a type (0 mobile, 1 name) needs a correction, with the data the
 * correction starts from (JSON).
 */
@Data
public class CnCheckCorrectData {
    private Integer type;
    private Boolean needCorrect;
    private String data;
}
