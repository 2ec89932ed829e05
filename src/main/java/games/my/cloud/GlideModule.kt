/*
 * Configures Glide once for the app with a default 32-bit ARGB decode format, a memory cache sized
 * from the heap limit and a fixed-size disk cache.
 */
package games.my.cloud

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

class GlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val options = RequestOptions().run {
            format(DecodeFormat.PREFER_ARGB_8888)
        }
        builder.setDefaultRequestOptions(options)


        // The cache gets a fifth of the maximum heap, so a 256 MB heap gives about 51 MB of
        // decoded images.
        val maxMemory = Runtime.getRuntime().maxMemory()
        val memorySize = (maxMemory / 5)
        val memoryCacheCalc = LruResourceCache(memorySize)
        builder.setMemoryCache(memoryCacheCalc)

        // 50 MB disk cache
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, 52428800L))
    }
}
