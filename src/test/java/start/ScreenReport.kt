/*
 * Provides test helpers that report what is on screen: a name plus text list for the navigation
 * host's current destination, and a PNG drawn from a view tree. currentScreen collects texts from
 * the activity window and, when the top fragment is a dialog fragment, from that dialog's window
 * too. visibleTexts walks views recursively and reads both TextViews and Compose semantics.
 * savePng paints with plain AWT shapes: backgrounds, image marks, outlined text buttons and
 * word-wrapped text, recursing with each parent's offset.
 */
package start

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import games.my.cloud.R
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Font
import java.awt.Graphics2D
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** What the app shows: the current screen of the navigation host and the texts on it. */
data class Screen(val name: String, val texts: List<String>)

fun currentScreen(activity: FragmentActivity): Screen {
    /**
     * Without a navHostFragment the destination is null and the name falls back to the activity's
     * class name.
     */
    val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment?
    val destination = host?.navController?.currentDestination
    /**
     * The host's last child fragment is taken as the one shown.
     */
    val fragment = host?.childFragmentManager?.fragments?.lastOrNull()
    val name = when {
        destination == null -> activity.javaClass.simpleName
        // Gives, for example, "LibraryFragment (libraryFragment)": the fragment class followed by
        // the destination's resource entry name.
        fragment != null -> "${fragment.javaClass.simpleName} (${activity.resources.getResourceEntryName(destination.id)})"
        else -> activity.resources.getResourceEntryName(destination.id)
    }
    /**
     * A dialog fragment's content lives in its own window, so its decor view is read as a second
     * root, after the activity's texts.
     */
    val dialog = (fragment as? DialogFragment)?.dialog?.window?.decorView
    val roots = listOfNotNull(activity.window.decorView, dialog)
    return Screen(name, roots.flatMap { visibleTexts(it) })
}

/** The shown texts under a view: text views' texts and the texts of Compose content. */
fun visibleTexts(view: View): List<String> {
    // isShown is false when this view or any ancestor is not visible, so a hidden subtree
    // contributes nothing.
    if (!view.isShown) return emptyList()
    val own = when (view) {
        is TextView -> listOf(view.text.toString())
        is RootForTest -> view.semanticsOwner.getAllSemanticsNodes(true).flatMap { node ->
            node.config.getOrElseNullable(SemanticsProperties.Text) { null }.orEmpty().map { it.text }
        }
        else -> emptyList()
    }
    val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { visibleTexts(group.getChildAt(it)) } }
    // Texts are trimmed and blank ones dropped, while duplicates and their order are kept.
    return (own + children.orEmpty()).map { it.trim() }.filter { it.isNotEmpty() }
}

/**
 * Draws the screen from its view tree into a PNG: each shown view's background and plain-colour
 * image, the outline of other images and controls, and its text in its colour and size.
 * (Robolectric's native graphics has no Linux Arm build, so the views are drawn here.)
 */
fun savePng(root: View, file: File) {
    // A root with zero width or height still gets a 1×1 image, since BufferedImage rejects zero
    // sizes.
    val image = BufferedImage(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), BufferedImage.TYPE_INT_ARGB)
    val g = image.createGraphics()
    g.color = Color.BLACK
    g.fillRect(0, 0, image.width, image.height)
    draw(root, g, 0, 0)
    g.dispose()
    file.parentFile?.mkdirs()
    ImageIO.write(image, "png", file)
}

/**
 * Only solid colours count: a ColorDrawable's colour or a GradientDrawable's default colour. Any
 * other drawable, or a gradient without a colour list, gives null.
 */
private fun plainColour(drawable: Drawable?): Int? = when (drawable) {
    is ColorDrawable -> drawable.color
    is GradientDrawable -> drawable.color?.defaultColor
    else -> null
}

private fun draw(view: View, g: Graphics2D, parentX: Int, parentY: Int) {
    // Only the view's own visibility is checked. An invisible or gone parent returns before
    // recursing, so its children are skipped too.
    if (view.visibility != View.VISIBLE) return
    val x = parentX + view.left
    val y = parentY + view.top
    plainColour(view.background)?.let {
        g.color = Color(it, true)
        g.fillRect(x, y, view.width, view.height)
    }
    if (view is ImageView) {
        val colour = plainColour(view.drawable)
        // A solid-colour image is drawn as a filled oval. Any other image is marked by a grey
        // 0xFF888888 outline of its bounds.
        g.color = Color(colour ?: 0xFF888888.toInt(), true)
        if (colour != null) g.fillOval(x, y, view.width, view.height) else g.drawRect(x, y, view.width - 1, view.height - 1)
    }
    if (view is TextView) {
        // A clickable text whose background is not a plain colour, such as a shape or ripple, is
        // treated as a button and outlined in its text colour.
        if (view.isClickable && view.background != null && plainColour(view.background) == null) {
            g.color = Color(view.currentTextColor, true)
            g.stroke = BasicStroke(2f)
            g.drawRoundRect(x, y, view.width - 1, view.height - 1, 12, 12)
        }
        drawText(view, g, x, y)
    }
    if (view is ViewGroup) {
        // Children are shifted by the parent's scroll, so in a list scrolled down 100 px they are
        // drawn 100 px higher.
        for (i in 0 until view.childCount) draw(view.getChildAt(i), g, x - view.scrollX, y - view.scrollY)
    }
}

private fun drawText(view: TextView, g: Graphics2D, x: Int, y: Int) {
    val text = view.text.toString()
    if (text.isBlank()) return
    g.color = Color(view.currentTextColor, true)
    // The text size in pixels becomes the font's point size, never below 8.
    g.font = Font(Font.SANS_SERIF, if (view.typeface?.isBold == true) Font.BOLD else Font.PLAIN, view.textSize.toInt().coerceAtLeast(8))
    val metrics = g.fontMetrics
    // The width is at least one "m", so a zero-width view still places one word per line.
    val width = (view.width - view.paddingLeft - view.paddingRight).coerceAtLeast(metrics.charWidth('m'))
    var line = ""
    // The first baseline sits at the top padding plus the font ascent.
    var lineY = y + view.paddingTop + metrics.ascent
    for (word in text.split(' ')) {
        val next = if (line.isEmpty()) word else "$line $word"
        // Wrapping is greedy on spaces. A word that overflows starts a new line, unless it is the
        // first word of a line, which is never split. For "Buy more hours" with room for "Buy
        // more", the lines are "Buy more" and "hours".
        if (metrics.stringWidth(next) > width && line.isNotEmpty()) {
            g.drawString(line, x + view.paddingLeft, lineY)
            lineY += metrics.height
            line = word
        } else {
            line = next
        }
    }
    // The last, unfinished line is drawn after the loop.
    g.drawString(line, x + view.paddingLeft, lineY)
}
