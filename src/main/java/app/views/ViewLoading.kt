package app.views

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/** The inflater for views made inside this parent. */
fun ViewGroup.inflaterFor(): LayoutInflater = LayoutInflater.from(context)

/** Loads url into the view with its corners of cornerType rounded by radius pixels. */
fun ImageView.loadRounded(url: String, radius: Int, cornerType: RoundedCornersTransformation.CornerType) {
    Glide.with(this)
        .load(url)
        .transform(RoundedCornersTransformation(radius, 0, cornerType))
        .into(this)
}
