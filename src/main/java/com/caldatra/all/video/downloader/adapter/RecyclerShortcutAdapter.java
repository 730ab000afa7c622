/*
 * Shows saved shortcuts as icon tiles plus an add tile, using a bundled icon for a few known hosts
 * and the site's favicon for any other. editMode, switched by enterEditMode and exitEditMode,
 * decides whether each tile's delete icon shows. Tapping that icon removes the matching rows from
 * the shortcut table and posts a "notifyShortcutData" event rather than changing this adapter's
 * list.
 */
package com.caldatra.all.video.downloader.adapter;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.caldatra.all.video.downloader.R;
import org.greenrobot.eventbus.EventBus;
import com.caldatra.all.video.downloader.view.ImageLoader;
import com.caldatra.all.video.downloader.view.KeyValuePair;
import com.caldatra.all.video.downloader.view.ShortcutDatabaseHelper;
import com.caldatra.all.video.downloader.view.ShortcutItem;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.net.URL;
import java.util.List;

public class RecyclerShortcutAdapter extends BaseMultiItemQuickAdapter {
    public boolean editMode;

    public RecyclerShortcutAdapter(List data) {
        super(data);
        // Type 1 is a shortcut tile and type 2 the add tile. convert binds only type 1, so the add
        // tile stays as its layout was inflated.
        addItemType(1, R.layout.recycler_item_shortcut);
        addItemType(2, R.layout.recycler_item_shortcut_add);
    }

    /**
     * Rebinds only when the mode actually changes, so the delete icons show.
     */
    public final void enterEditMode() {
        if (!this.editMode) {
            this.editMode = true;
            notifyDataSetChanged();
        }
    }

    /**
     * Mirrors enterEditMode: it hides the delete icons and rebinds only if edit mode was on.
     */
    public final void exitEditMode() {
        if (this.editMode) {
            this.editMode = false;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object _item) {
        final ShortcutItem shortcutItem = (ShortcutItem) _item;

        if (shortcutItem.getItemType() == 1) {
            String host;
            Object icon = null;
            try {
                host = new URL(shortcutItem.url).getHost();
                if ("https://www.facebook.com".contains(host) || "https://m.facebook.com".contains(host)) {
                    icon = R.drawable.ic_shortcut_facebook;
                } else if ("https://www.instagram.com".contains(host)) {
                    icon = R.drawable.ic_shortcut_instagram;
                } else if ("https://www.google.com/".contains(host)) {
                    icon = R.drawable.ic_shortcut_google;
                } else if ("https://twitter.com/".contains(host) || "https://mobile.twitter.com/".contains(host)) {
                    icon = R.drawable.ic_shortcut_twitter;
                } else icon = "https://" + host + "/favicon.ico";
            } catch (Exception e) {
                // A malformed url leaves icon null, and the loader receives that null.
                e.printStackTrace();
            }
            ImageLoader.with(mContext).loadObject(icon).centerCrop().placeholder(R.drawable.ic_shortcut_defult_v2).into(baseViewHolder.getView(R.id.iv_thumb));

            baseViewHolder.setText(R.id.tv_title, shortcutItem.title);
            // The delete icon is visible only while editMode is true.
            baseViewHolder.setGone(R.id.iv_delete, this.editMode);
            baseViewHolder.addOnLongClickListener(R.id.iv_delete);

            baseViewHolder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    ShortcutDatabaseHelper databaseHelper = new ShortcutDatabaseHelper(mContext);
                    SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
                    // Deletes every row whose web_url equals this tile's url. The list changes
                    // only when a subscriber reacts to the event posted after it.
                    writableDatabase.delete("TABLE_SHORTCUT", "web_url=?", new String[]{shortcutItem.url});
                    writableDatabase.close();
                    EventBus.getDefault().post(new KeyValuePair("notifyShortcutData", null));
                }
            });
        }
    }
}
