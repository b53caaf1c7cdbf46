/*
 * Builds two confirmation dialogs over the cleaning list: one selects a single cache item and the
 * other selects a whole group. Both buttons dismiss the dialog and refresh the adapter. The
 * positive button adds the sizes of newly selected items to the static TrashFragment.selectedSize,
 * a running total shared with other code.
 */
package app.clean.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.cache2.CacheItem;
import app.cache2.CleanExpandableAdapter;
import app.clean.res.StringResIds;
import app.clean.state.TrashFragment;
import ui.dialog2.MessageDialog;

import java.util.List;
import java.util.Map;

public abstract class DialogHelper {
    /**
     * cacheItem may be null, in which case either button only dismisses and refreshes. adapter
     * must not be null, since both listeners call it.
     */
    public static void showConfirmDialog(Context context, String message, CacheItem cacheItem, CleanExpandableAdapter adapter, int groupPosition, List children) {
        MessageDialog messageDialog = new MessageDialog(context);
        TextView positiveButton = (TextView) messageDialog.getPositiveButton();
        TextView negativeButton = (TextView) messageDialog.getNegativeButton();
        messageDialog.setTitle(context.getResources().getString(StringResIds.dialogTitle));
        messageDialog.setMessage(message);
        messageDialog.setPositiveButtonText(context.getResources().getString(StringResIds.confirmButtonText));
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cacheItem != null) {
                    cacheItem.setSelected(true);
                    // Selects the item, adds its size to the shared total, then lets the adapter
                    // update the checked state of this group from its children.
                    TrashFragment.selectedSize += cacheItem.getSize();
                    adapter.updateGroupChecked(groupPosition, children);
                }
                messageDialog.dismiss();
                adapter.notifyDataSetChanged();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cacheItem != null) {
                    // Cancelling only clears the selection flag and leaves selectedSize unchanged.
                    cacheItem.setSelected(false);
                }
                messageDialog.dismiss();
                adapter.notifyDataSetChanged();
            }
        });
        messageDialog.show();
    }

    public static void showSelectAllDialog(Context context, String message, CleanExpandableAdapter adapter, int groupPosition, List children, CheckBox checkBox, boolean[] checked) {
        MessageDialog messageDialog = new MessageDialog(context);
        TextView positiveButton = (TextView) messageDialog.getPositiveButton();
        TextView negativeButton = (TextView) messageDialog.getNegativeButton();
        messageDialog.setTitle(context.getResources().getString(StringResIds.dialogTitle));
        messageDialog.setMessage(message);
        messageDialog.setPositiveButtonText(context.getResources().getString(StringResIds.confirmButtonText));
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group flag is flipped and mirrored on the checkbox, but the loop below runs
                // either way and only ever selects items, never clears them.
                checked[groupPosition] = !checked[groupPosition];
                checkBox.setChecked(checked[groupPosition]);
                // children holds one list per group, and each entry is a Map whose "big" key holds
                // a CacheItem. Only unselected items are selected and counted. For example, sizes
                // 10 and 20 with the 20 already selected add 10 to selectedSize.
                for (int i = 0; i < ((List) children.get(groupPosition)).size(); i++) {
                    if (!((CacheItem) ((Map) ((List) children.get(groupPosition)).get(i)).get("big")).isSelected()) {
                        ((CacheItem) ((Map) ((List) children.get(groupPosition)).get(i)).get("big")).setSelected(true);
                        TrashFragment.selectedSize += ((CacheItem) ((Map) ((List) children.get(groupPosition)).get(i)).get("big")).getSize();
                    }
                }
                messageDialog.dismiss();
                adapter.notifyDataSetChanged();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                adapter.notifyDataSetChanged();
            }
        });
        messageDialog.show();
    }
}
