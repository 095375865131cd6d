/*
 * Model type constructed from a boolean; it declares no fields or accessors.
 */
package com.obrara.wastickerapps.common.model;

public class FlagModel {

    public FlagModel(boolean flag) {
    }
}
