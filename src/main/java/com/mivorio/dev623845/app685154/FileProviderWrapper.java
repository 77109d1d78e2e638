/*
 * Support-library FileProvider under its own class name, adding no behavior.
 */
package com.mivorio.dev623845.app685154;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
