/*
 * Groups the fixed strings that describe an evidence upload: file names, MIME content types,
 * evidence types, categories and format, each kept in its constant's value.
 */
package com.mobile.android.infocert.network.iqp

class EvidenceRequestParams {
    enum class Name(val value: String) {
        ID_FRONT("id-front.jpg"),
        ID_BACK("id-back.jpg"),
        TS_FRONT("ts-front.jpg"),
        TS_BACK("ts-back.jpg"),
        SELFIE("selfi.jpeg"),
        VIDEO("small.mp4")
    }

    enum class ContentType(val value: String) {
        IMAGE("image/jpg"),
        VIDEO("video/mp4"),
        JSON("application/json")
    }

    enum class Type(val value: String) {
        IDENTITY_CARD("IDENTITY_CARD"),
        PASSPORT("PASSPORT"),
        SELFIE("SELFIE"),
        VIDEO("VIDEO")
    }

    enum class Category(val value: String) {
        IDENTITY("IDENTITY"),
        FACE_IMAGE("FACE_IMAGE"),
        /**
         * The VIDEO category sends the text OTHER, so here the constant name and its value differ.
         */
        VIDEO("OTHER")
    }

    enum class Side(val value: String) {
    }

    enum class Format(val value: String) {
        ELECTRONIC("ELECTRONIC")
    }
}
