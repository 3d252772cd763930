/*
 * Holds one key and value pair as package-private string fields.
 */
package com.mobile.android.infocert.network.dto;

public class ExtraData {

    String key;
    String value;
}
