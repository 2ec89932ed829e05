package he

import android.widget.ImageView
import com.bumptech.glide.Glide
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/** Shows a picture in an image view; the onboarding pages give theirs as drawable ids. */
object ImageLoader {
    fun loadImage(view: ImageView, image: Int) = view.setImageResource(image)

    /** Loads the picture at url with the given corners rounded by radius pixels. */
    @JvmStatic
    fun loadRoundedImage(view: ImageView, url: String, radius: Int, corners: RoundedCornersTransformation.CornerType) {
        Glide.with(view).load(url).transform(RoundedCornersTransformation(radius, 0, corners)).into(view)
    }
}
