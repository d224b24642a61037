/*
 * Subclasses the AndroidX FileProvider with no added behaviour, so all file-sharing logic is
 * inherited.
 */
package com.zalnelix.phone.android.yaodian.pubblico.provider;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
