/*
 * Static wrappers that set a tooltip or content description on a support menu item. Each returns
 * the MenuItem that the item's own setter returns, so calls can be chained.
 */
package app.menu;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.internal.view.SupportMenuItem;

/**
 * SupportMenuItem 辅助方法
 */
public final class MenuItemHelper {

    /**
     * 设置 tooltip
     *
     * @param item    MenuItem
     * @param tooltip tooltip
     */
    @NonNull
    public static MenuItem setTooltip(SupportMenuItem item, @Nullable CharSequence tooltip) {
        return item.setTooltipText(tooltip);
    }

    @NonNull
    public static MenuItem setContentDescription(SupportMenuItem item, @Nullable CharSequence contentDescription) {
        return item.setContentDescription(contentDescription);
    }
}
