/*
 * Holds an icon result and a bitmap request as private properties; the progress dialog parameter
 * is not stored.
 */
package app.cache3

import imageloader.IconResult
import imagerequest.BitmapRequest
import theme.ThemeProgressDialog

class CacheConfig(
    private val iconResult: IconResult,
    private val bitmapRequest: BitmapRequest,
    progressDialog: ThemeProgressDialog
) {
    companion object
}
