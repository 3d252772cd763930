/*
 * Inherits all content-URI file sharing behaviour from FileProvider without changes.
 */
package com.mobile.android.infocert.util.provider;

import androidx.core.content.FileProvider;

public class MySoltaRiaFileProvider extends FileProvider {
    // Purposely left empty.
}
