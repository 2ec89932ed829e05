package he

import android.widget.ImageView

/** Shows a picture in an image view; the onboarding pages give theirs as drawable ids. */
object ImageLoader {
    fun loadImage(view: ImageView, image: Int) = view.setImageResource(image)
}
