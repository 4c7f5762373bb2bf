/*
 * Stand-in for the MaterialStyledDialogs library, which no registry here serves: the builder calls
 * that the app makes. The dialog itself is material-dialogs' MaterialDialog; the header picture
 * and the icon and dialog animations are left out.
 */
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Duration;

public class MaterialStyledDialog {

    public static class Builder {
        private final MaterialDialog.Builder builder;

        public Builder(Context context) {
            builder = new MaterialDialog.Builder(context);
        }

        public Builder setTitle(CharSequence title) {
            builder.title(title);
            return this;
        }

        public Builder setDescription(CharSequence description) {
            builder.content(description);
            return this;
        }

        public Builder setIcon(int iconRes) {
            builder.iconRes(iconRes);
            return this;
        }

        public Builder withIconAnimation(boolean animate) {
            return this;
        }

        public Builder withDialogAnimation(boolean animate, Duration duration) {
            return this;
        }

        public Builder setHeaderDrawable(int drawableRes) {
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            builder.positiveText(text);
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            builder.onPositive(callback);
            return this;
        }

        public Builder setNegativeText(CharSequence text) {
            builder.negativeText(text);
            return this;
        }

        public Builder onNegative(MaterialDialog.SingleButtonCallback callback) {
            builder.onNegative(callback);
            return this;
        }

        public MaterialStyledDialog show() {
            builder.show();
            // The returned object holds nothing of the dialog just shown, unlike the library,
            // whose show() returns the dialog it built.
            return new MaterialStyledDialog();
        }
    }
}
