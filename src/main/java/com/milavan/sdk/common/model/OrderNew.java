/*
 * Field-only model; coordinates and period ends are kept as strings, so readers must parse them
 * and handle null or malformed text.
 */
package com.milavan.sdk.common.model;

/**
 * A stored order as the order map shows it: the sender's place and the pick-up period ends
 * (epoch milliseconds as text; donePeroidEnd is set once the order is done).
 */
public class OrderNew {

    public Sender sender;
    public String donePeroidEnd;
    public String expectPeroidEnd;

    public static class Sender {
        public String latitude;
        public String longitude;
        public String address;
    }
}
