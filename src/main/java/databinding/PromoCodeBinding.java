/*
 * Holds the ten views of the promo-code block, two of them ConstraintLayout Groups. inflate builds
 * the block and adds it to parent only when attachToParent is true. It then finds each child once
 * by id, so callers read the entered code and switch the shown views through these fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputLayout;
import games.my.cloud.R;

/** Binds promo_code: the code field and send button, or the activation message. */
public final class PromoCodeBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final ImageView applyView;
    /**
     * A TextInputLayout shows a floating hint and error text for the EditText placed inside it.
     */
    @NonNull public final TextInputLayout promocodeContainer;
    @NonNull public final EditText promocode;
    @NonNull public final Button sendButton;
    /**
     * A ConstraintLayout Group applies its own visibility to every view it references, so one call
     * on groupType or groupActivated shows or hides a whole set of views.
     */
    @NonNull public final Group groupType;
    @NonNull public final ImageView activatedImage;
    @NonNull public final TextView description;
    @NonNull public final TextView footer;
    @NonNull public final Group groupActivated;

    private PromoCodeBinding(@NonNull ConstraintLayout root, @NonNull ImageView applyView, @NonNull TextInputLayout promocodeContainer, @NonNull EditText promocode, @NonNull Button sendButton, @NonNull Group groupType, @NonNull ImageView activatedImage, @NonNull TextView description, @NonNull TextView footer, @NonNull Group groupActivated) {
        this.root = root;
        this.applyView = applyView;
        this.promocodeContainer = promocodeContainer;
        this.promocode = promocode;
        this.sendButton = sendButton;
        this.groupType = groupType;
        this.activatedImage = activatedImage;
        this.description = description;
        this.footer = footer;
        this.groupActivated = groupActivated;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PromoCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params here, since the inflater is told not to attach.
        View view = inflater.inflate(R.layout.promo_code, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new PromoCodeBinding((ConstraintLayout) view, (ImageView) view.findViewById(R.id.applyView), (TextInputLayout) view.findViewById(R.id.promocodeContainer), (EditText) view.findViewById(R.id.promocode), (Button) view.findViewById(R.id.sendButton), (Group) view.findViewById(R.id.groupType), (ImageView) view.findViewById(R.id.activatedImage), (TextView) view.findViewById(R.id.description), (TextView) view.findViewById(R.id.footer), (Group) view.findViewById(R.id.groupActivated));
    }
}
