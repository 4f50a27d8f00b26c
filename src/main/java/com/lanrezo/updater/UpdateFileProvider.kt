package com.lanrezo.updater

import androidx.core.content.FileProvider

/**
 * Dedicated FileProvider for the update cache.
 */
class UpdateFileProvider : FileProvider()
