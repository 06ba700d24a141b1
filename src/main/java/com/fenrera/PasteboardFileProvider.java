/*
 * Adds nothing to FileProvider; all behaviour comes from the androidx class.
 */
package com.fenrera;

import androidx.core.content.FileProvider;

public final class PasteboardFileProvider extends FileProvider {
}
